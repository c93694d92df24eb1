/*
 * Requests one page of a channel entry's program listing and turns the UTF-8 XML answer into a
 * Vector: ChannelItem entries first, then EpisodeItem entries. When the answer carries an error
 * element, an ErrorInfo is returned instead. The page count goes into state.program during
 * parsing. handleResult then stores the channel and page taken from the same params, together with
 * the parsed items, and opens the program list screen. The params need lng_id, state and page;
 * channel_id is optional.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;

import ru.TVMIDlet;
import ru.talrolor.client.model.data.items.ChannelItem;
import ru.talrolor.client.model.data.items.EpisodeItem;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.calrinia.ProgramListScreen;

/**
 * Loads one page of the program listing of a channel entry: its channel entries first, then its
 * videos, and the page count. Shows the program list screen.
 */
public final class ProgramListRequest extends ApiRequest {

    public ProgramListRequest( Hashtable params, TVMIDlet app, int action ) {
        super( app, params, action );
    }

    protected final Object parseResponse( final byte[] data ) throws UnsupportedEncodingException {
        Vector result = new Vector();
        XmlNode root = new XmlParser().parse(new String(data, "UTF-8"));
        int[] path = { 1 };
        XmlNode node;
        if ((node = root.findByPath("error", path)) != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.id = (String) node.attributes.get("id");
            errorInfo.message = node.getText();
            return errorInfo;
        }
        XmlNode programs = root.findByPath("programs", path);
        if (programs != null) {
            String pages = (String) programs.attributes.get("pages");
            // Without a pages attribute the listing counts as a single page.
            TVMIDlet.getState().program.pages = pages == null ? 1 : Integer.parseInt(pages);
            XmlNode child = new XmlNode();
            // Channels are read by index from 1 until findByPath returns null, so they always come
            // before the videos in the result.
            for (int i = 1; child != null; i++) {
                if ((child = programs.findByPath("channel", new int[]{i})) != null) {
                    ChannelItem channel = new ChannelItem();
                    channel.id = (String) child.attributes.get("id");
                    channel.name = (String) child.attributes.get("name");
                    result.addElement(channel);
                }
            }
            // The node is reset to a non-null value so the video loop starts; that loop ends the
            // same way as the channel loop.
            child = new XmlNode();
            for (int i = 1; child != null; i++) {
                if ((child = programs.findByPath("video", new int[]{i})) != null) {
                    EpisodeItem video = new EpisodeItem();
                    video.id = (String) child.attributes.get("id");
                    video.name = (String) child.attributes.get("name");
                    video.flag = (String) child.attributes.get("flag");
                    result.addElement(video);
                }
            }
        }
        return result;
    }

    protected final void buildUrl( final Hashtable params ) {
        StringBuffer buff = new StringBuffer("http://api.tvservice.example/programs.php?");
        buff.append("&lng_id=").append(params.get("lng_id"));
        buff.append("&state=").append(params.get("state"));
        // channel_id is appended only when the params hold one, so a listing without a channel
        // leaves the parameter out.
        if (params.get("channel_id") != null) {
            buff.append("&channel_id=").append(params.get("channel_id"));
        }
        buff.append("&page=").append(params.get("page"));
        uri = buff.toString();
    }

    protected final void handleResult( int action ) {
        // The channel comes from the params, not from the answer, and is null when the caller put
        // none. page must be a decimal string, or parseInt throws.
        TVMIDlet.getState().program.channel = (ChannelItem) getParams().get("channel");
        TVMIDlet.getState().program.page = Integer.parseInt((String) getParams().get("page"));
        TVMIDlet.getState().program.items = (Vector) result;
        ProgramListScreen.show(app);
    }
}
