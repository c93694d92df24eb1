/*
 * A channel of a package or folder, with its logo, price, subscription and description fields as
 * strings; the icon holds the loaded logo image.
 */
package ru.talrolor.client.model.data.items;

import javax.microedition.lcdui.Image;

public final class ChannelItem2 {
    public String id;
    public String name;
    public String logoLink;
    public String logoSize;
    public String price;
    public String subscribeBalance;
    public String subscribePeriod;
    public String description;
    public String style;
    public String free;
    /**
     * The three flags start as "0" so that a channel whose answer leaves them out counts as not
     * buyable and without program or video.
     */
    public String canBuy = "0";
    public String haveProgram = "0";
    public String haveVideo = "0";
    public Image icon;

    /**
     * Channels from two loads of a list are the same channel when their ids match.
     */
    public boolean equals(Object other) {
        // A channel with a null id equals no channel, not even itself.
        return other instanceof ChannelItem2 && id != null && id.equals(((ChannelItem2) other).id);
    }

    /**
     * Hashes the id alone, so channels equal by id also hash alike.
     */
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
