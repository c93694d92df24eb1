/*
 * A list row with a background, an optional left icon or indent, an optional caption, a shared
 * right arrow icon and a text value. paint draws the background, icons and caption straight onto
 * the Graphics. The value text goes to a TextBlock overlay that paint creates on its first call
 * and adds to the navigator's layers. Later paints only recolour, move vertically and activate or
 * deactivate that overlay, so setSelected should come before each paint. setFocused reaches the
 * overlay only after that first paint.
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

public final class ButtonItem extends Container implements HandlerHolder, Selectable {
	
	private int padding = 1;
	private int bgColor = 0x666666;
	/**
	 * Row height comes from this image, so the background image and getHeight stay in step.
	 */
	private Image bgImage = ImageStore.getInstance().getIcon(16);
	/**
	 * Static, so one arrow image is shared by every ButtonItem.
	 */
	private static Image arrowImage = ImageStore.getInstance().getIcon(30);
	private Display overlay;
	
	
	private int textColor = 0xFFFFFF;
 	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);	
 	private Font selectedFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private Item handler;	
	private int y;
	private int indent = 0;
	
	private String caption;
	
	private Image icon;
	private boolean selected;

	public ButtonItem(Image icon, String unused,String text) {
		super(text);
		this.icon = icon;
		this.caption = null;
	}
	
	public ButtonItem(String caption, String text, int indent) {
		super(text);
		this.indent = indent;
		this.caption = caption;
	}	
	
	public final boolean isSelected(){
		return true;
	}
	
	public final void paint(Graphics g, int left, int top){

		// A selected row draws black text over its background image; otherwise the text uses
		// textColor over the flat bgColor fill.
		int color = (selected) ? 0 : this.textColor; 
		Font currentFont = (selected) ? selectedFont : font; 
		
		// Если текущий элемент выбран, закрасить его целиком
		if (selected) {
			g.drawImage(this.bgImage, left, top + this.y + this.padding, Graphics.TOP | Graphics.LEFT);			
		} else {
			g.setColor(this.bgColor);
			g.setStrokeStyle(Graphics.SOLID);
			// padding / 2 is integer division, so with the default padding of 1 the fill is the
			// full getHeight tall.
			g.fillRect(left, top + this.y + this.padding, g.getClipWidth(), this.getHeight() - this.padding / 2);
		}
		g.setColor(color);
		g.setFont(currentFont);
		
		// x collects the left edge for the text and w collects the right margin plus arrow width;
		// both feed textWidth below.
		int x = 0;
		int w = 10;
		
		// Рисуем иконку, прижатую влево
		if(this.icon != null) {
			int left1 = 10; 
			// Vertically centres the icon in the row: a 20 px row with a 16 px icon puts it 2 px
			// below the row top.
			int top1 = top + this.y + (this.getHeight() - this.icon.getHeight()) / 2;
			g.drawImage(this.icon, left1, top1, Graphics.TOP | Graphics.LEFT);
			x += 10 + this.icon.getWidth();
		}else{
			x += this.indent + 10 ;
		}
		
		// Рисуем иконку, прижатую вправо
		if(arrowImage != null) {
			int right1 = g.getClipWidth() - 10 - arrowImage.getWidth(); 
			int top1 = top + this.y + (this.getHeight() - arrowImage.getHeight()) / 2;
			
			g.drawImage(arrowImage, right1, top1 , Graphics.TOP | Graphics.LEFT);
			
			w += arrowImage.getWidth() + 10;
		}
		
		x += 5;
		if(this.caption != null) {		
			int top1 = top + this.y + (this.getHeight() - currentFont.getHeight()) / 2;
			// Рисуем текст, расположенный слева
			g.drawString(this.caption, x ,top1 , Graphics.TOP | Graphics.LEFT);
			x += currentFont.stringWidth(this.caption) + 10;
			
		}
		
		// Width left for the overlay text. Example: clip 240, x 50, arrow 8 gives w = 28 and textWidth =
		// 162.
		int textWidth = g.getClipWidth() - x - w;
		int textY = top + this.y + (this.getHeight() - currentFont.getHeight()) / 2;
		
		// x, width and text are fixed when the overlay is built, so later changes to them or to
		// the caption do not reach it.
		if (this.overlay == null) {
			this.overlay = new TextBlock(this.text, color, new Point(x, textY), currentFont, textWidth);
			TVMIDlet.getNavigator().getLayers().add(this.overlay, 1);
		}
		
		// Если текущий объект выбран, то активировать элемент для рисования
		if (selected) {		
			this.overlay.color = color;
			this.overlay.position.y = textY;
			this.overlay.activate();
			// Иначе - выключить
		} else if (this.overlay != null) {
			this.overlay.color = color;
			this.overlay.position.y = textY;
			this.overlay.deactivate();
		}
		
	
		
	}

	public final void setFocused(boolean focused) {
		super.setFocused(focused);
		if (this.overlay != null) {
			this.overlay.focused = focused;
		}		
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public final int getHeight(){
		// With a 20 px background image and padding 1 this gives 20 + 2 = 22.
		return this.bgImage.getHeight() + (this.padding << 1);
	}

	public final int getY() {
		return this.y;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final Item getHandler() {
		return this.handler;
	}


	public final void setHandler(Item item) {
		this.handler = item;
	}

	public final void setTitleFont(Font font) {
		this.font = font;
	}

	public final void setSelectedFont(Font selectedFont) {
		this.selectedFont = selectedFont;
	}
	
}
