package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import ru.TVMIDlet;
import ru.calrinia.MainMenuScreen;
import ru.calrinia.MainScreen;
import ru.calrinia.ScreenNavigator;
import ru.client.tv.state.SectionState;

/**
 * Loads all channels of the section in one language and marks the section loaded. Operation 4
 * (the end of setup) opens the main menu, 0 the channel screen (after a subscription) and 19 the
 * video details (after a purchase).
 */
public final class AllRequest extends ApiRequest {

    public AllRequest(TVMIDlet app, Hashtable params, int operationId) {
        super(app, params, operationId);
    }

    /**
     * The answer is a channels list, read the way ChannelsRequest reads it.
     */
    protected final Object parseResponse(byte[] bytes) throws UnsupportedEncodingException {
        return new ChannelsRequest(getParams(), app, action).parseResponse(bytes);
    }

    protected final void buildUrl(Hashtable params) {
        uri = new StringBuffer().append("http://mobapi.service.example/channels.php?")
                .append("&lng_id=").append(params.get("lng_id")).toString();
    }

    protected final void handleResult(int operationId) {
        SectionState section = TVMIDlet.getState().section;
        section.channels = (Vector) result;
        section.loaded = true;
        if (operationId == 4) {
            MainMenuScreen.show(app);
        } else if (operationId == 0) {
            ScreenNavigator.open(app);
        } else if (operationId == 19) {
            MainScreen.open(app);
        }
    }
}
