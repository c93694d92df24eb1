package ru.tv.app.actions;

import ru.TVMIDlet;
import ru.calrinia.HelpScreen;
import ru.calrinia.MainMenuScreen;

/**
 * Back key of the help screen: from a theme's texts to the theme list, from the list to the main
 * menu.
 */
public final class HelpBackAction implements Item {
	private final TVMIDlet app;

	public HelpBackAction(TVMIDlet app, int key) {
		this.app = app;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		final var profile = TVMIDlet.getState().profile;

		if(profile.helpTheme != null) {
			profile.helpTheme = null;
			HelpScreen.show(app);
			return;
		}

		MainMenuScreen.show(app);
	}
}
