/*
 * Builds the help screen from state.profile: a caption, a soft bar whose right key runs
 * HelpBackAction, then one of three bodies. A chosen theme shows its texts in a ScrollView. With
 * no theme chosen, the profile's themes become rows whose HelpThemeAction picks a theme. When
 * there is nothing to show, a wrapped message is set instead. profile.helpTheme is read once at
 * the start, so it must be set before the call.
 */
package ru.calrinia;

import javax.microedition.lcdui.Font;

import ru.TVMIDlet;
import ru.tv.app.actions.HelpBackAction;
import ru.tv.app.actions.HelpThemeAction;
import ru.zalneren.ActionProvider;
import ru.zalneren.Config;
import ru.talrolor.client.model.data.items.HelpText;
import ru.talrolor.client.model.data.items.HelpTheme;
import ru.tv.ui.view.widget.item.text.TextBlock;
import ru.ui.widget.item.GapItem;
import ru.ui.widget.item.TextListItem;
import ru.ui.menu.ScrollList;
import ru.ui.menu.ScrollView;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.ui.item.LabelItem;
import ru.ui.item.WrappedTextItem;

/**
 * Shows the texts of the profile's current help theme, or the list of help themes when no theme
 * is chosen.
 */
public final class HelpScreen {
	public static void show(final TVMIDlet app) {
		final var profile = TVMIDlet.getState().profile;
		final var theme = profile.helpTheme;
		final var navigator = TVMIDlet.getNavigator();

		// Clearing the navigator and the event queue subscriptions first drops the previous
		// screen's items and listeners before this screen is built.
		navigator.clear();

		TVMIDlet.getEventQueue().subscriptions.removeAllElements();
		System.gc();

		// The caption is the theme name, or texts[89] when no theme is chosen.
		navigator.add(new LabelItem(theme != null ? theme.name : ActionProvider.texts[89]));

		final var header = new CaptionedItem();

		header.setRightLabel(ActionProvider.texts[2]);
		header.setRightAction(new HelpBackAction(app, Config.rightSoftKey));
		header.setInfo(ActionProvider.texts[105]);

		navigator.setSoftBar(header);

		if(theme != null) {
			// A theme whose texts are null or empty shows the texts[49] message rather than an
			// empty view.
			if(theme.texts != null && !theme.texts.isEmpty()) {
				final var view = new ScrollView(navigator.getContentHeight());

				// Each text shows its subject above it, in a larger font.
				for(var i = 0; i < theme.texts.size(); i++) {
					final var text = (HelpText)theme.texts.elementAt(i);

					view.addRow(new TextBlock(text.subject, Font.SIZE_MEDIUM));
					view.addRow(new TextBlock(text.text, Font.SIZE_SMALL));
				}

				navigator.add(view);
			} else {
				navigator.setMessage(new WrappedTextItem(ActionProvider.texts[49]));
			}
		} else if(profile.helpThemes != null && !profile.helpThemes.isEmpty()) {
			final var list = new ScrollList(navigator.getContentHeight());

			for(var i = 0; i < profile.helpThemes.size(); i++) {
				final var helpTheme = (HelpTheme)profile.helpThemes.elementAt(i);
				final var item = new TextListItem(helpTheme.name, 0);

				item.setHandler(new HelpThemeAction(app, helpTheme));

				list.addItem(item);
				// A GapItem follows every theme row, the last one included.
				list.addItem(new GapItem());
			}

			navigator.add(list);
		} else {
			navigator.setMessage(new WrappedTextItem(ActionProvider.texts[49]));
		}

		TVMIDlet.getNavigator().refresh();
	}
}
