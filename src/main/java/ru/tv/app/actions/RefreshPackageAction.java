package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.ChannelListRequest;

/**
 * Reads the open folder of the package again. The mode is the request parameter that tells
 * ChannelListRequest what to show next: "refresh_package" the package screen, "refresh_channel"
 * the channel screen of the same channel.
 */
public final class RefreshPackageAction implements Item {
	private final TVMIDlet app;
	private final String mode;

	public RefreshPackageAction(TVMIDlet app, String mode) {
		this.app = app;
		this.mode = mode;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		final var folder = TVMIDlet.getState().channelInfo.currentFolder;
		final var params = new Hashtable();

		params.put("lng_id", TVMIDlet.getLanguage());
		params.put("folder_id", folder == null ? "0" : folder.id);
		params.put(mode, "1");
		new ChannelListRequest(params, app, 0).start();
	}
}
