/*
 * Lets a widget keep one Item as its handler and return it.
 */
package ru.ui.widget;

import ru.tv.app.actions.Item;

public interface HandlerHolder {
	
	public abstract void setHandler(Item handler);
	
	public abstract Item getHandler();

}
