/*
 * Channel entry of the package: puts the channel in the state's section and opens the channel
 * screen.
 */
package ru.tv.app.actions;

import ru.TVMIDlet;
import ru.calrinia.ScreenNavigator;
import ru.talrolor.client.model.data.items.ChannelItem2;

/**
 * Opens the channel screen for a channel of the package.
 */
public final class ChannelLinkAction implements Item {
	private final TVMIDlet app;
	private final ChannelItem2 channel;

	public ChannelLinkAction(TVMIDlet app, ChannelItem2 channel) {
		// The key is not kept; this form passes 0 to the other constructor.
		this(app, 0, channel);
	}

	public ChannelLinkAction(TVMIDlet app, int key, ChannelItem2 channel) {
		this.app = app;
		this.channel = channel;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		// ScreenNavigator.open gets only the app, so the channel reaches the channel screen
		// through the state's section.
		TVMIDlet.getState().section.channel = channel;
		ScreenNavigator.open(app);
	}
}
