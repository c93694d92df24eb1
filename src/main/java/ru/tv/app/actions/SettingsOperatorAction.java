/*
 * Handles a pick in the first-run operator list: stores the operator in the shared app state and
 * through SettingsStore, then starts a ZonesRequest for the zones of the current country.
 */
package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.ZonesRequest;
import ru.talrolor.client.model.data.items.OperatorItem;
import ru.zalneren.SettingsStore;

/**
 * First-run operator list entry: keeps the chosen operator and loads the zones of the country.
 */
public final class SettingsOperatorAction implements Item {
	private final TVMIDlet app;
	private final OperatorItem operator;

	public SettingsOperatorAction(TVMIDlet app, OperatorItem operator) {
		this.app = app;
		this.operator = operator;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		TVMIDlet.getState().operator = operator;
		SettingsStore.saveOperator(operator);

		Hashtable params = new Hashtable();
		// Reads the country kept in the app state, so a country must be chosen before this runs.
		params.put("country_code", TVMIDlet.getState().country.code);
		params.put("lng_id", TVMIDlet.getLanguage());
		new ZonesRequest(app, params, 8).start();
	}
}
