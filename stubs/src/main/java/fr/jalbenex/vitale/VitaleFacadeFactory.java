// Stand-in for the card-reading library.
package fr.jalbenex.vitale;

public record VitaleFacadeFactory(DialogProvider dialogProvider) {

	public VitaleFacade create() {
		return new VitaleFacade(dialogProvider);
	}

}
