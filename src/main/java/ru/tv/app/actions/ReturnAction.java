package ru.tv.app.actions;

import ru.TVMIDlet;
import ru.calrinia.ScreenNavigator;

/**
 * Back key of the pager and series pages: returns to the channel screen.
 */
public final class ReturnAction implements Item {
	private final TVMIDlet app;
	private final int key;

	public ReturnAction(TVMIDlet app, int key) {
		this.app = app;
		this.key = key;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		ScreenNavigator.open(app);
	}
}
