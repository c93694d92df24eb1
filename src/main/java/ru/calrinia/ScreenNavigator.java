/*
 * Rebuilds the navigator as the channel screen from state.section.channel and state.channelInfo,
 * both read with no null check. After the caption and soft bar, a single ScrollList collects rows
 * whose presence depends on the channel's string flags, where only "1" counts as set. Each row's
 * action is built from the state at the time of the call.
 */
package ru.calrinia;

import ru.TVMIDlet;
import ru.tv.app.actions.ChangeTariffAction;
import ru.tv.app.actions.FavoriteAction;
import ru.tv.app.actions.NavigateProgramAction;
import ru.tv.app.actions.PlayVideoAction;
import ru.tv.app.actions.RefreshPackageAction;
import ru.tv.app.actions.SmsSendAction;
import ru.zalneren.ActionProvider;
import ru.zalneren.Config;
import ru.talrolor.client.model.data.items.ChannelItem;
import ru.ui.images.ImageStore;
import ru.ui.widget.item.CenteredText;
import ru.ui.widget.item.GapItem;
import ru.ui.menu.ScrollList;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.ui.item.LabelItem;
import ru.ui.item.WrappedTextItem;

/**
 * Builds the channel screen for state.section.channel: its description, then the watch row (free
 * channels) or the subscribe and SMS rows (paid ones), the program row, the favourites row and the
 * refresh row.
 */
public final class ScreenNavigator {
	public static void open(final TVMIDlet app) {
		final var channel = TVMIDlet.getState().section.channel;
		final var info = TVMIDlet.getState().channelInfo;

		final var navigator = TVMIDlet.getNavigator();

		navigator.clear();

		TVMIDlet.getEventQueue().subscriptions.removeAllElements();
		System.gc();

		navigator.add(new LabelItem(ImageStore.getInstance().getIcon(25), channel.name));

		final var header = new CaptionedItem();

		header.setRightLabel(ActionProvider.texts[2]);
		// Back re-reads the open folder and shows the package screen again.
		header.setRightAction(new RefreshPackageAction(app, "refresh_package"));
		header.setInfo(ActionProvider.texts[105]);

		navigator.setSoftBar(header);

		// A null or empty description adds no message.
		if(channel.description != null && !channel.description.equals("")) {
			navigator.setMessage(new WrappedTextItem(channel.description));
		}

		final var list = new ScrollList(navigator.getContentHeight());

		list.addItem(new GapItem());

		// A free channel gets only the watch row. A paid channel gets the subscribe row, the SMS
		// row, both or neither, so a paid channel with canBuy unset and no SMS number has no row
		// here.
		if("1".equals(channel.free)) {
			final var watch = new CenteredText(ActionProvider.texts[36]);

			watch.setHandler(new PlayVideoAction(app, channel, Config.leftSoftKey));
			list.addItem(watch);
		} else {
			if("1".equals(channel.canBuy)) {
				final var subscribe = new CenteredText(ActionProvider.texts[114]);

				subscribe.setHandler(new ChangeTariffAction(app, channel.id, Config.leftSoftKey));
				list.addItem(subscribe);
			}

			if(info.smsNumber != null && !info.smsNumber.equals("")) {
				final var sendSms = new CenteredText(ActionProvider.texts[134]);

				sendSms.setHandler(new SmsSendAction(app, "sms_send_from_channel"));
				list.addItem(new GapItem());
				list.addItem(sendSms);
			}
		}

		if("1".equals(channel.haveProgram)) {
			// NavigateProgramAction takes a ChannelItem, so the id and name are copied from the
			// ChannelItem2 into a new one.
			final var program = new ChannelItem();

			program.id = channel.id;
			program.name = channel.name;

			final var programItem = new CenteredText(ActionProvider.texts[5]);

			programItem.setHandler(new NavigateProgramAction(app, program, 1));
			list.addItem(new GapItem());
			list.addItem(programItem);
		}

		// Folder "0" of the section holds the favourite channels.
		final var favorites = TVMIDlet.getState().section.getFolder("0");

		if(favorites != null) {
			// Membership is tested with Vector.contains, so it depends on ChannelItem2's equals.
			// The label and the value sent are then chosen as a matched pair: texts[139] with "0"
			// for a favourite, texts[138] with "1" otherwise.
			final var favorite = favorites.channels.contains(channel);
			final var favoriteItem = new CenteredText(ActionProvider.texts[favorite ? 139 : 138]);

			// 0 is the operation number that AllRequest.handleResult maps back to
			// ScreenNavigator.open.
			favoriteItem.setHandler(new FavoriteAction(app, "ch", channel.id, favorite ? "0" : "1", 0));
			list.addItem(new GapItem());
			list.addItem(favoriteItem);
		}

		list.addItem(new GapItem());

		final var refreshItem = new CenteredText(ActionProvider.texts[135]);

		// The channel list is read again and this screen rebuilt for the same channel.
		refreshItem.setHandler(new RefreshPackageAction(app, "refresh_channel"));
		list.addItem(refreshItem);

		navigator.add(list);

		TVMIDlet.getNavigator().refresh();
	}
}
