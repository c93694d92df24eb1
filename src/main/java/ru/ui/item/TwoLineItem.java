/*
 * Shows an icon, a title and a subtitle on a dark band. The two text lines are not drawn by paint;
 * the first paint creates them as TextBlock objects, adds them to navigator layer 2 and activates
 * them. The item subscribes to Notification events when constructed. The first such event clears
 * the texts and icon and removes both blocks, after which paint draws only the band and the frame.
 */
package ru.ui.item;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.TVMIDlet;
import ru.a.a.events.Notification;
import ru.ui.images.ImageStore;
import ru.tv.core.graphics.Display;
import ru.tv.core.graphics.Point;
import ru.tv.core.graphics.TextBlock;

public final class TwoLineItem extends BaseItem {

	private static Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private static Font subtitleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private static Image frame = ImageStore.getInstance().getIcon(17);

	private String title;
	private String subtitle;
	private Image icon;

	private Display titleLine, subtitleLine;

	private int offsetX = 0, offsetY = 0;
	private int lineGap = 3;
	private boolean visible = true;

	public TwoLineItem(Image icon, String title, String subtitle) {
		this.icon = icon;
		this.title = title;
		this.subtitle = subtitle;
		TVMIDlet.getEventQueue().subscribe(this, Notification.class);
	}

	public void paint(Graphics g, int x0, int y0) {
		if (visible) {
			// fill background
			g.setColor(0x666666);
			g.setStrokeStyle(Graphics.SOLID);
			g.fillRect(x0, y0, g.getClipWidth(), getHeight());
			// draw icon
			g.drawImage(frame, x0, y0 + padding, Graphics.TOP | Graphics.LEFT);
			// All three must be non-null. Once onEvent has cleared them, this branch is skipped,
			// so the blocks are never re-created.
			if (icon != null && title != null && subtitle != null) {
				// Centres the icon in the height less the top and bottom padding; e.g. frame 40,
				// padding 1, icon 24: (42-2-24)/2 = 8, so y is y0+9.
				g.drawImage(icon, x0 + 5, y0 + padding + (getHeight() - padding * 2 - icon.getHeight()) / 2,
						Graphics.TOP | Graphics.LEFT);
				int contentLeft = x0 + 5 + icon.getWidth() + 3;
				// Centres the stacked title and subtitle font heights; the 3 px gap between them
				// is not counted.
				int contentTop = y0 + padding
						+ (getHeight() - padding * 2 - titleFont.getHeight() - subtitleFont.getHeight()) / 2;
				if (titleLine == null) {
					titleLine = new TextBlock(title, 0, new Point(contentLeft, contentTop),
							titleFont, g.getClipWidth() - contentLeft - 10);
					TVMIDlet.getNavigator().getLayers().add(titleLine, 2);
					titleLine.activate();
				}

				// The subtitle starts below the title's height plus the gap.
				contentTop += lineGap + titleFont.getHeight();
				if (subtitleLine == null) {
					subtitleLine = new TextBlock(subtitle, 0, new Point(contentLeft, contentTop),
							subtitleFont, g.getClipWidth() - contentLeft - 10);
					TVMIDlet.getNavigator().getLayers().add(subtitleLine, 2);
					subtitleLine.activate();
				}
			}
		}
	}

	public int getHeight() {
		// Padding is counted above and below the frame.
		return frame.getHeight() + padding * 2;
	}

	public int getWidth() {
		return frame.getWidth();
	}

	public void onEvent(Object notification) {
		// Runs only while a title or subtitle remains, so repeated notifications do nothing.
		if (notification instanceof Notification && !(subtitle == null && title == null)) {
			title = null;
			subtitle = null;
			icon = null;
			TVMIDlet.getNavigator().getLayers().remove(titleLine, 2);
			TVMIDlet.getNavigator().getLayers().remove(subtitleLine, 2);
			titleLine = null;
			subtitleLine = null;
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
