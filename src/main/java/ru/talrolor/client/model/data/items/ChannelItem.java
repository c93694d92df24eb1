package ru.talrolor.client.model.data.items;

/**
 * A folder of the channel package, or a channel entry of the program listing. state "0" marks
 * the root entry that the main menu builds itself.
 */
public final class ChannelItem {
    public String id;
    public String name;
    public String state = "1";
}
