/*
 * Draws a one-line button row. The background is the selection image when selected, or a black
 * fill otherwise. The label is not drawn directly: paint keeps a single TextBlock layer in the
 * navigator's layer 1 and replaces it only when the label text changes. On each paint it sets the
 * layer's colour and y position and activates or deactivates it to follow the selection state.
 */
package ru.ui.widget.item;

import java.util.Vector;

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

public final class ButtonListItem extends Container implements HandlerHolder,
		Selectable {
	private int offsetY;

	/**
	 * The height of this image is the row height returned by getHeight.
	 */
	private static Image selectedIcon = ImageStore.getInstance().getIcon(16);

	private static Image disabledIcon = ImageStore.getInstance().getIcon(29);

	private static Image expandIcon = ImageStore.getInstance().getIcon(30);

	private static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	private static Font selectedFont = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private boolean selected;
	private Item handler;

	private int index;
	private Display view;

	public final boolean isInteractive() {
		return true;
	}

	public final boolean isBusy() {
		return false;
	}

	public final boolean isSelected() {
		return false;
	}

	@Override
	public final void paint(Graphics g, int x, int y) {
		final Font iFont = selected ? selectedFont : font;

		// Text is black on the selection image and white on the black fill.
		if (selected) {
			g.drawImage(selectedIcon, x, y + offsetY, Graphics.TOP
					| Graphics.LEFT);
		} else {
			g.setColor(0);
			g.setStrokeStyle(Graphics.SOLID);
			g.fillRect(x, y + offsetY, g.getClipWidth(), getHeight());
		}

		g.setColor(0);
		g.setFont(iFont);

		// Text may use the clip width minus a 15-pixel left inset and a 10-pixel right cut. With a
		// 240-pixel clip, maxWidth is 215, and a 115-pixel label is centred at 15 + (215-115)/2 =
		// 65. Wider labels start at 15.
		final int cut = 10;
		final int maxWidth = g.getClipWidth() - 15 - cut;
		int drawAt = 0;
		// Centres the font line vertically within the row height.
		int drawY = y + offsetY + (getHeight() - iFont.getHeight()) / 2;
		String txt = ((EmptyItem) getItems().elementAt(index)).text;
		if (iFont.stringWidth(txt) <= maxWidth) {
			drawAt = 15 + ((g.getClipWidth() - 15 - cut) - iFont.stringWidth(txt)) / 2;
		} else {
			drawAt = 15;
		}

		// The first paint creates the layer. Later paints rebuild it only when the label differs
		// ignoring case, removing the old block first so layer 1 holds one block for this item.
		if (view == null) {
			view = new TextBlock(txt, 0, new Point(drawAt,
					drawY), iFont, maxWidth);
			TVMIDlet.getNavigator().getLayers().add(view, 1);
		} else {
			if (!view.text.equalsIgnoreCase(txt)) {
				TVMIDlet.getNavigator().getLayers().remove(view, 1);
				view = new TextBlock(txt,
						0, new Point(drawAt,
								drawY), iFont, maxWidth);
				TVMIDlet.getNavigator().getLayers().add(view, 1);
			}
		}

		// A selected row shows black text on the selection image; otherwise the text is white on
		// the black fill. Only y is refreshed here, so an existing block keeps the x it had when
		// created.
		if (selected) {
			view.color = 0;
			view.position.y = drawY;
			view.activate();
		} else {
			if (this.view != null) {
				view.color = 0xFFFFFF;
				view.position.y = drawY;
				view.deactivate();
			}
		}
	}

	/**
	 * Mirrors the container's focus onto the text layer. Before the first paint there is no layer,
	 * so the flag is not forwarded.
	 */
	@Override
	public final void setFocused(boolean enable) {
		super.setFocused(enable);
		if (this.view != null) {
			this.view.focused = enable;
		}
	}

	public final int getHeight() {
		return selectedIcon.getHeight();
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final int getY() {
		return offsetY;
	}

	public final void setY(int offY) {
		this.offsetY = offY;
	}

	public final Item getHandler() {
		return handler;
	}

	public final void setHandler(Item h) {
		this.handler = h;
	}

	public final Vector getItems() {
		return null;
	}

	public final int getIndex() {
		return index;
	}

	/**
	 * Chooses which entry's text paint uses as the label.
	 */
	public final void setIndex(int index) {
		this.index = index;
	}
}
