// Stand-in for the card-reading library.
package fr.jalbenex.vitale.providers;

import fr.jalbenex.vitale.DialogProvider;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class SwingDialogProvider implements DialogProvider {

	@Override
	public char[] getPin() {
		JPasswordField pin = new JPasswordField(8);
		return JOptionPane.showConfirmDialog(null, pin, "Code pin CPS", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION ? pin.getPassword() : null;
	}

}
