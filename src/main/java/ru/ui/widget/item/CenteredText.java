/*
 * A list row whose text is centred horizontally over a background image that changes with the
 * selected flag. Images and fonts are static and shared by all instances. As in the other rows,
 * the text is not drawn here but through a TextBlock overlay that paint creates once and adds to
 * the navigator's layers. Each later paint updates its colour, vertical position and font, then
 * activates it for a selected row or deactivates it otherwise. setOffset and setSpacing change
 * height and placement, so they should be set before rows are laid out.
 */
package ru.ui.widget.item;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.TVMIDlet;
import ru.tv.core.graphics.Display;
import ru.tv.core.graphics.Point;
import ru.tv.core.graphics.TextBlock;
import ru.ui.images.ImageStore;
import ru.tv.app.actions.Item;
import ru.ui.widget.Container;
import ru.ui.widget.HandlerHolder;
import ru.ui.widget.Selectable;

/**
 * Предназначен для отображения строки
 * 
 * 
 */
public final class CenteredText extends Container implements HandlerHolder, Selectable {
	
	private boolean selected = false;
	private int y;
	private int padding = 1;
	private int offset = 0;
	
	private static Image normalImage = ImageStore.getInstance().getIcon(10);
	private static Image selectedImage = ImageStore.getInstance().getIcon(11);

	private int textColor = 0xFFFFFF;
 	private static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);	
 	private static Font selectedFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
 	/**
 	 * The TextBlock overlay; the Item given to setHandler is kept separately in handler.
 	 */
 	private Display overlay;
 	private Item handler;
 	
	public CenteredText(String text) {
		super(text);
	}
	
	public final Item getHandler() {
		return this.handler;
	}
	
	public final void paint(Graphics g, int left, int top){
		
		Font currentFont = (selected) ? selectedFont : font; 
		int color = (selected) ? 0 : this.textColor; 
		Image image = (selected) ? selectedImage : normalImage;
		
		g.setColor(color);
		g.setFont(currentFont);
		g.drawImage(image, left, top + this.y + this.padding + this.offset, Graphics.TOP | Graphics.LEFT);			
		int w = g.getClipWidth() - 10;
		// The offset moves the text down but centring uses only the height without it: image 20,
		// padding 1, offset 4 and font 14 give height 26 and a text top of this.y + 4 + (26 - 4 -
		// 14) / 2 = this.y + 8.
		int x = 0, y = top + this.y + this.offset + (this.getHeight() - this.offset - currentFont.getHeight()) / 2;
		String s = this.text;
		// Text that fits is centred in the clip width minus 10: clip 240 and text width 100 give x
		// = 65; wider text starts at 5.
		if(currentFont.stringWidth(s) <= w)
			x = (g.getClipWidth() - 10 - currentFont.stringWidth(s)) / 2; 
		else
			x = 5;
		if (this.overlay == null) {
			// The overlay keeps this first x, width and string; later paints change only colour, y
			// and font.
			this.overlay = new TextBlock(s, color, new Point(x, y), currentFont, w);
			TVMIDlet.getNavigator().getLayers().add(this.overlay, 1);
		}
		
		// Если текущий объект выбран, то активировать элемент для рисования
		if (selected) {		
			this.overlay.color = color;
			this.overlay.position.y = y;
			this.overlay.font = currentFont;
			this.overlay.activate();
			// Иначе - выключить
		} else if (this.overlay != null) {
			this.overlay.color = color;
			this.overlay.position.y = y;
			this.overlay.font = currentFont;
			this.overlay.deactivate();
		}
		
	}

	public final boolean isSelected(){
		return true;
	}
	
	public final int getHeight(){
		// Height always uses the normal image, even when the selected image is drawn.
		return normalImage.getHeight() + (this.padding << 1) + this.offset;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public final void setHandler(Item item) {
		this.handler = item;
	}
	
	public final void setSpacing(int padding) {
		this.padding = padding;
	}


	public final void setY(int y) {
		this.y = y;		
	}
	
	public final void setFocused(boolean focused) {
		super.setFocused(focused);
		if (this.overlay != null) {
			this.overlay.focused = focused;
		}		
	}

	public final int getY() {
		return this.y;
	}

	/**
	 * Adds space above the row: it grows getHeight and shifts the image and text down by the same
	 * amount.
	 */
	public final void setOffset(int offset) {
		this.offset = offset;
		
	}

	
}
