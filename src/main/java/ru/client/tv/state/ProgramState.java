package ru.client.tv.state;

import ru.talrolor.client.model.data.items.ChannelItem;
import ru.talrolor.client.model.data.items.EpisodeItem;
import ru.talrolor.client.model.data.items.VideoBuyInfo;

/**
 * The program listing page now shown (for channel), the video now shown on the details screen and
 * its purchase info.
 */
public final class ProgramState extends PageState {
    public ChannelItem channel;
    public EpisodeItem video;
    public VideoBuyInfo buyInfo;
}
