/*
 * Shows one page of state.program: a label with the program's channel name, a soft bar with a menu
 * action, and a scrolling list. Previous and next rows request the same channel at page minus or
 * plus one. A first pass over the items decides whether any episode is flagged, and a second pass
 * builds episode buttons and folder rows for nested ChannelItems. A null program or one with no
 * items shows a message.
 */
package ru.calrinia;

import ru.TVMIDlet;
import ru.tv.app.actions.NavigateProgramAction;
import ru.tv.app.actions.OpenEpisodeAction;
import ru.tv.app.actions.MenuAction;
import ru.zalneren.ActionProvider;
import ru.zalneren.Config;
import ru.talrolor.client.model.data.items.ChannelItem;
import ru.talrolor.client.model.data.items.EpisodeItem;
import ru.ui.images.ImageStore;
import ru.ui.widget.item.ButtonItem;
import ru.ui.widget.item.CenteredText;
import ru.ui.widget.item.GapItem;
import ru.ui.widget.item.TextListItem;
import ru.ui.menu.ScrollList;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.ui.item.LabelItem;
import ru.ui.item.WrappedTextItem;

public final class ProgramListScreen {
	public static void show(final TVMIDlet app) {
		final var state = TVMIDlet.getState();

		final var program = state.program;

		final var navigator = TVMIDlet.getNavigator();

		navigator.clear();

		TVMIDlet.getEventQueue().subscriptions.removeAllElements();
		System.gc();

		// A null program still gets a label, with null text.
		navigator.add(new LabelItem(ImageStore.getInstance().getIcon(25), program != null ? program.channel.name : null));

		final var caption = new CaptionedItem();

		caption.setInfo(ActionProvider.texts[105]);
		caption.setRightLabel(ActionProvider.texts[2]);
		caption.setRightAction(new MenuAction(app, Config.rightSoftKey));

		navigator.setSoftBar(caption);

		if(program != null && !program.items.isEmpty()) {
			final var scrollList = new ScrollList(navigator.getContentHeight());
			final var items = program.items;

			final var linkIcon = ImageStore.getInstance().getIcon(26);
			final var folderIcon = ImageStore.getInstance().getIcon(19);

			if(program.hasPrevious()) {
				final var previousItem = new CenteredText(program.previousLabel());

				previousItem.setHandler(new NavigateProgramAction(app, program.channel, program.page - 1));

				scrollList.addItem(previousItem);
				scrollList.addItem(new GapItem());
			}

			// Entries are indented only when at least one of them is flagged
			var hasSub = false;

			for(var i = 0; i < items.size(); i++) {
				if(items.elementAt(i) instanceof EpisodeItem) {
					final var episode = (EpisodeItem)items.elementAt(i);

					if(episode.flag.equals("1")) {
						hasSub = true;
					}
				}
			}

			ButtonItem linkItem;

			for(var i = 0; i < items.size(); i++) {
				if(items.elementAt(i) instanceof EpisodeItem) {
					final var episode = (EpisodeItem)items.elementAt(i);

					// Example: episodes A (flag "1") and B (flag "0") give A the link icon and B
					// no icon with the icon's width. If no episode is flagged, every episode gets
					// width 0.
					if(hasSub) {
						if(episode.flag.equals("1")) {
							linkItem = new ButtonItem(linkIcon, null, episode.name);
						} else {
							linkItem = new ButtonItem(null, episode.name, linkIcon.getWidth());
						}
					} else {
						linkItem = new ButtonItem(null, episode.name, 0);
					}

					linkItem.setHandler(new OpenEpisodeAction(app, episode));

					scrollList.addItem(linkItem);
				}

				if(items.elementAt(i) instanceof ChannelItem) {
					final var channelItem = (ChannelItem)items.elementAt(i);

					final var listItem = new TextListItem(channelItem.name, folderIcon);

					// A nested channel opens its own programme list at page 1, as the main menu's
					// programs tile does.
					listItem.setHandler(new NavigateProgramAction(app, channelItem, 1));

					scrollList.addItem(listItem);
				}

				if(i != items.size() - 1) {
					scrollList.addItem(new GapItem());
				}
			}

			// The next row is preceded by a gap because the loop adds none after the last item.
			if(program.hasNext()) {
				scrollList.addItem(new GapItem());

				final var nextItem = new CenteredText(program.nextLabel());

				nextItem.setHandler(new NavigateProgramAction(app, program.channel, program.page + 1));

				scrollList.addItem(nextItem);
			}

			navigator.add(scrollList);
		} else {
			navigator.setMessage(new WrappedTextItem(ActionProvider.texts[49]));
		}

		TVMIDlet.getNavigator().refresh();
	}
}
