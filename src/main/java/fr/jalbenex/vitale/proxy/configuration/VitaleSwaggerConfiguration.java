/*
 * Only under the SWAGGER profile, registers a grouped OpenAPI definition covering controllers in
 * fr.jalbenex.vitale and its subpackages, which includes the /vitale endpoints.
 */
package fr.jalbenex.vitale.proxy.configuration;

import org.springdoc.core.GroupedOpenApi;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@Profile("SWAGGER")
public class VitaleSwaggerConfiguration {

	@Bean
	public GroupedOpenApi vitaleAPI() {
		return GroupedOpenApi.builder()
			.group("DevBox-sante Vitale")
			.packagesToScan("fr.jalbenex.vitale")
			.build();
	}

}
