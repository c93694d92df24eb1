/*
 * Builds the start screen: a framed image, a soft-key bar with two search actions, and a paged
 * grid of four image tiles. Each tile carries two icons, a caption and a description, and is bound
 * to the action that opens its section. Tiles are gathered in a Vector in display order and handed
 * to PagedList together with the navigator's width and content height. The screen is rebuilt from
 * scratch on each call, after the navigator and event subscriptions are cleared.
 */
package ru.calrinia;

import java.util.Vector;

import ru.TVMIDlet;
import ru.tv.app.actions.CountryItem;
import ru.tv.app.actions.NavigatePageAction;
import ru.tv.app.actions.NavigateProgramAction;
import ru.tv.app.actions.OpenSearchAction;
import ru.tv.app.actions.PlayItemAction;
import ru.tv.app.actions.ShowSearchAction;
import ru.zalneren.ActionProvider;
import ru.zalneren.Config;
import ru.talrolor.client.model.data.items.ChannelItem;
import ru.ui.images.ImageStore;
import ru.tv.ui.view.widget.image.ScaledImageItem;
import ru.ui.menu.PagedList;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.ui.item.FramedImageItem;

public final class MainMenuScreen {
	public static void show(final TVMIDlet app) {
		final var navigator = TVMIDlet.getNavigator();

		navigator.clear();

		TVMIDlet.getEventQueue().subscriptions.removeAllElements();
		System.gc();

		// A null entry is added first, in the slot where the other screens add their title label.
		navigator.add(null);

		navigator.add(new FramedImageItem(ImageStore.getInstance().getIcon(37)));

		final var header = new CaptionedItem();

		header.setLeftLabel(ActionProvider.texts[89]);
		header.setRightLabel(ActionProvider.texts[12]);
		header.setLeftAction(new ShowSearchAction(app, Config.leftSoftKey));
		header.setRightAction(new OpenSearchAction(app, Config.rightSoftKey));
		header.setInfo(ActionProvider.texts[105]);

		navigator.setSoftBar(header);

		final var scaledList = new Vector<ScaledImageItem>();
		final var tvChannelsItem = new ScaledImageItem(ActionProvider.texts[101], ImageStore.getInstance().getIcon(0), ImageStore.getInstance().getIcon(3), ActionProvider.texts[109]);

		tvChannelsItem.setHandler(new PlayItemAction(app, null));
		scaledList.addElement(tvChannelsItem);

		final var settingsItem = new ScaledImageItem(ActionProvider.texts[8], ImageStore.getInstance().getIcon(2), ImageStore.getInstance().getIcon(5), ActionProvider.texts[111]);

		settingsItem.setHandler(new CountryItem(app, "4"));
		scaledList.addElement(settingsItem);

		final var tvProgramsItem = new ScaledImageItem(ActionProvider.texts[5], ImageStore.getInstance().getIcon(1), ImageStore.getInstance().getIcon(4), ActionProvider.texts[110]);
		// The programs tile does not use state: it gets a ChannelItem made here, with state "0"
		// and its name set to the tile's own caption, and requests page 1 of it.
		var channelItem = new ChannelItem();

		channelItem.state = "0";
		channelItem.name = ActionProvider.texts[5];

		tvProgramsItem.setHandler(new NavigateProgramAction(app, channelItem, 1));
		scaledList.addElement(tvProgramsItem);

		final var catalogItem = new ScaledImageItem(ActionProvider.texts[69], ImageStore.getInstance().getIcon(34), ImageStore.getInstance().getIcon(35), ActionProvider.texts[112]);

		// The catalog tile uses the same action CategoryScreen uses for paging, starting from page
		// 1.
		catalogItem.setHandler(new NavigatePageAction(app, 1));

		scaledList.addElement(catalogItem);

		// Tiles appear in the order they were added to scaledList: channels, settings, programs,
		// catalog.
		navigator.add(new PagedList(scaledList, 2, 2, TVMIDlet.getNavigator().getWidth(), TVMIDlet.getNavigator().getContentHeight()));

		TVMIDlet.getNavigator().refresh();
	}
}
