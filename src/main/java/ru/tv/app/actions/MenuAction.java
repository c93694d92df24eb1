package ru.tv.app.actions;

import ru.TVMIDlet;
import ru.calrinia.MainMenuScreen;

/**
 * Goes back to the main menu.
 */
public final class MenuAction implements Item {
	private final TVMIDlet app;
	private final int key;

	public MenuAction(TVMIDlet app, int key) {
		this.app = app;
		this.key = key;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		MainMenuScreen.show(app);
	}
}
