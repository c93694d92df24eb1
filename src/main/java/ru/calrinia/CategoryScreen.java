/*
 * Builds the screen for one page of the current category, read from TVMIDlet.getState().category.
 * It empties the navigator and the event queue's subscriptions, then adds a title label and a
 * soft-key bar with tariff and menu actions. Each category item becomes a list row that selects
 * that item, with optional previous and next rows above and below that request the neighbouring
 * page number. A null or empty category shows a single message instead of the list.
 */
package ru.calrinia;

import ru.TVMIDlet;
import ru.tv.app.actions.ChangeTariffAction;
import ru.tv.app.actions.NavigatePageAction;
import ru.tv.app.actions.MenuAction;
import ru.tv.app.actions.SelectChannelAction;
import ru.zalneren.ActionProvider;
import ru.zalneren.Config;
import ru.talrolor.client.model.data.items.ItemEntry;
import ru.ui.images.ImageStore;
import ru.ui.widget.item.CenteredText;
import ru.ui.widget.item.GapItem;
import ru.ui.widget.item.TextListItem;
import ru.ui.menu.ScrollList;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.ui.item.LabelItem;
import ru.ui.item.WrappedTextItem;

public final class CategoryScreen {
	public static void show(final TVMIDlet app, boolean isChannelsList) {
		final var state = TVMIDlet.getState();

		var category = state.category;
		final var navigator = TVMIDlet.getNavigator();

		navigator.clear();

		// Every subscription left by the previous screen is removed before new widgets are built,
		// and System.gc is requested once the old widgets are unreachable.
		TVMIDlet.getEventQueue().subscriptions.removeAllElements();
		System.gc();

		navigator.add(new LabelItem(ActionProvider.texts[115]));

		var header = new CaptionedItem();
		header.setLeftLabel(ActionProvider.texts[114]);
		header.setLeftAction(new ChangeTariffAction(app, "21", Config.leftSoftKey));
		header.setInfo(ActionProvider.texts[105]);
		header.setRightLabel(ActionProvider.texts[2]);
		header.setRightAction(new MenuAction(app, Config.rightSoftKey));
		navigator.setSoftBar(header);

		if(category != null && !category.items.isEmpty()) {
			final var list = new ScrollList(navigator.getContentHeight());

			var items = category.items;

			// Gaps sit only between rows: the previous row is followed by one and the next row is
			// preceded by one. For 3 items with both links the list is prev, gap, a, gap, b, gap,
			// c, gap, next, so 9 rows.
			if(category.hasPrevious()) {
				final var previousItem = new CenteredText(category.previousLabel());

				previousItem.setHandler(new NavigatePageAction(app, category.page - 1));

				list.addItem(previousItem);
				list.addItem(new GapItem());
			}

			for(var i = 0; i < items.size(); i++) {
				var item = (ItemEntry)items.elementAt(i);

				final var listItem = new TextListItem(item.getTitle(), ImageStore.getInstance().getIcon(32), ImageStore.getInstance().getIcon(33));

				listItem.setHandler(new SelectChannelAction(item));

				list.addItem(listItem);

				// No gap after the last item, so the list never ends with an empty row.
				if(i != items.size() - 1) {
					list.addItem(new GapItem());
				}
			}

			if(category.hasNext()) {
				list.addItem(new GapItem());

				final var nextItem = new CenteredText(category.nextLabel());

				nextItem.setHandler(new NavigatePageAction(app, category.page + 1));

				list.addItem(nextItem);
			}

			navigator.add(list);
		} else {
			navigator.setMessage(new WrappedTextItem(ActionProvider.texts[49]));
		}

		// Refresh runs only after every widget is added, so the layout is drawn complete.
		TVMIDlet.getNavigator().refresh();
	}
}
