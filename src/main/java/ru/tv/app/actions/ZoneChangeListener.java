package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.UpdateSettingsRequest;
import ru.client.tv.state.AppState;
import ru.talrolor.client.model.data.items.TimeZoneInfo;

/**
 * Zone list entry of the settings change: sends the chosen country, operator and zone to the
 * server, which answers with the settings to keep.
 */
public final class ZoneChangeListener implements Item {
	private final TVMIDlet app;
	private final TimeZoneInfo zone;

	public ZoneChangeListener(TVMIDlet app, TimeZoneInfo zone) {
		this.app = app;
		this.zone = zone;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		AppState state = TVMIDlet.getState();
		state.zone = zone;

		Hashtable params = new Hashtable();
		params.put("lng_id", TVMIDlet.getLanguage());
		params.put("country_code", state.country.code);
		params.put("provider_id", state.operator.id);
		params.put("zone_id", zone.id);
		new UpdateSettingsRequest(app, params, 10).start();
	}
}
