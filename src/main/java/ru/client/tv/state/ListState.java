package ru.client.tv.state;

import java.util.Vector;

import ru.talrolor.client.model.data.items.ListItem;

/**
 * A series: its title, its parts (ListItem) and the part shown now. defaultTitle closes the range
 * caption of the last part.
 */
public final class ListState {
    public String title;
    public String defaultTitle;
    public Vector items = new Vector();
    public ListItem current;
}
