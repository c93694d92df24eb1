/*
 * Rebuilds the navigator as a single-image screen. It drops the previous screen's items and event
 * subscriptions, sets a soft bar whose right key runs OpenSearchAction, and adds a list holding
 * one ImageBadge.
 */
package ru.a.a.screens;

import ru.TVMIDlet;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.talrolor.ui.Navigator;
import ru.tv.app.actions.OpenSearchAction;
import ru.ui.images.ImageStore;
import ru.ui.menu.ScrollList;
import ru.ui.widget.item.ImageBadge;
import ru.zalneren.ActionProvider;
import ru.zalneren.Config;

/**
 * The screen shown while the stored account logs in: the logo, with the exit soft key.
 */
public final class ProfileEditScreen {

	public static void build(TVMIDlet app) {
		Navigator navigator = TVMIDlet.getNavigator();
		navigator.clear();
		TVMIDlet.getEventQueue().subscriptions.removeAllElements();
		System.gc();

		CaptionedItem bar = new CaptionedItem();
		bar.setRightLabel(ActionProvider.texts[12]);
		bar.setRightAction(new OpenSearchAction(app, Config.rightSoftKey));
		navigator.setSoftBar(bar);

		// The badge is given the full width and the content height, so it fills the list.
		ScrollList list = new ScrollList(navigator.getContentHeight());
		list.addItem(new ImageBadge(ImageStore.getInstance().getIcon(36), navigator.getWidth(), navigator.getContentHeight(), 0x00FFFFFF));
		navigator.add(list);
	}
}
