/*
 * Flashes the display backlight for 600 ms, every 450 ms, while the navigator shows a popup, then
 * turns flashing off.
 */
package ru.net.oblenex;

import ru.TVMIDlet;

public final class BacklightFlasher implements Runnable {
	
	private int flashDuration = 600;
	
	public BacklightFlasher(int i) {
	}
	
	public final void run() {
		while (TVMIDlet.getNavigator().getPopup() != null) {
			TVMIDlet.getDisplay().flashBacklight(flashDuration);
			
			try {
				Thread.sleep(450);
			} catch (InterruptedException ie) {
			}
		}
		TVMIDlet.getDisplay().flashBacklight(0);
	}
	
}
