/*
 * Loads one video's details and opens the main screen with them. buildUrl requires lng_id and
 * video_id. parseResponse returns an ErrorInfo, an EpisodeItem filled from the video node's
 * attributes, or null when neither node is present. handleResult stores the item as the current
 * program video before opening MainScreen.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;
import ru.TVMIDlet;
import ru.client.tv.state.AppState;
import ru.talrolor.client.model.data.items.EpisodeItem;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.calrinia.MainScreen;

public final class VideoInfoRequest extends ApiRequest {
    public VideoInfoRequest(Hashtable request_args, TVMIDlet app, int command_id) {
        // The given command_id is not used; 19 is passed on, which is the only id handleResult
        // acts on.
        super(app, request_args, 19);
    }

    protected Object parseResponse(byte[] data) throws UnsupportedEncodingException {
        EpisodeItem item = null;
        String response = new String(data, "UTF-8");
        XmlParser parser = new XmlParser();
        XmlNode root = parser.parse(response);
        XmlNode object;
        int[] counter = {1};
        // The first error node is returned in place of a video.
        if ((object = root.findByPath("error", counter)) != null) {
            ErrorInfo error = new ErrorInfo();
            error.id = (String) object.attributes.get("id");
            error.message = object.getText();
            return error;

        } else if ((object = root.findByPath("video", counter)) != null) {
            item = new EpisodeItem();
            item.id = (String) object.attributes.get("id");
            item.name = (String) object.attributes.get("name");
            object.attributes.get("length");
            // Purchase and favourite flags stay as the strings sent by the server; BuyInfoRequest
            // and FavoriteRequest later overwrite them with "1" or "0".
            item.playBought = (String) object.attributes.get("play_buyed");
            item.playPrice = (String) object.attributes.get("play_price");
            item.downloadBought = (String) object.attributes.get("dwn_buyed");
            item.downloadPrice = (String) object.attributes.get("dwn_price");
            item.favorite = (String) object.attributes.get("favorite");
            item.previewLink = (String) object.attributes.get("preview_link");
        }
        return item;
    }

    protected void buildUrl(Hashtable request_args) {
        Object language_id = request_args.get("lng_id");
        Object video_id = request_args.get("video_id");
        // For language 1 and video 42 the address ends "video.php?lng_id=1&video_id=42"; if either
        // is missing, only the base address is used.
        if (language_id != null && video_id != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("http://api.tvclient.example/video.php?");
            buffer.append("lng_id=").append(language_id);
            buffer.append("&video_id=").append(video_id);
            uri = buffer.toString();
        } else {
            uri = "http://api.tvclient.example/video.php?";
        }
    }

    protected void handleResult(int commandId) {
        // Any command id other than 19 is ignored.
        switch (commandId) {
            case 19:
                AppState state = TVMIDlet.getState();

                // The video is placed in the program state before MainScreen.open runs.
                state.program.video = (EpisodeItem) this.result;
                MainScreen.open(app);
                break;
        }
    }
}
