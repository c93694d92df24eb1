/*
 * Help theme entry: makes the theme the profile's current one, then asks for its texts with
 * operation 23.
 */
package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.HelpTextsRequest;
import ru.talrolor.client.model.data.items.HelpTheme;

/**
 * Help theme entry: makes the theme the profile's current one and loads its texts.
 */
public final class HelpThemeAction implements Item {
	private final TVMIDlet app;
	private final HelpTheme theme;

	public HelpThemeAction(TVMIDlet app, HelpTheme theme) {
		this.app = app;
		this.theme = theme;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		// Set before the request, so that HelpBackAction, finding a theme, goes back to the theme
		// list rather than the main menu.
		TVMIDlet.getState().profile.helpTheme = theme;

		Hashtable params = new Hashtable();
		params.put("lng_id", TVMIDlet.getLanguage());
		params.put("help_theme_id", theme.id);
		new HelpTextsRequest(app, params, 23).start();
	}
}
