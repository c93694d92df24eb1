/*
 * Shows the children of the currently selected entry of state.list, under a label with the
 * section's channel name and the list title. A text line gives the range from the current entry's
 * title to the next entry's title. Children that are ItemGroup become styled heading labels, and
 * EpisodeItem children become buttons that open the episode. When there is no current entry or it
 * has no children, a message replaces both the range line and the list.
 */
package ru.calrinia;

import ru.TVMIDlet;
import ru.tv.app.actions.OpenEpisodeAction;
import ru.tv.app.actions.ReturnAction;
import ru.zalneren.ActionProvider;
import ru.zalneren.Config;
import ru.tv.app.model.StringUtils;
import ru.talrolor.client.model.data.items.EpisodeItem;
import ru.talrolor.client.model.data.items.ItemGroup;
import ru.talrolor.client.model.data.items.ListItem;
import ru.ui.images.ImageStore;
import ru.ui.widget.item.ButtonItem;
import ru.ui.widget.item.GapItem;
import ru.ui.menu.ScrollList;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.ui.item.LabelItem;
import ru.ui.item.WrappedTextItem;

public final class SeriesScreen {
	public static void show(final TVMIDlet app) {
		final var state = TVMIDlet.getState();

		final var channel = state.section.channel;
		final var list = TVMIDlet.getState().list;
		final var title = list.title;
		final var category = list.current;

		var nextSection = list.defaultTitle;
		final var builder = new StringBuffer();
		final var categoryTitle = category != null ? category.title : null;

		// indexOf gives -1 if the current entry is not found in items.
		var position = list.items.indexOf(category);

		// The range ends at the next entry's title, or the default one for the last entry
		if(position != list.items.size() - 1) {
			nextSection = ((ListItem)list.items.elementAt(position + 1)).title;
		}

		// A null categoryTitle is appended as the text "null", but the range is only shown when
		// category is non-null.
		builder.append(categoryTitle);
		builder.append(" - ");
		builder.append(nextSection);

		final var navigator = TVMIDlet.getNavigator();

		navigator.clear();

		TVMIDlet.getEventQueue().subscriptions.removeAllElements();
		System.gc();

		navigator.add(new LabelItem(ImageStore.getInstance().getIcon(25), channel.name, title));

		final var header = new CaptionedItem();

		header.setRightLabel(ActionProvider.texts[2]);
		header.setRightAction(new ReturnAction(app, Config.rightSoftKey));
		header.setInfo(ActionProvider.texts[105]);

		navigator.setSoftBar(header);

		if(category != null && !category.children.isEmpty()) {
			navigator.setMessage(new WrappedTextItem(builder.toString()));

			final var scrollList = new ScrollList(navigator.getContentHeight());

			for(var i = 0; i < category.children.size(); i++) {
				// A gap goes before every child except the first.
				if(i != 0) {
					scrollList.addItem(new GapItem());
				}

				if(category.children.elementAt(i) instanceof ItemGroup) {
					final var group = (ItemGroup)category.children.elementAt(i);
					// The fully qualified name is needed because the imported LabelItem is the
					// ru.ui.item class used for the header.
					final var groupLabel = new ru.ui.widget.item.LabelItem(group.name);

					// Headings use a fixed text colour, background 0, alignment 1 and no padding.
					groupLabel.textColor = 16750848;
					groupLabel.bgColor = 0;
					groupLabel.alignment = 1;
					groupLabel.padding = 0;

					scrollList.addItem(groupLabel);
				}

				if(category.children.elementAt(i) instanceof EpisodeItem) {
					final var episode = (EpisodeItem)category.children.elementAt(i);

					// Episode labels combine the current entry's title with the episode's title
					// through StringUtils.format.
					final var label = StringUtils.format(categoryTitle, episode.title);
					final var button = new ButtonItem(label, episode.name, 0);

					button.setHandler(new OpenEpisodeAction(app, episode));

					scrollList.addItem(button);
				}
			}

			navigator.add(scrollList);
		} else {
			navigator.setMessage(new WrappedTextItem(ActionProvider.texts[49]));
		}

		TVMIDlet.getNavigator().refresh();
	}
}
