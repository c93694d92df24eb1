package ru.tv.app.actions;

import ru.TVMIDlet;

/**
 * The exit action of the right soft key (first-run screens and the main menu): ends the MIDlet.
 */
public final class OpenSearchAction implements Item {

	private final TVMIDlet app;

	public OpenSearchAction(TVMIDlet app, int key) {
		this.app = app;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		app.exit();
	}
}
