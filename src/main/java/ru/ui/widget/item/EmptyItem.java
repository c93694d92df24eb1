package ru.ui.widget.item;

/**
 * One entry of a ButtonListItem; the row shows its text.
 */
public final class EmptyItem {

	public String text;
}
