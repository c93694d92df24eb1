/*
 * A folder holding its id, a count string and its channels.
 */
package ru.talrolor.client.model.data.items;

import java.util.Vector;

public final class Folder {
    public String id;
    public String count;
    public Vector channels = new Vector();

    /**
     * Vector.removeElement compares by ChannelItem2.equals, so the first channel with the same id
     * is dropped, and nothing changes when none matches.
     */
    public void remove(ChannelItem2 channel) {
        channels.removeElement(channel);
    }
}
