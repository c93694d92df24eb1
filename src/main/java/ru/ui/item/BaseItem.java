/*
 * Abstract base for list items that paint at a given position and receive event notifications;
 * subclasses supply size, visibility, painting and event handling, and share the padding field.
 */
package ru.ui.item;

import javax.microedition.lcdui.Graphics;

import ru.a.a.events.EventListener;
import ru.ui.menu.Renderable;

public abstract class BaseItem implements Renderable, EventListener {

	/**
	 * Vertical offset of the item's background image.
	 */
	int padding = 1;

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract void setVisible(boolean visible);

	public abstract boolean isVisible();

	public abstract void paint(Graphics g, int x, int y);

	public abstract void onEvent(Object notification);

}
