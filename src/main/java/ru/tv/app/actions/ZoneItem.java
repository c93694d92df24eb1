package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.OperatorListRequest;
import ru.talrolor.client.model.data.items.Country;

/**
 * Country list entry of a settings change: takes the country and lists its operators; the
 * change is stored once the server has confirmed it (UpdateSettingsRequest).
 */
public final class ZoneItem implements Item {
	private final TVMIDlet app;
	private final Country country;

	public ZoneItem(TVMIDlet app, Country country) {
		this.app = app;
		this.country = country;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		TVMIDlet.getState().country = country;

		Hashtable params = new Hashtable();
		params.put("country_code", country.code);
		params.put("lng_id", TVMIDlet.getLanguage());
		new OperatorListRequest(app, params, 13).start();
	}
}
