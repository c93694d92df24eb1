/*
 * Keeps the channel section's folders, its channels and the channel now open; getFolder looks up a
 * folder by id.
 */
package ru.client.tv.state;

import java.util.Vector;

import ru.talrolor.client.model.data.items.ChannelItem2;
import ru.talrolor.client.model.data.items.Folder;

/**
 * The channel section: its folders, its channels, and the channel now open.
 */
public final class SectionState {
    public Vector folders = new Vector();
    public Vector channels = new Vector();
    public boolean loaded;
    public ChannelItem2 channel;
    public String direction;
    public Vector entries = new Vector();

    /**
     * Scans the folders in order and returns the first one with an equal id, or null. A folder
     * whose id is null makes the scan throw NullPointerException.
     */
    public Folder getFolder(String id) {
        for (int i = 0; i < folders.size(); i++) {
            Folder folder = (Folder) folders.elementAt(i);
            if (folder.id.equals(id)) return folder;
        }
        return null;
    }
}
