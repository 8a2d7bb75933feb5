/*
 * When the Spring context closes, removes this application's system tray icons (only where a tray
 * is supported) and then disposes every AWT frame, releasing their native window resources.
 */
package fr.jalbenex.vitale.proxy;

import java.awt.Frame;
import java.awt.SystemTray;
import java.awt.Window;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.stereotype.Component;

@Component
public class VitaleContextClosedHandler implements ApplicationListener<ContextClosedEvent> {
	
	private static final Logger log = LoggerFactory.getLogger(VitaleContextClosedHandler.class);
	
	@Override
	public void onApplicationEvent(ContextClosedEvent event) {
		if (SystemTray.isSupported()) {
			SystemTray systemTray = SystemTray.getSystemTray();
			// getTrayIcons returns only the icons this application added, so other programs' tray
			// entries are left alone.
			Stream.of(systemTray.getTrayIcons()).forEach(systemTray::remove);
		}
		Stream.of(Frame.getFrames()).forEach(Window::dispose);
	}
	
}
