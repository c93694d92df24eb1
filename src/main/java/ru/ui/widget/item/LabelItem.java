/*
 * A static label row with optional background colour, optional left icon and left or centred text.
 * Height comes from a reference icon plus padding, so labels line up with other rows that use the
 * same image. The public fields textColor, bgColor, padding and alignment are set directly by
 * callers before painting.
 */
package ru.ui.widget.item;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.ui.images.ImageStore;
import ru.ui.widget.Container;

public final class LabelItem extends Container {

	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);	
	public int textColor = 0xFFFFFF;
	/**
	 * 0xFFFFFFFF is treated as no background; it is the default, so nothing is filled until
	 * bgColor is changed.
	 */
	public int bgColor = 0xFFFFFFFF;
	private Image referenceIcon = ImageStore.getInstance().getIcon(16);
	private int y;
	public int padding = 1;
	private Image image;
	public int alignment = 0;
	
	public LabelItem(String title) {
		super(title);
	}
	
	public LabelItem(String title, Image icon) {
		super(title);
		this.image = icon;
	}
	
	public LabelItem(String title, int padding) {
		this(title);
		this.padding = padding;
	}	
	
	public final void paint(Graphics g, int left, int top){
		
		if (this.bgColor != 0xffffffff) {
			g.setColor(this.bgColor);
			g.setStrokeStyle(Graphics.SOLID);
			// Fills getHeight plus padding, so the fill reaches padding pixels past the row's own
			// height.
			g.fillRect(left, top + this.y + this.padding, g.getClipWidth(), this.getHeight() + this.padding);
		}
		g.setFont(this.font);
		g.setColor(textColor);

		int x = left + 10;
		if(this.image != null){
			g.drawImage(this.image, x, top + this.y + (this.getHeight() - this.image.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);			
			x += this.image.getWidth() + 5;
		}
		
		int textX = 0;
		int textY = top + this.y + (this.getHeight() - this.font.getHeight()) / 2;
		// Alignment 0 places text after the icon, 1 centres it across the whole clip ignoring left
		// and the icon, and any other value draws it at x 0.
		if(this.alignment == 0)
			textX = x;
		if(this.alignment == 1)
			textX = ((g.getClipWidth() - this.font.stringWidth(this.text)) / 2);
		g.drawString(this.text, textX, textY, Graphics.TOP | Graphics.LEFT);
	}	
	
	public final int getHeight() {
		// The label's own image does not affect height.
		return this.referenceIcon.getHeight() + (this.padding << 1);
	}

	public final int getY() {
		return this.y;
	}

	public final void setY(int y) {
		this.y = y;
	}
}
