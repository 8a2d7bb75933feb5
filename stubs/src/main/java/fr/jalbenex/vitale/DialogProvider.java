// Stand-in for the card-reading library.
package fr.jalbenex.vitale;

public interface DialogProvider {

	char[] getPin();

}
