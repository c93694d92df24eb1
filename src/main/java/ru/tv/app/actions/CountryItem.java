package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.CountriesRequest;
import ru.calrinia.MainMenuScreen;
import ru.client.tv.state.AppState;
import ru.talrolor.client.model.data.items.Country;
import ru.zalneren.Config;
import ru.zalneren.SettingsStore;

/**
 * The country choice of the settings: from the settings tile of the main menu and from the choice
 * box of a country error it opens the country list of a change (operation 12) on the country it
 * was given (the offered country of the error, or the tile's "4"), so that Select confirms it; as
 * the back key of that list it returns to the main menu. Choices not yet confirmed by the server
 * are dropped first, so the state holds the stored country, operator and zone again.
 */
public final class CountryItem implements Item {
	private final TVMIDlet app;
	private final String id;

	public CountryItem(TVMIDlet app, String id) {
		this(app, id, Config.defaultKey);
	}

	public CountryItem(TVMIDlet app, String id, int key) {
		this.app = app;
		this.id = id;
	}

	public CountryItem(TVMIDlet app, int key) {
		this(app, null, key);
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		AppState state = TVMIDlet.getState();
		state.country = SettingsStore.loadCountry();
		state.operator = SettingsStore.loadOperator();
		state.zone = SettingsStore.loadTimeZone();
		if (id == null) {
			MainMenuScreen.show(app);
			return;
		}
		state.country = new Country();
		state.country.code = id;
		Hashtable params = new Hashtable();
		params.put("lng_id", TVMIDlet.getLanguage());
		new Thread(new CountriesRequest(app, params, 12)).start();
	}
}
