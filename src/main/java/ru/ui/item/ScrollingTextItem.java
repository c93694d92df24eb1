/*
 * Shows one line of text on a grey band with a background image. Text narrower than the navigator
 * width less 20 px is drawn centred on each paint. Longer text is handed once to a MarqueeText
 * that is added to navigator layer 2 and activated; after that, paint draws only the band and the
 * background.
 */
package ru.ui.item;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.TVMIDlet;
import ru.ui.images.ImageStore;
import ru.tv.core.graphics.MarqueeText;
import ru.tv.core.graphics.Point;

public final class ScrollingTextItem extends BaseItem {

	private static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private static Image background = ImageStore.getInstance().getIcon(17);

	private String text;
	private boolean visible = true;

	private MarqueeText scroller;

	public ScrollingTextItem(String text) {
		this.text = text;
	}

	public void paint(Graphics g, int x0, int y0) {
		if (visible) {
			g.setColor(0xACACAD);
			g.setStrokeStyle(Graphics.SOLID);
			// The fill spans the clip width and the full height, including the padding above the
			// background.
			g.fillRect(x0, y0, g.getClipWidth(), getHeight());
			// draw background
			g.drawImage(background, x0, y0 + padding, Graphics.TOP | Graphics.LEFT);
			g.setFont(font);
			g.setColor(0x000000);
			int textX = x0 + 10;
			int textY = y0 + padding + 5;
			// The fit test uses the navigator width, while the centring below uses the clip width.
			if (font.stringWidth(text) < (TVMIDlet.getNavigator().getWidth() - 20)) {
				// text fits, center it
				g.drawString(text, (g.getClipWidth() - 20 - font.stringWidth(text)) / 2, y0
						+ (background.getHeight() - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
			} else {
				// do scrolling
				if (scroller == null) {
					// Created only on the first paint with long text, so the layer is added once.
					// Its position is fixed from that paint's x0 and y0.
					scroller = new MarqueeText(text, 0, new Point(textX, textY), font,
							TVMIDlet.getNavigator().getWidth() - 20, background.getHeight() - 10);
					TVMIDlet.getNavigator().getLayers().add(scroller, 2);
					scroller.activate();
				}
			}
		}
	}

	public int getHeight() {
		// Only one padding is added, matching the top offset of the background.
		return background.getHeight() + padding;
	}

	public int getWidth() {
		return background.getWidth();
	}

	public void onEvent(Object notification) {
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
