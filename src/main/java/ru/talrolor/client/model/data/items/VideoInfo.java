package ru.talrolor.client.model.data.items;

import java.util.Vector;

/**
 * The live-TV clip description read from the setup answer's headers: length in seconds, id, name,
 * and one Integer byte size per quality.
 */
public final class VideoInfo {
    public int length;
    public String id;
    public String name;
    public Vector qualities;
}
