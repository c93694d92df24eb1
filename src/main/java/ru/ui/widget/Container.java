package ru.ui.widget;

import ru.a.a.events.ActionCarrier;
import ru.a.a.events.Command2;

/**
 * Базовый класс, представляющий собой готовый для рендеринга виджет, также 
 * имеющий список детей.
 *
 */
public abstract class Container extends Widget implements ActionCarrier{
	
	public Container(String text) {
		super(text);
	}

	public Container() {
	}

	/**
	 * Дочерние компоненты (опционально).
	 */
	private Command2[] children;

	/**
	 * Returns the array as stored; it is null until setChildren is called.
	 */
	public Command2[] getChildren() {
		return children;
	}

	public void setChildren(Command2[] children) {
		this.children = children;
	}

	/**
	 * The children are the events the list publishes when this row is chosen.
	 */
	public Command2[] getEvents() {
		return getChildren();
	}
	
	/**
	 * Vertical offset of the row; subclasses add it to the top argument when painting.
	 */
	public abstract int getY();
	
	public abstract void setY(int y);
	
}
