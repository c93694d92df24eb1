package ru.ui.widget;

import javax.microedition.lcdui.Graphics;

/**
 * Базовый класс виджета, готового для рендеринга.
 * 
 *
 */
public abstract class Widget {

	public String text;
	
	public Widget(String text) {
		super();
		this.text = text;
	}

	public Widget() {
	}

	/**
	 * Нарисовать 'себя'
	 * 
	 * @param g
	 * @param left
	 * @param top
	 */
	abstract public void paint(Graphics g, int left, int top);
	
	abstract public int getHeight();
	
	/**
	 * Empty by default; subclasses that own a text overlay override it to pass focus on.
	 */
	public void setFocused(boolean focused) {
		
	}
	
}
