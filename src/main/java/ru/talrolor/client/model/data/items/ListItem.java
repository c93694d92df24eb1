package ru.talrolor.client.model.data.items;

import java.util.Vector;

/**
 * One part of a series: its title and its ItemGroup and EpisodeItem children.
 */
public final class ListItem {
    public String title;
    public Vector children = new Vector();
}
