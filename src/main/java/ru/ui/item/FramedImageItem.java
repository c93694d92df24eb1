/*
 * Draws an icon over a shared frame image, with the item's size always taken from the frame and
 * never from the icon.
 */
package ru.ui.item;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.ui.images.ImageStore;
import ru.ui.menu.Renderable;

public final class FramedImageItem implements Renderable {

	/**
	 * Loaded once at class initialisation and shared by every instance.
	 */
	private static Image background = ImageStore.getInstance().getIcon(6);
	private boolean visible = true;
	private Image icon;

	public FramedImageItem(Image icon) {
		this.icon = icon;
	}

	public void paint(Graphics g, int x0, int y0) {
		if (visible) {
			// draw frame
			g.drawImage(background, x0, y0, Graphics.TOP | Graphics.LEFT);
			// The x is computed from the clip width alone, so x0 does not shift it; e.g. clip 176
			// and icon 40 give x 68. The icon must be non-null.
			g.drawImage(icon, (g.getClipWidth() - icon.getWidth()) / 2, y0, Graphics.TOP | Graphics.LEFT);
		}
	}

	public int getHeight() {
		return background.getHeight();
	}

	public int getWidth() {
		return background.getWidth();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
