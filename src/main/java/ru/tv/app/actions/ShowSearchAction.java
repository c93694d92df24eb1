package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.HelpThemesRequest;

/**
 * Left soft key of the main menu: loads the help themes, which opens the help screen.
 */
public final class ShowSearchAction implements Item {
	private final TVMIDlet app;

	public ShowSearchAction(TVMIDlet app, int key) {
		this.app = app;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		final var params = new Hashtable();

		params.put("lng_id", TVMIDlet.getLanguage());
		new HelpThemesRequest(app, params, 22).start();
	}
}
