package ru.tv.app.actions;

import ru.TVMIDlet;
import ru.a.a.f.control.PrefetchController;
import ru.talrolor.client.model.data.items.ChannelItem2;

/**
 * Watches a channel: makes it the open channel (the player returns to its screen) and starts the
 * live-TV player.
 */
public final class PlayVideoAction implements Item {
	private final ChannelItem2 channel;

	public PlayVideoAction(TVMIDlet app, ChannelItem2 channel, int key) {
		this.channel = channel;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		TVMIDlet.getState().section.channel = channel;
		PrefetchController.start(channel.id);
	}
}
