package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.SubscribeRequest;

/**
 * Subscribes to a channel's tariff (SubscribeRequest); the server answers unpaid accounts with an
 * error, shown in the message box.
 */
public final class ChangeTariffAction implements Item {
	private final TVMIDlet app;
	private final String channelId;

	public ChangeTariffAction(TVMIDlet app, String channelId, int key) {
		this.app = app;
		this.channelId = channelId;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		final var params = new Hashtable();

		params.put("channel_id", channelId);
		params.put("lng_id", TVMIDlet.getLanguage());
		new SubscribeRequest(params, app, 0).start();
	}
}
