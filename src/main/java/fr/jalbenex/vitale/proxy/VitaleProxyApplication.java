/*
 * Starts the Spring Boot proxy with AWT allowed, so that Swing dialogs can open, and provides the
 * VitaleFacadeFactory bean, whose dialog provider is chosen from configuration.
 */
package fr.jalbenex.vitale.proxy;

import fr.jalbenex.vitale.VitaleFacadeFactory;
import fr.jalbenex.vitale.providers.NoDialogProvider;
import fr.jalbenex.vitale.providers.SwingDialogProvider;

import java.awt.Toolkit;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
public class VitaleProxyApplication {

	public static void main(String[] args) {
		// Spring Boot runs headless by default, and in headless mode AWT refuses to open windows.
		// headless(false) turns that off.
		new SpringApplicationBuilder(VitaleProxyApplication.class).headless(false).run(args);
		Toolkit.getDefaultToolkit();
	}

	@Bean
	public VitaleFacadeFactory vitaleFacadeFactory(@Value("${devbox-sante.vitale.dialogProvider:swing}") String dialogProvider) {
		// Only the exact value "nodialog" selects NoDialogProvider. Any other value, including the
		// default "swing", gives SwingDialogProvider.
		return new VitaleFacadeFactory("nodialog".equals(dialogProvider) ? new NoDialogProvider() : new SwingDialogProvider());
	}

}
