/*
 * Lets a widget take a selected flag and answer whether it counts as selected.
 */
package ru.ui.widget;

public interface Selectable {
	
	public abstract void setSelected(boolean selected);
	
	public abstract boolean isSelected();

}
