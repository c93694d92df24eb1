package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.lite.json.JsonNode;
import com.lite.json.JsonParser;
import ru.TVMIDlet;
import ru.client.tv.state.AppState;
import ru.client.tv.state.ProgramState;
import ru.client.tv.state.model.items.DownloadBuyInfo;
import ru.client.tv.state.model.items.EpisodeItem;
import ru.client.tv.state.model.items.ErrorInfo;
import ru.client.tv.state.model.items.PlayBuyInfo;
import ru.client.tv.state.model.items.QualityItem;
import ru.client.tv.state.model.items.VideoBuyInfo;

public final class BuyInfoRequest extends ApiRequest {
    public BuyInfoRequest(TVMIDlet app, Hashtable request_args, int command_id) {
        super(app, request_args, command_id);
    }

    protected Object parseResponse(byte[] data) throws UnsupportedEncodingException {
        VideoBuyInfo info = null;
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

        } else if ((object = root.findChild("buy_info", counter)) != null) {
            String buyType = (String) getParams().get("video_buy_type");
            if (buyType.equals("dwn")) {
                info = new DownloadBuyInfo();
            } else if (buyType.equals("pl")) {
                info = new PlayBuyInfo();
            }
            object.fields.get("message");
            info.name = (String) object.fields.get("name");
            object.fields.get("length");

            // quality entries are numbered from 1; stop at the first missing one
            JsonNode quality = new JsonNode();
            for (int i = 1; quality != null; i++) {
                if ((quality = object.findChild("quality", new int[]{i})) != null) {
                    QualityItem item = new QualityItem();
                    item.id = (String) quality.fields.get("id");
                    item.name = (String) quality.fields.get("name");
                    item.size = (String) quality.fields.get("size");
                    ((DownloadBuyInfo) info).qualities.addElement(item);
                }
            }
        }
        return info;
    }

    protected void buildUrl(Hashtable request_args) {
        Object video_id = request_args.get("video_id");
        Object video_buy_type = request_args.get("video_buy_type");
        Object lng_id = request_args.get("lng_id");
        if (video_id != null && video_buy_type != null && lng_id != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("http://api.tvclient.example/buy_info.php?");
            buffer.append("&video_id=").append(video_id);
            buffer.append("&type=").append(video_buy_type);
            buffer.append("&lng_id=").append(lng_id);
            uri = buffer.toString();
        } else {
            uri = "http://api.tvclient.example/buy_info.php?";
        }
    }

    protected void handleResult(int commandId) {
        AppState state = TVMIDlet.getState();
        ProgramState ps = state.program;
        ps.buyInfo = (VideoBuyInfo) this.result;
        EpisodeItem video = ps.video;
        String video_buy_type = (String) getParams().get("video_buy_type");

        if (video_buy_type.equals("dwn")) {
            video.downloadBought = "1";
        } else if (video_buy_type.equals("pl")) {
            video.playBought = "1";
        }

        Hashtable api_request = new Hashtable();
        api_request.put("lng_id", TVMIDlet.getLanguageId());

        HttpRequestThread worker = new HttpRequestThread(app, api_request, this.action);
        new Thread(worker).start();
    }
}
