/*
 * A list row showing a left text, a title in a width-limited TextBlock overlay, and an optional
 * suffix and icon on the right. It builds on TextListItem for the selected flag, position,
 * padding, fonts, images, background colour and the textView overlay. The overlay is made and
 * added to the navigator's layers on first paint; later paints only recolour, move vertically and
 * activate or deactivate it.
 */
package ru.ui.widget.item;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.TVMIDlet;
import ru.tv.core.graphics.Point;
import ru.tv.core.graphics.TextBlock;

/**
 * Предназначен для отображения строки
 * 
 */
public final class TextItem extends TextListItem {
	
	/** Основная строка и строка, прижатая вправо. */
	private String title, suffix;

	/** Иконка, прижатая вправо. */
	private Image rightIcon;
		
	public TextItem(String text, String title, String suffix, Image rightIcon) {
		// Passes 0 as TextListItem's second argument.
		super(text, 0);
		this.title = title;
		this.rightIcon = rightIcon;
		this.suffix = suffix;		
	}
	
	public final void paint(Graphics g, int left, int top){
		
		int color = (isSelected()) ? 0 : textColor;
		Font currentFont = (isSelected()) ? TextListItem.selectedFont : TextListItem.font; 
		
		// Если текущий элемент выбран, закрасить его целиком
		if (this.isSelected()) {
			g.drawImage(selectedImage, left, top + this.getY() + this.getPadding(), Graphics.TOP | Graphics.LEFT);			
		} else {
			g.setColor(this.backgroundColor);
			g.setStrokeStyle(Graphics.SOLID);
			g.fillRect(left, top + this.getY() + this.getPadding(), g.getClipWidth(), this.getHeight() - this.getPadding() / 2);
		}
		g.setColor(color);
		g.setFont(currentFont);
		
		// x moves past the left text so the title starts 10 px after it.
		int x = 10; 
		int y = top + this.getY() + (this.getHeight() - currentFont.getHeight()) / 2;
		
		// Рисуем текст, расположенный слева
		String s = this.text;
		if(s != null) {
			g.drawString(s, 10 ,y , Graphics.TOP | Graphics.LEFT);
			x += 10 + currentFont.stringWidth(s);
		}
		
		// Title width takes the right margin, icon and suffix with their 5 px gaps off the clip
		// width: clip 240, text 50, icon 16 and suffix 30 give x 70 and w = 240 - 70 - 10 - 21 -
		// 35 = 104.
		int w = g.getClipWidth() - x - 10 - ((rightIcon != null) ? rightIcon.getWidth() + 5 : 0) -
			((suffix != null) ? currentFont.stringWidth(suffix) + 5 : 0);
		if (this.textView == null) {
			// Only the first paint fixes the title, x and width.
			this.textView = new TextBlock(title, color, 
					new Point(x, y), currentFont, w);
			TVMIDlet.getNavigator().getLayers().add(this.textView, 1);
		}		
		if (isSelected()) {
			this.textView.color = color;
			this.textView.position.y = y;
			this.textView.activate();
		} else if (this.textView != null) {
			this.textView.color = color;
			this.textView.position.y = y;
			this.textView.deactivate();
		}
		
		// Рисуем текст, прижатый вправо
		if(suffix != null) {
			// The suffix sits 5 px left of the right margin and is moved further left by the icon
			// width when an icon is shown.
			int right = g.getClipWidth() - 10 - currentFont.stringWidth(suffix) - 5;
			int iconWidth = (rightIcon != null) ? rightIcon.getWidth() : 0;
			g.drawString(suffix, right - iconWidth ,y , Graphics.TOP | Graphics.LEFT);
		}
		
		// Рисуем иконку, прижатую вправо
		if(rightIcon != null) {
			int right = g.getClipWidth() - 10 - rightIcon.getWidth(); 
			// The icon is drawn at the text top y, not centred on its own height.
			g.drawImage(rightIcon, right, y, Graphics.TOP | Graphics.LEFT);
		}		
	}
	
}
