/*
 * Exposes the operations of one shared VitaleFacade as GET endpoints under /vitale, each
 * delegating to the facade and returning its Acknowledge. The facade is built from the injected
 * factory once injection is done and closed when the bean is destroyed, so every request in
 * between uses the same instance. The readVitaleWithCps endpoint can first hand an optional PIN to
 * the facade's dialog provider before reading.
 */
package fr.jalbenex.vitale.proxy;

import fr.jalbenex.vitale.DialogProvider;
import fr.jalbenex.vitale.VitaleFacade;
import fr.jalbenex.vitale.VitaleFacadeFactory;
import fr.jalbenex.vitale.model.Acknowledge;
import fr.jalbenex.vitale.providers.NoDialogProvider;

import io.swagger.v3.oas.annotations.Operation;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/vitale")
public class VitaleProxy {

	private static final Logger log = LoggerFactory.getLogger(VitaleProxy.class);

	@Autowired
	private VitaleFacadeFactory facadeFactory;

	/**
	 * Shared by all requests; assigned in createFacade, and closeFacade guards against it still
	 * being null.
	 */
	private VitaleFacade vitale;

	@PostConstruct
	public void createFacade() {
		vitale = facadeFactory.create();
	}

	/**
	 * Runs at bean destruction; a failure while closing is logged with its stack trace instead of
	 * being thrown, so it does not propagate out of shutdown.
	 */
	@PreDestroy
	public void closeFacade() {
		if (vitale != null) {
			try {
				vitale.close();
			} catch (Exception ex) {
				log.error(ex.getMessage(), ex);
			}
		}
	}

	@GetMapping(value = "/availableReaders")
	@Operation(summary = "Liste des lecteurs PC/SC (uniquement) disponibles\n" +
		"Liste des codes d'erreurs : https://code.example/vitale-api/src/master/src/main/java/fr/jalbenex/vitale/model/CodeErreur.java")
	public Acknowledge getAvailableReaders() {
		return vitale.getAvailableReaders();
	}

	@GetMapping(value = "/readVitale")
	@Operation(summary = "Lecture de la carte vitale", description = "Si aucune session cps active, renvoi uniquement les informations administratives de la carte\n" +
		"Liste des codes d'erreurs : https://code.example/vitale-api/src/master/src/main/java/fr/jalbenex/vitale/model/CodeErreur.java")
	public Acknowledge readVitale() {
		return vitale.readVitaleWithoutCps(false);
	}

	@GetMapping(value = "/readVitaleWithCps")
	@Operation(summary = "Lecture de la carte vitale avec CPS", description = "renvoi l'ensemble des informations de la carte vitale\n" +
		"Liste des codes d'erreurs : https://code.example/vitale-api/src/master/src/main/java/fr/jalbenex/vitale/model/CodeErreur.java")
	public Acknowledge readVitaleWithCps(@RequestParam(required = false) String pin) {
		// With no pin the read goes ahead unchanged; a supplied pin is only accepted by a
		// NoDialogProvider, which receives it as a char array before the read, and any other
		// provider makes the request fail with IllegalArgumentException.
		if (pin != null) {
			DialogProvider dialogProvider = vitale.getDialogProvider();
			if(dialogProvider instanceof NoDialogProvider) {
				((NoDialogProvider) dialogProvider).pin(pin.toCharArray());
			} else {
				throw new IllegalArgumentException("La surcharge du code pin n'est possible que dans le cas du provider NoDialog (devbox-sante.vitale.dialogProvider:swing)");
			}
		}
		return vitale.readVitale(false);
	}

	@GetMapping(value = "/readVitaleDonneesIdentification")
	@Operation(summary = "Lecture des informations d'identification de la carte vitale",
		description = "Liste des codes d'erreurs : https://code.example/vitale-api/src/master/src/main/java/fr/jalbenex/vitale/model/CodeErreur.java")
	public Acknowledge readVitaleDonneesIdentification() {
		return vitale.readVitaleDonneesIdentification(false);
	}

	@GetMapping(value = "/close")
	@Operation(summary = "Ferme les sessions vitale et cps.")
	public void close() {
		try {
			// Unlike closeFacade, failures here are swallowed without logging, and the field is
			// not cleared, so later requests call the same facade instance.
			vitale.close();
		} catch (Exception e) {
			// errors while closing are ignored
		}
	}

}
