/*
 * The answer to a subscription: a message and the channel it concerns.
 */
package ru.talrolor.client.model.data.items;

public final class SubscribeResult {
    public String message;
    public ChannelItem2 channel;
}
