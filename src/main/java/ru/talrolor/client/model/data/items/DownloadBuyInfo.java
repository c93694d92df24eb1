/*
 * Purchase details for a download: the video name plus its quality options.
 */
package ru.talrolor.client.model.data.items;

import java.util.Vector;

public final class DownloadBuyInfo extends VideoBuyInfo {
    public Vector qualities = new Vector();
}
