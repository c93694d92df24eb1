/*
 * A solid colour rectangle of fixed size with an image centred inside it.
 */
package ru.ui.widget.item;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.ui.widget.Container;

public final class ImageBadge extends Container{
	
	private int color = 0x666666;
	private int y;
	private Image image;
	private int width, height;
	
	/**
	 * The third argument is stored as the badge height.
	 */
	public ImageBadge(Image image, int width, int height, int color) {
		this.image = image;
		this.width = width;
		this.height = height;
		this.color = color;
	}
	
	/**
	 * Draws at the given x and y and does not add this.y, unlike the other rows.
	 */
	public final void paint(Graphics g, int x, int y){
		g.setColor(this.color);
		g.fillRect(x, y, this.width, this.height);
		
		// Centres the image: a 40 px wide badge with a 16 px image puts it at x + 12.
		int left = x + (this.width - this.image.getWidth())/2;
		int top = y + (this.height - this.image.getHeight())/2;
		g.drawImage(this.image, left, top, Graphics.TOP | Graphics.LEFT);
	}	
	
	public final int getHeight() {
		return this.height;
	}

	public final int getY() {
		return this.y;
	}

	public final void setY(int y) {
		this.y = y;
	}

	

}
