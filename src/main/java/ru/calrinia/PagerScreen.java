/*
 * Lists the entries of state.section under a caption chosen from section.direction. Only
 * EpisodeItem entries become buttons that open the episode. A flagged entry shows the bullet icon;
 * other entries get no icon but are given the bullet's width. A null or empty entry vector shows a
 * message instead.
 */
package ru.calrinia;

import ru.TVMIDlet;
import ru.tv.app.actions.OpenEpisodeAction;
import ru.tv.app.actions.ReturnAction;
import ru.zalneren.ActionProvider;
import ru.zalneren.Config;
import ru.talrolor.client.model.data.items.EpisodeItem;
import ru.ui.images.ImageStore;
import ru.ui.widget.item.ButtonItem;
import ru.ui.widget.item.GapItem;
import ru.ui.menu.ScrollList;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.ui.item.LabelItem;
import ru.ui.item.WrappedTextItem;

public final class PagerScreen {
	public static void show(final TVMIDlet app) {
		final var navigator = TVMIDlet.getNavigator();

		navigator.clear();

		TVMIDlet.getEventQueue().subscriptions.removeAllElements();
		System.gc();

		final var state = TVMIDlet.getState();

		var section = state.section;
		var caption = "";

		// direction must be non-null. "next" and "last" pick their own caption text; any other
		// value leaves the caption as the empty string.
		if(section.direction.equals("next")) {
			caption = ActionProvider.texts[108];
		}

		if(section.direction.equals("last")) {
			caption = ActionProvider.texts[99];
		}

		navigator.add(new LabelItem(ImageStore.getInstance().getIcon(25), caption));

		final var header = new CaptionedItem();

		header.setRightLabel(ActionProvider.texts[2]);
		header.setRightAction(new ReturnAction(app, Config.rightSoftKey));
		header.setInfo(ActionProvider.texts[105]);

		navigator.setSoftBar(header);

		var entries = section.entries;

		if(entries != null && !entries.isEmpty()) {
			final var scrollList = new ScrollList(navigator.getContentHeight());
			final var bullet = ImageStore.getInstance().getIcon(26);

			for(var i = 0; i < entries.size(); i++) {
				if(entries.elementAt(i) instanceof EpisodeItem) {
					final var item = (EpisodeItem)entries.elementAt(i);

					ButtonItem childItem;

					if(item.flag.equals("1")) {
						childItem = new ButtonItem(bullet, null, item.name);
					} else {
						childItem = new ButtonItem(null, item.name, bullet.getWidth());
					}

					childItem.setHandler(new OpenEpisodeAction(app, item));

					scrollList.addItem(childItem);
				}

				// Gaps are counted over all entries, not only the EpisodeItem ones; the last index
				// gets none.
				if(i != entries.size() - 1) {
					scrollList.addItem(new GapItem());
				}
			}

			navigator.add(scrollList);
		} else {
			navigator.setMessage(new WrappedTextItem(ActionProvider.texts[49]));
		}

		TVMIDlet.getNavigator().refresh();
	}
}
