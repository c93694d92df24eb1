/*
 * List row with an optional icon, indent and left or centred text. The background is the selection
 * image when selected, or a grey fill otherwise. The text is shown through a TextBlock placed in
 * the navigator's layer 1. That block is created on the first paint from the text at that moment
 * and is never rebuilt. Each paint only updates its colour and y position and activates or
 * deactivates it.
 */
package ru.ui.widget.item;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.TVMIDlet;
import ru.tv.app.actions.Item;
import ru.tv.core.graphics.Display;
import ru.tv.core.graphics.Point;
import ru.tv.core.graphics.TextBlock;
import ru.ui.images.ImageStore;
import ru.ui.widget.Container;
import ru.ui.widget.HandlerHolder;
import ru.ui.widget.Selectable;

public class TextListItem extends Container implements HandlerHolder, Selectable {
	private int offsetY;

	/**
	 * Shifts the background down by 1 pixel and adds 2 to the row height. Because 1/2 is 0 in
	 * integer division, the grey fill covers the full getHeight.
	 */
	private int padding = 1;

	protected int backgroundColor = 0x666666;
	/**
	 * Its height plus twice the padding is the row height.
	 */
	protected Image selectedImage = ImageStore.getInstance().getIcon(16);

	protected int textColor = 0xFFFFFF;
	protected int accentColor = 0x000000;

	protected static Font font = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	protected static Font selectedFont = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private Image icon;
	private Image altIcon;

	private boolean selected;
	private Item handler;

	// 0 = left, 1 = centered
	private int alignment = 0;

	private int indent = 0;

	protected Display textView;

	private TextListItem(String text, Image icon, int pIndent) {
		super(text);
		this.icon = icon;
		this.alignment = 0;
	}

	public TextListItem(String text, int indent, int align) {
		super(text);
		this.indent = indent;
		this.alignment = align;
	}

	public TextListItem(String text, Image icon) {
		this(text, icon, 0);
	}

	public final boolean isInteractive() {
		return true;
	}

	/**
	 * With both icons set, paint shows icon while selected and altIcon otherwise.
	 */
	public TextListItem(String text, Image icon, Image altIcon) {
		this(text, icon, 0);
		this.altIcon = altIcon;
	}

	/**
	 * Delegates with indent 0 and left alignment, then stores the real indent.
	 */
	public TextListItem(String text, int indent) {
		this(text, 0, 0);
		this.indent = indent;
	}

	@Override
	public void paint(Graphics g, int x, int y) {
		// Selected text is always black; otherwise textColor is used.
		final int color = selected ? 0x000000 : textColor;
		final Font iFont = selected ? selectedFont : font;

		if (selected) {
			g.drawImage(selectedImage, x, y + offsetY + padding,
					Graphics.TOP | Graphics.LEFT);
		} else {
			g.setColor(backgroundColor);
			g.setStrokeStyle(Graphics.SOLID);
			g.fillRect(x, y + offsetY + padding, g.getClipWidth(), getHeight()
					- (padding / 2));
		}

		g.setColor(color);
		g.setFont(iFont);

		// The text start is built from left to right: 10 pixels, plus the icon width and 5, plus
		// the indent and 5 when the indent is positive. A 16-pixel icon with indent 8 gives
		// 10+21+13 = 44.
		int startAt = 10;

		if (icon != null) {
			Image drawImage = icon;
			if (altIcon != null) {
				drawImage = selected ? icon : altIcon;
			}
			// The icon is centred vertically using the main icon's height, even when altIcon is
			// the one drawn.
			g.drawImage(drawImage, startAt, y + offsetY
					+ (getHeight() - icon.getHeight()) / 2, Graphics.TOP
					| Graphics.LEFT);
			startAt += icon.getWidth() + 5;
		}

		if (indent > 0) {
			startAt += indent + 5;
		}

		final int cut = 10;
		// With a 240-pixel clip and startAt 10, maxWidth is 220, and a centred 100-pixel text
		// starts at 10 + (220-100)/2 = 70. An alignment other than 0 or 1 leaves drawAt at 0 when
		// the text fits.
		final int maxWidth = g.getClipWidth() - startAt - cut;
		int drawAt = 0;
		int drawY = y + offsetY + (getHeight() - iFont.getHeight()) / 2;
		String txt = text;
		if (iFont.stringWidth(txt) <= maxWidth) {
			if (alignment == 1) {
				drawAt = startAt + ((g.getClipWidth() - startAt - cut) - iFont.stringWidth(txt)) / 2;
			}
			if (alignment == 0) {
				drawAt = startAt;
			}
		} else {
			drawAt = startAt;
		}

		// The layer is built once, so later changes to text or maxWidth do not reach it. Colour
		// and y are reassigned below on every paint.
		if (textView == null) {
			textView = new TextBlock(txt, color, new Point(drawAt, drawY),
					iFont, maxWidth);
			TVMIDlet.getNavigator().getLayers().add(textView, 1);
		}

		// Colour and y are refreshed each paint so the block follows selection and scrolling
		// through setY.
		if (selected) {
			textView.color = color;
			textView.position.y = drawY;
			textView.activate();
		} else {
			if (textView != null) {
				textView.color = color;
				textView.position.y = drawY;
				textView.deactivate();
			}
		}
	}

	/**
	 * Forwards focus to the text layer once it exists. Before the first paint only the container
	 * is updated.
	 */
	@Override
	public final void setFocused(boolean enable) {
		super.setFocused(enable);
		if (textView != null) {
			textView.focused = enable;
		}
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final int getHeight() {
		return selectedImage.getHeight() + 2 * padding;
	}

	public final int getY() {
		return offsetY;
	}

	public final void setY(int offY) {
		this.offsetY = offY;
	}

	public final int getPadding() {
		return padding;
	}

	public final Item getHandler() {
		return handler;
	}

	public final void setHandler(Item h) {
		this.handler = h;
	}

	/**
	 * Affects only the unselected colour, from the next paint onward.
	 */
	public final void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
