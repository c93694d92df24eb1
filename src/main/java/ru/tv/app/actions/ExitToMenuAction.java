/*
 * Back key of the package screen: from the root it shows the main menu, otherwise it reloads the
 * folder on top of the folder history.
 */
package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.ChannelListRequest;
import ru.calrinia.MainMenuScreen;
import ru.talrolor.client.model.data.items.ChannelItem;

/**
 * Back key of the package screen: reopens the parent folder, or the main menu from the root.
 */
public final class ExitToMenuAction implements Item {
	private final TVMIDlet app;

	public ExitToMenuAction(TVMIDlet app, int key) {
		this.app = app;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		final var history = TVMIDlet.getState().channelInfo.folderHistory;

		// An empty history means the root folder is shown, so back leaves the package screen.
		if(history.empty()) {
			MainMenuScreen.show(app);
			return;
		}

		// peek only reads the parent; this action leaves the history stack as it is.
		final var parent = (ChannelItem)history.peek();
		final var params = new Hashtable();

		params.put("lng_id", TVMIDlet.getLanguage());
		params.put("folder_id", parent.id);
		// The flag marks the request as a return to a folder rather than a new one opened deeper.
		params.put("back_to_channel_folder", "1");
		new ChannelListRequest(params, app, 0).start();
	}
}
