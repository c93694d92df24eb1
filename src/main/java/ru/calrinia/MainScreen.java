/*
 * Rebuilds the navigator as the details screen of state.program.video. That field must be set,
 * because its name is read at once with no null check. Rows go into one ScrollList in a fixed
 * order: the play purchase, the download purchase, then favourites. Each purchase row is followed
 * by a gap.
 */
package ru.calrinia;

import ru.TVMIDlet;
import ru.tv.app.actions.BuyVideoAction;
import ru.tv.app.actions.FavoriteAction;
import ru.tv.app.actions.MenuAction;
import ru.zalneren.ActionProvider;
import ru.zalneren.Config;
import ru.ui.images.ImageStore;
import ru.ui.widget.item.ButtonItem;
import ru.ui.widget.item.GapItem;
import ru.ui.menu.ScrollList;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.ui.item.LabelItem;

/**
 * Shows the details of state.program.video: its purchase rows, while not bought, and the
 * favourites row that adds or removes it.
 */
public final class MainScreen {
	public static void open(final TVMIDlet app) {
		final var video = TVMIDlet.getState().program.video;
		final var navigator = TVMIDlet.getNavigator();

		navigator.clear();

		TVMIDlet.getEventQueue().subscriptions.removeAllElements();
		System.gc();

		navigator.add(new LabelItem(ImageStore.getInstance().getIcon(25), video.name));

		final var header = new CaptionedItem();

		header.setRightLabel(ActionProvider.texts[2]);
		header.setRightAction(new MenuAction(app, Config.rightSoftKey));
		header.setInfo(ActionProvider.texts[105]);
		navigator.setSoftBar(header);

		final var list = new ScrollList(navigator.getContentHeight());

		// Each purchase row shows its price before the label.
		if(!"1".equals(video.playBought)) {
			final var playItem = new ButtonItem(video.playPrice, ActionProvider.texts[136], 0);

			// The play and download rows differ only in price, label and the code string passed to
			// BuyVideoAction.
			playItem.setHandler(new BuyVideoAction(app, "pl"));
			list.addItem(playItem);
			list.addItem(new GapItem());
		}

		if(!"1".equals(video.downloadBought)) {
			final var downloadItem = new ButtonItem(video.downloadPrice, ActionProvider.texts[137], 0);

			downloadItem.setHandler(new BuyVideoAction(app, "dwn"));
			list.addItem(downloadItem);
			list.addItem(new GapItem());
		}

		// The favourites row offers the change away from the current state: "1" adds, "0" removes.
		final ButtonItem favoriteItem;

		if("1".equals(video.favorite)) {
			favoriteItem = new ButtonItem(null, ActionProvider.texts[139], 0);
			// 19 is the operation number that AllRequest.handleResult maps to MainScreen.open.
			favoriteItem.setHandler(new FavoriteAction(app, "vid", video.id, "0", 19));
		} else {
			favoriteItem = new ButtonItem(null, ActionProvider.texts[138], 0);
			favoriteItem.setHandler(new FavoriteAction(app, "vid", video.id, "1", 19));
		}

		list.addItem(favoriteItem);
		navigator.add(list);

		TVMIDlet.getNavigator().refresh();
	}
}
