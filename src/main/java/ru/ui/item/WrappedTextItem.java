package ru.ui.item;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.TVMIDlet;
import ru.ui.images.ImageStore;
import ru.tv.core.graphics.Point;
import ru.tv.core.graphics.TextBlock;

public final class WrappedTextItem extends BaseItem {

	private static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static Image background = ImageStore.getInstance().getIcon(31);

	private String text;

	private boolean visible = true;

	private TextBlock textBlock = null;

	public WrappedTextItem(String text) {
		this.text = text;
	}

	public void paint(Graphics g, int x0, int y0) {
		if (visible) {
			// draw background
			g.drawImage(background, x0, y0 + padding, Graphics.TOP | Graphics.LEFT);
			g.setFont(font);
			g.setColor(0x000000);
			if (text != null) {
				int itemX;
				// Text wider than the background less a 20 px margin starts at x 10. Otherwise it is
				// centered within the background width.
				if (font.stringWidth(text) + 20 > background.getWidth()) {
					// text is too wide, start at the left margin
					itemX = 10;
				} else {
					itemX = (background.getWidth() - font.stringWidth(text)) / 2;
				}
				int itemY = y0 + padding + (background.getHeight() - font.getHeight()) / 2;
				// The block is created once, at the position computed on the first paint. Its
				// width is the clip width minus itemX and a 10 px right margin.
				if (textBlock == null) {
					textBlock = new TextBlock(text, 0, new Point(itemX, itemY), font, g
							.getClipWidth()
							- itemX - 10);
					TVMIDlet.getNavigator().getLayers().add(textBlock, 2);
					textBlock.activate();
				}
			}
		}
	}

	public int getHeight() {
		// Padding is counted both above and below the background.
		return background.getHeight() + padding * 2;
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
