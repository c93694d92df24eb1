/*
 * Shows the main menu; bound to back keys.
 */
package ru.tv.app.actions;

import ru.TVMIDlet;
import ru.calrinia.MainMenuScreen;

/**
 * Goes back to the main menu.
 */
public final class MenuAction implements Item {
	private final TVMIDlet app;

	/**
	 * The key is not kept; execute always shows the main menu.
	 */
	public MenuAction(TVMIDlet app, int key) {
		this.app = app;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		MainMenuScreen.show(app);
	}
}
