package ru.tv.core.graphics;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import ru.zalneren.TextFitter;

/**
 * Text wrapped into a box of the given width and height. Lines that do not fit the box scroll
 * upwards while active.
 */
public class MarqueeText extends TextBlock {

	private int height;
	private Vector lines;

	public MarqueeText(String text, int color, Point position, Font font, int width, int height) {
		super(text, color, position, font, width);
		this.height = height;
		this.lines = TextFitter.wrap(this.text, width, font);
	}

	public void paint(Graphics g) {
		g.setFont(font);
		g.setColor(color);
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		// at least one line shows, however low the box
		g.clipRect(position.x, position.y, width, Math.max(height, font.getHeight()));
		int lineY = position.y - offset;
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), position.x, lineY, Graphics.TOP | Graphics.LEFT);
			lineY += font.getHeight();
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	protected int getOverflow() {
		return lines.size() * font.getHeight() - Math.max(height, font.getHeight());
	}
}
