/*
 * Base of the play and download purchase details, holding the video name.
 */
package ru.talrolor.client.model.data.items;

public class VideoBuyInfo {
    public String name;
}
