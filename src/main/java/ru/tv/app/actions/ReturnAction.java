package ru.tv.app.actions;

import ru.TVMIDlet;
import ru.calrinia.ScreenNavigator;

/**
 * Back key of the pager and series pages: returns to the channel screen.
 */
public final class ReturnAction implements Item {
	private final TVMIDlet app;

	public ReturnAction(TVMIDlet app, int key) {
		this.app = app;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		ScreenNavigator.open(app);
	}
}
