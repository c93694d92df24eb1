package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.lite.json.JsonNode;
import com.lite.json.JsonParser;
import ru.TVMIDlet;
import ru.client.tv.state.AppState;
import ru.client.tv.state.model.items.EpisodeItem;
import ru.client.tv.state.model.items.ErrorInfo;
import ru.client.tv.ui.screens.MainScreen;

public final class VideoInfoRequest extends ApiRequest {
    public VideoInfoRequest(Hashtable request_args, TVMIDlet app, int command_id) {
        super(app, request_args, 19);
    }

    protected Object parseResponse(byte[] data) throws UnsupportedEncodingException {
        EpisodeItem item = null;
        String response = new String(data, "UTF-8");
        JsonParser parser = new JsonParser();
        JsonNode root = parser.parse(response);
        JsonNode object;
        int[] counter = {1};
        if ((object = root.findChild("error", counter)) != null) {
            ErrorInfo error = new ErrorInfo();
            error.id = (String) object.fields.get("id");
            error.message = object.asText();
            return error;

        } else if ((object = root.findChild("video", counter)) != null) {
            item = new EpisodeItem();
            item.id = (String) object.fields.get("id");
            item.name = (String) object.fields.get("name");
            object.fields.get("length");
            item.playBought = (String) object.fields.get("play_buyed");
            item.playPrice = (String) object.fields.get("play_price");
            item.downloadBought = (String) object.fields.get("dwn_buyed");
            item.downloadPrice = (String) object.fields.get("dwn_price");
            item.favorite = (String) object.fields.get("favorite");
            item.previewLink = (String) object.fields.get("preview_link");
        }
        return item;
    }

    protected void buildUrl(Hashtable request_args) {
        Object language_id = request_args.get("lng_id");
        Object video_id = request_args.get("video_id");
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
        switch (commandId) {
            case 19:
                AppState state = TVMIDlet.getState();

                state.program.video = (EpisodeItem) this.result;
                MainScreen.open(app);
                break;
        }
    }
}
