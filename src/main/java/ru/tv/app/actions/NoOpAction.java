package ru.tv.app.actions;

import ru.TVMIDlet;

/**
 * A row that is listed but does nothing when selected; selecting it only repaints.
 */
public final class NoOpAction implements Item {

	public boolean hasAction() {
		return false;
	}

	public void execute() {
		TVMIDlet.getNavigator().refresh();
	}
}
