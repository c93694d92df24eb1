/*
 * Purchase details for playing a video; it adds nothing to the video name.
 */
package ru.talrolor.client.model.data.items;

public final class PlayBuyInfo extends VideoBuyInfo {
}
