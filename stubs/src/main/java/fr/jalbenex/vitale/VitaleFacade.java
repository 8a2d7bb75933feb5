// Stand-in for the card-reading library.
package fr.jalbenex.vitale;

import fr.jalbenex.vitale.model.Acknowledge;
import fr.jalbenex.vitale.model.CodeErreur;

import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.stream.Stream;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

public class VitaleFacade implements AutoCloseable {

	private final DialogProvider dialogProvider;

	private boolean sessionCps;

	public VitaleFacade(DialogProvider dialogProvider) {
		this.dialogProvider = dialogProvider;
	}

	public DialogProvider getDialogProvider() {
		return dialogProvider;
	}

	public Acknowledge getAvailableReaders() {
		try {
			return new Acknowledge(CodeErreur.OK, TerminalFactory.getDefault().terminals().list().stream().map(CardTerminal::getName).toList());
		} catch (CardException ex) {
			return new Acknowledge(CodeErreur.LECTEURS_INDISPONIBLES, null);
		}
	}

	public Acknowledge readVitaleDonneesIdentification(boolean ignore) {
		return lire(false, "identification.");
	}

	public Acknowledge readVitaleWithoutCps(boolean ignore) {
		return sessionCps ? readVitale(ignore) : lire(false, "identification.", "administratif.");
	}

	public Acknowledge readVitale(boolean ignore) {
		return lire(true, "identification.", "administratif.", "droits.");
	}

	@Override
	public void close() {
		sessionCps = false;
	}

	private Acknowledge lire(boolean avecCps, String... prefixes) {
		Properties carte = new Properties();
		try (FileReader reader = new FileReader(System.getProperty("vitale.carte", "stubs/carte-vitale.properties"))) {
			carte.load(reader);
		} catch (IOException ex) {
			return new Acknowledge(CodeErreur.CARTE_ABSENTE, null);
		}
		if (avecCps && !sessionCps) {
			sessionCps = Arrays.equals(carte.getProperty("cps.pin").toCharArray(), dialogProvider.getPin());
			if (!sessionCps) {
				return new Acknowledge(CodeErreur.PIN_INCORRECT, null);
			}
		}
		carte.keySet().removeIf(cle -> Stream.of(prefixes).noneMatch(cle.toString()::startsWith));
		return new Acknowledge(CodeErreur.OK, carte);
	}

}
