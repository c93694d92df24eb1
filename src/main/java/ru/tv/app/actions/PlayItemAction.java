package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.ChannelListRequest;
import ru.talrolor.client.model.data.items.ChannelItem;

/**
 * Opens a folder of the channel package. Without a folder (the main menu tile) the package is
 * opened afresh at its root, folder "0".
 */
public final class PlayItemAction implements Item {
	private final TVMIDlet app;
	private final ChannelItem folder;

	public PlayItemAction(TVMIDlet app, ChannelItem folder) {
		this.app = app;
		this.folder = folder;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		var opened = folder;

		if(opened == null) {
			final var info = TVMIDlet.getState().channelInfo;

			info.folderHistory.removeAllElements();
			info.currentFolder = null;
			info.image = null;

			opened = new ChannelItem();
			opened.id = "0";
			opened.state = "0";
		}

		final var params = new Hashtable();

		params.put("lng_id", TVMIDlet.getLanguage());
		params.put("folder_id", opened.id);
		params.put("folder", opened);
		new ChannelListRequest(params, app, 0).start();
	}
}
