package ru.tv.core.graphics;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import ru.zalneren.TextFitter;

/**
 * One line of text in a band of the given width. Text wider than the band is cut with "..."
 * while inactive and scrolls sideways while active.
 */
public class TextBlock extends Display {

	protected int width;

	public TextBlock(String text, int color, Point position, Font font, int width) {
		this.text = text != null ? text : "";
		this.color = color;
		this.position = position;
		this.font = font;
		this.width = width;
	}

	public void paint(Graphics g) {
		g.setFont(font);
		g.setColor(color);
		if (!active || getOverflow() <= 0) {
			g.drawString(TextFitter.fit(font, width, text), position.x, position.y, Graphics.TOP | Graphics.LEFT);
			return;
		}
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.clipRect(position.x, position.y, width, font.getHeight());
		g.drawString(text, position.x - offset, position.y, Graphics.TOP | Graphics.LEFT);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	protected int getOverflow() {
		return font.stringWidth(text) - width;
	}
}
