/*
 * A one-pixel divider drawn as a shared static image at the left edge of the clip, ignoring the
 * left argument.
 */
package ru.ui.widget.item;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.ui.images.ImageStore;
import ru.ui.widget.Container;

public final class GapItem extends Container {

	private int y;
	private static Image icon = ImageStore.getInstance().getIcon(38);
	
	public final void paint(Graphics g, int left, int top){
		g.drawImage(icon, 0, top + this.y, Graphics.TOP | Graphics.LEFT);
	}	
	
	public final int getHeight() {
		// Only one pixel is reserved in the layout, whatever the height of the drawn image.
		return 1;
	}

	public final int getY() {
		return this.y;
	}

	public final void setY(int y) {
		this.y = y;
	}
}
