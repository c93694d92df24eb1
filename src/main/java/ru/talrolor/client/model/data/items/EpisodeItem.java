/*
 * A video of a series listing, with its buy and favourite flags as strings.
 */
package ru.talrolor.client.model.data.items;

/**
 * OpenEpisodeAction sends the id as video_id to open the video's details screen.
 */
public final class EpisodeItem {
    public String id;
    public String name;
    public String title;
    public String flag;
    public String playBought;
    public String playPrice;
    public String downloadBought;
    public String downloadPrice;
    public String favorite;
    public String previewLink;
}
