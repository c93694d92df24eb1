package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.OperatorListRequest;

/**
 * Back key of the first-run zone list: reopens the operator list of the country.
 */
public final class ActionListener implements Item {
	private final TVMIDlet app;

	public ActionListener(TVMIDlet app, int key) {
		this.app = app;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		Hashtable params = new Hashtable();
		params.put("country_code", TVMIDlet.getState().country.code);
		params.put("lng_id", TVMIDlet.getLanguage());
		new OperatorListRequest(app, params, 9).start();
	}
}
