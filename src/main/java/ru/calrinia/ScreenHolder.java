package ru.calrinia;

import ru.ui.widget.item.InputItem;

/**
 * Holds the input field of the screen on show, so its action can reach it.
 */
public final class ScreenHolder {
	public static InputItem current;
}
