/*
 * Country list entry of the first run: keeps the country in the state and in the settings store,
 * then asks for its operators.
 */
package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.OperatorListRequest;
import ru.talrolor.client.model.data.items.Country;
import ru.zalneren.SettingsStore;

/**
 * First-run country list entry: keeps the chosen country and loads its operators.
 */
public final class AgreementItem implements Item {
	private final TVMIDlet app;
	private final Country country;

	public AgreementItem(TVMIDlet app, Country country) {
		this.app = app;
		this.country = country;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		// Set in the state first, because the zone list's back key (ActionListener) reads the
		// country code from there.
		TVMIDlet.getState().country = country;
		SettingsStore.saveCountry(country);

		Hashtable params = new Hashtable();
		params.put("country_code", country.code);
		params.put("lng_id", TVMIDlet.getLanguage());
		// Operation 9 is the same one that ActionListener uses to reopen this operator list.
		new OperatorListRequest(app, params, 9).start();
	}
}
