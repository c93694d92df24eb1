package ru.tv.app.actions;

import ru.talrolor.AppContext;
import ru.talrolor.client.model.data.items.ChannelItem;
import ru.talrolor.client.model.data.items.ItemEntry;

/**
 * An entry of the category page: opens page 1 of the program listing of that entry.
 */
public final class SelectChannelAction implements Item {
	private final ItemEntry entry;

	public SelectChannelAction(ItemEntry entry) {
		this.entry = entry;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		final var channel = new ChannelItem();

		channel.id = entry.id;
		channel.name = entry.getTitle();
		new NavigateProgramAction(AppContext.midlet, channel, 1).execute();
	}
}
