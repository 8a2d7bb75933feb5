// Stand-in for the card-reading library.
package fr.jalbenex.vitale.model;

public enum CodeErreur {
	OK, LECTEURS_INDISPONIBLES, CARTE_ABSENTE, PIN_INCORRECT
}
