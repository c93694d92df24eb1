package ru.talrolor.tv.model;

import ru.tv.app.actions.Item;

/**
 * Handler of a ButtonListItem; the list lets the row be chosen only while it is enabled.
 */
public interface Control extends Item {

	boolean isEnabled();
}
