/*
 * Measures the pixel height a text needs at the navigator's current width, with a 5-pixel margin
 * on each side. Text that does not fit on one line is wrapped by TextFitter into the lines vector;
 * otherwise lines stays null.
 */
package ru.tv.ui.view.widget.item.text;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import ru.TVMIDlet;
import ru.zalneren.TextFitter;

public final class TextBlock {
	public int textColor = 0xFFFFFF;
	public Font font;
	public String text;
	public Vector lines;
	private int width;
	public int height;
	public int top;

	public TextBlock(String text, int size) {
		this.text = text;
		this.width = TVMIDlet.getNavigator().getWidth();
		this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, size);
		if (this.text == null) {
			this.text = "";
		}
		// The available width is the screen width minus 10. For example, a 240-pixel screen leaves
		// 230.
		if (width - 2 * 5 < font.stringWidth(this.text)) {
			lines = TextFitter.wrap(this.text, width - 2 * 5, font);
			this.height = lines.size() * font.getHeight() + (lines.size() - 1)
					* 3;
		} else {
			this.height = font.getHeight();
		}
		this.height += 2 * 5;
	}
}
