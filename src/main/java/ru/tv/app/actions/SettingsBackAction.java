package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.CountriesRequest;

/**
 * Back key of the first-run operator list: reopens the country list.
 */
public final class SettingsBackAction implements Item {
	private final TVMIDlet app;

	public SettingsBackAction(TVMIDlet app, int key) {
		this.app = app;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		Hashtable params = new Hashtable();
		params.put("lng_id", TVMIDlet.getLanguage());
		new CountriesRequest(app, params, 3).start();
	}
}
