/*
 * Shows the channel package held in state.channelInfo: a title label, an optional header with
 * image and two text lines, a soft-key bar and a scrolling list of its entries. ChannelItem2
 * entries become buttons that open the channel and may carry a play command, and ChannelItem
 * entries become folder rows. A further pair of rows for sending an SMS and refreshing the package
 * is added under the condition below. The package image is fetched on first display and stored
 * back into info.image, so later calls reuse it.
 */
package ru.calrinia;

import javax.microedition.lcdui.Font;

import ru.TVMIDlet;
import ru.tv.app.actions.ChannelLinkAction;
import ru.tv.app.actions.ExitToMenuAction;
import ru.tv.app.actions.NoOpAction;
import ru.tv.app.actions.PlayItemAction;
import ru.tv.app.actions.PlayVideoAction;
import ru.tv.app.actions.RefreshPackageAction;
import ru.tv.app.actions.SmsSendAction;
import ru.zalneren.ActionProvider;
import ru.zalneren.Config;
import ru.a.a.events.CommandButton;
import ru.talrolor.client.model.data.items.ChannelItem;
import ru.talrolor.client.model.data.items.ChannelItem2;
import ru.ui.images.ImageStore;
import ru.ui.images.ImageUtils;
import ru.ui.widget.item.ButtonItem;
import ru.ui.widget.item.CenteredText;
import ru.ui.widget.item.GapItem;
import ru.ui.widget.item.TextListItem;
import ru.ui.menu.ScrollList;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.ui.item.LabelItem;
import ru.ui.item.TwoLineItem;

public final class PackageScreen {
	public static void show(final TVMIDlet app) {
		final var state = TVMIDlet.getState();
		final var info = state.channelInfo;

		final var folderIcon = ImageStore.getInstance().getIcon(19);
		// info is read before the navigator is cleared and must be non-null.
		final var channels = info.items;

		final var navigator = TVMIDlet.getNavigator();

		navigator.clear();

		TVMIDlet.getEventQueue().subscriptions.removeAllElements();
		System.gc();

		navigator.add(new LabelItem(ImageStore.getInstance().getIcon(25), ActionProvider.texts[101]));

		// imageEnabled, style, both free fields and smsNumber are compared by calling equals on the
		// field, so each must be non-null.
		if(info.imageEnabled.equals("1")) {
			// Load the package image once, on first display
			if(info.image == null && info.imageUrl != null && !info.imageUrl.equals("") && info.imageSize != null && !info.imageSize.equals("")) {
				// Integer.parseInt throws NumberFormatException if imageSize is not a decimal
				// number.
				info.image = ImageUtils.fetchImage(info.imageUrl, Integer.parseInt(info.imageSize));
			}

			// The header is set even if no image could be loaded, in which case info.image is
			// still null.
			navigator.setMessage(new TwoLineItem(info.image, info.title, info.subtitle));
		}

		final var header = new CaptionedItem();

		header.setRightLabel(ActionProvider.texts[2]);
		header.setRightAction(new ExitToMenuAction(app, Config.rightSoftKey));
		header.setLeftLabel(ActionProvider.texts[36]);
		header.setInfo(ActionProvider.texts[105]);

		navigator.setSoftBar(header);

		final var list = new ScrollList(navigator.getContentHeight());

		if(channels != null && !channels.isEmpty()) {
			list.addItem(new GapItem());

			for(var i = 0; i < channels.size(); i++) {
				if(channels.elementAt(i) instanceof ChannelItem2) {
					final var channel = (ChannelItem2)channels.elementAt(i);
					channel.icon = null;

					final var item = new ButtonItem(null, null, channel.name);

					// A style of "bold" gives both the normal and the selected title a small bold
					// proportional font; any other style keeps ButtonItem's default fonts.
					if(channel.style.equals("bold")) {
						item.setTitleFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
						item.setSelectedFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
					}

					item.setHandler(new ChannelLinkAction(app, channel));

					// A free value of "1" adds a command that plays the video on the left soft
					// key, labelled with the soft bar's left label text; otherwise a CommandButton
					// with null action and null label is added, so each row gets exactly one
					// child.
					if(channel.free.equals("1")) {
						item.setChildren(new CommandButton[] { new CommandButton(new PlayVideoAction(app, channel, Config.leftSoftKey), ActionProvider.texts[36]) });
					} else {
						item.setChildren(new CommandButton[] { new CommandButton(null, null) });
					}

					list.addItem(item);
				}

				if(channels.elementAt(i) instanceof ChannelItem) {
					final var channelItem = (ChannelItem)channels.elementAt(i);

					final var item = new TextListItem(channelItem.name, folderIcon);

					item.setHandler(new PlayItemAction(app, channelItem));
					// Folder rows also get the empty CommandButton, matching the non-free channel
					// rows.
					item.setChildren(new CommandButton[] { new CommandButton(null, null) });

					list.addItem(item);
				}

				// A gap follows every index but the last, whatever the type of the entry.
				if(i != channels.size() - 1) {
					list.addItem(new GapItem());
				}
			}
		}

		// The SMS and refresh rows appear only when free is "0" and the nested currentFolder's state is
		// anything but "0".
		if(info.free.equals("0") && !info.currentFolder.state.equals("0")) {
			list.addItem(new GapItem());

			final var sendSms = new CenteredText(ActionProvider.texts[134]);

			// An empty smsNumber still shows the row but binds a NoOpAction, so selecting it does
			// nothing.
			if(info.smsNumber.equals("")) {
				sendSms.setHandler(new NoOpAction());
			} else {
				sendSms.setHandler(new SmsSendAction(app, "sms_send_from_cat_channel"));
			}

			list.addItem(sendSms);
			list.addItem(new GapItem());

			final var refreshItem = new CenteredText(ActionProvider.texts[135]);

			refreshItem.setHandler(new RefreshPackageAction(app, "refresh_package"));

			list.addItem(refreshItem);
		}

		navigator.add(list);

		TVMIDlet.getNavigator().refresh();
	}
}
