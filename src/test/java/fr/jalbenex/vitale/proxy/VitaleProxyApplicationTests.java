/*
 * Starts the whole application in-process and checks it through its HTTP endpoints against the
 * stub card file. The static context is filled when an ApplicationReadyEvent reaches this
 * listener. The tests use it to reach beans and the server port, and to close the application.
 * Each test then checks that closing the context releases the AWT resources it opened.
 */
package fr.jalbenex.vitale.proxy;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.net.URL;

import org.junit.jupiter.api.Test;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;

class VitaleProxyApplicationTests implements ApplicationListener<ApplicationReadyEvent> {

	private static ConfigurableApplicationContext context;

	@Override
	public void onApplicationEvent(ApplicationReadyEvent event) {
		context = event.getApplicationContext();
	}

	@Test
	void demarrage() throws Exception {
		VitaleProxyApplication.main(new String[0]);
		// Assumes main has returned with the context already captured by the ready-event listener.
		assertThrows(IllegalArgumentException.class, () -> context.getBean(VitaleProxy.class).readVitaleWithCps("1234"));
		// The test kills the tray process, then busy-waits until SystemTray is no longer
		// supported.
		Runtime.getRuntime().exec("pkill trayer");
		while (SystemTray.isSupported());
		Frame frame = new Frame();
		frame.pack();
		context.close();
		// A packed frame is displayable, so this passes only if closing the context releases the
		// frame's native resources.
		assertFalse(frame.isDisplayable());
	}

	@Test
	void lectureSansDialogue() throws Exception {
		// The SWAGGER profile is needed for the api-docs request below.
		VitaleProxyApplication.main(new String[] {"--devbox-sante.vitale.dialogProvider=nodialog", "--spring.profiles.active=SWAGGER"});
		// The calls share one running application, so their order matters: the wrong PIN fails
		// first, the correct one then unlocks the rights, and close comes before readVitale, which
		// must then return no "droits." entries.
		lire("/vitale/availableReaders", "Virtual PCD 00 00", "LECTEURS_INDISPONIBLES");
		lire("/vitale/readVitaleDonneesIdentification", "identification.", "administratif.");
		lire("/vitale/readVitaleWithCps?pin=0000", "PIN_INCORRECT", "droits.");
		lire("/vitale/readVitaleWithCps?pin=1234", "droits.", "cps.");
		lire("/vitale/close", "", "droits.");
		lire("/vitale/readVitale", "administratif.", "droits.");
		// The stub reads the file named by vitale.carte. Since no file named "absente" exists, the
		// read fails and gives CARTE_ABSENTE.
		System.setProperty("vitale.carte", "absente");
		lire("/vitale/readVitale", "CARTE_ABSENTE", "identification.");
		lire("/v3/api-docs/DevBox-sante%20Vitale", "/vitale/close", "/error");
		SystemTray.getSystemTray().add(new TrayIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)));
		context.close();
		// Requires that closing the context removes every tray icon, including one it did not add.
		assertEquals(0, SystemTray.getSystemTray().getTrayIcons().length);
	}

	private static void lire(String url, String present, String absent) throws Exception {
		// Reads the whole body with the platform's default charset.
		String reponse = new String(new URL("http://localhost:" + context.getEnvironment().getProperty("local.server.port") + url).openStream().readAllBytes());
		// The body is passed as the failure message, so a failing check shows the actual response.
		assertTrue(reponse.contains(present) && !reponse.contains(absent), reponse);
	}

}
