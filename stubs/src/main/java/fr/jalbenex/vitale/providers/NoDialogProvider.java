// Stand-in for the card-reading library.
package fr.jalbenex.vitale.providers;

import fr.jalbenex.vitale.DialogProvider;

public class NoDialogProvider implements DialogProvider {

	private char[] pin;

	public void pin(char[] pin) {
		this.pin = pin;
	}

	@Override
	public char[] getPin() {
		return pin;
	}

}
