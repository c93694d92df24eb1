/*
 * Handles a pick in the first-run zone list: stores the zone in the shared app state and through
 * SettingsStore, then starts a SetupRequest with the operator, zone, country, language and
 * aggregator id.
 */
package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.SetupRequest;
import ru.client.tv.state.AppState;
import ru.talrolor.client.config.Limits;
import ru.talrolor.client.model.data.items.TimeZoneInfo;
import ru.zalneren.SettingsStore;

/**
 * First-run zone list entry: keeps the chosen zone and loads the setup of the chosen operator.
 */
public final class ZoneClickListener implements Item {
	private final TVMIDlet app;
	private final TimeZoneInfo zone;

	public ZoneClickListener(TVMIDlet app, TimeZoneInfo zone) {
		this.app = app;
		this.zone = zone;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		AppState state = TVMIDlet.getState();
		state.zone = zone;
		SettingsStore.saveTimeZone(zone);

		Hashtable params = new Hashtable();
		// Operator and country come from the app state, so the earlier first-run steps must have
		// set both before this runs.
		params.put("provider_id", state.operator.id);
		params.put("lng_id", TVMIDlet.getLanguage());
		params.put("zone_id", zone.id);
		params.put("agregator_id", Limits.agregatorId);
		params.put("country_code", state.country.code);
		new SetupRequest(params, app, 4).start();
	}
}
