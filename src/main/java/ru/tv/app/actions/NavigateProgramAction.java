package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.ProgramListRequest;
import ru.talrolor.client.model.data.items.ChannelItem;

/**
 * Loads one page of the program listing of a channel entry (the root entry has state "0") and
 * shows it.
 */
public final class NavigateProgramAction implements Item {
	private final TVMIDlet app;
	private final ChannelItem channel;
	private final int page;

	public NavigateProgramAction(TVMIDlet app, ChannelItem channel, int page) {
		this.app = app;
		this.channel = channel;
		this.page = page;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		final var params = new Hashtable();

		params.put("lng_id", TVMIDlet.getLanguage());
		params.put("state", channel.state);
		if(channel.id != null) {
			params.put("channel_id", channel.id);
		}
		params.put("page", Integer.toString(page));
		params.put("channel", channel);
		new ProgramListRequest(params, app, 0).start();
	}
}
