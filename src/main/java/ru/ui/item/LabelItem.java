/*
 * Paints one row: a shared frame image, an optional icon at the left, a title shortened by
 * TextFitter to leave room, and an optional value aligned to the right. Both texts are white, in
 * the small font, and vertically centred on the frame.
 */
package ru.ui.item;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.zalneren.TextFitter;
import ru.ui.images.ImageStore;
import ru.ui.menu.Renderable;

public final class LabelItem implements Renderable {

	private static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * Width and height of every label come from this shared image.
	 */
	private static Image background = ImageStore.getInstance().getIcon(6);

	private String title;
	private String value;

	private boolean visible = true;

	private Image icon;

	public LabelItem() {
	}

	public LabelItem(String title) {
		this(null, title);
	}

	public LabelItem(Image icon, String title) {
		this.title = title;
		this.icon = icon;
	}

	public LabelItem(Image icon, String title, String value) {
		this.title = title;
		this.icon = icon;
		this.value = value;
	}

	public void paint(Graphics g, int x0, int y0) {
		if (visible) {
			// draw frame
			g.drawImage(background, x0, y0, Graphics.TOP | Graphics.LEFT);
			if (icon != null) {
				g.drawImage(icon, x0 + 10, y0 + (background.getHeight() - icon.getHeight()) / 2, Graphics.TOP
						| Graphics.LEFT);
			}
			// A null or empty title draws no text, but the value is still drawn.
			if (title != null && !title.equals("")) {
				g.setColor(0xFFFFFF);
				g.setFont(font);
				// calculate available space for title
				int space = g.getClipWidth() - 10 - (icon != null ? icon.getWidth() + 5 : 0)
						- 10;
				int valueWidth = value != null ? font.stringWidth(value) : 0;
				// The value's width and another 10 px gap are also reserved; e.g. a 40 px value
				// leaves 135-40-10 = 85 px for the title.
				String itemTitle = TextFitter.fit(font, space - valueWidth - 10, title);
				g.drawString(itemTitle, x0 + 10 + (icon != null ? icon.getWidth() + 5 : 0), y0
						+ (background.getHeight() - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
			}
			if (value != null && !value.equals("")) {
				g.setColor(0xFFFFFF);
				g.setFont(font);
				// The value's right edge sits 10 px inside the clip width, measured from x0.
				g.drawString(value, x0 + g.getClipWidth() - font.stringWidth(value) - 10, y0
						+ (background.getHeight() - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public int getHeight() {
		return background.getHeight();
	}

	public int getWidth() {
		return background.getWidth();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
