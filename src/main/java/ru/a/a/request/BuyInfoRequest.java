/*
 * Fetches purchase details for a video and records the purchase in shared program state. buildUrl
 * turns the video id, buy type and language into a query string. parseResponse turns the UTF-8 XML
 * reply into either an ErrorInfo or a VideoBuyInfo whose subtype follows the request's
 * video_buy_type parameter. handleResult then stores that object as the program's buyInfo, marks
 * the current video as bought for that type, and starts an AllRequest on a new thread with the
 * current language.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;
import ru.TVMIDlet;
import ru.client.tv.state.AppState;
import ru.client.tv.state.ProgramState;
import ru.talrolor.client.model.data.items.DownloadBuyInfo;
import ru.talrolor.client.model.data.items.EpisodeItem;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.talrolor.client.model.data.items.PlayBuyInfo;
import ru.talrolor.client.model.data.items.Quality;
import ru.talrolor.client.model.data.items.VideoBuyInfo;

public final class BuyInfoRequest extends ApiRequest {
    public BuyInfoRequest(TVMIDlet app, Hashtable request_args, int command_id) {
        super(app, request_args, command_id);
    }

    protected Object parseResponse(byte[] data) throws UnsupportedEncodingException {
        VideoBuyInfo info = null;
        String response = new String(data, "UTF-8");
        XmlParser parser = new XmlParser();
        XmlNode root = parser.parse(response);
        XmlNode object;
        // The one-element array is the match index given to findByPath, so each lookup below takes
        // the first error or buy_info node.
        int[] counter = {1};

        // An error node is checked first and, when present, is returned in place of any buy
        // information.
        if ((object = root.findByPath("error", counter)) != null) {
            ErrorInfo error = new ErrorInfo();
            error.id = (String) object.attributes.get("id");
            error.message = object.getText();
            return error;

        } else if ((object = root.findByPath("buy_info", counter)) != null) {
            // The subtype comes from the request parameters, not the reply: "dwn" gives a
            // DownloadBuyInfo, "pl" a PlayBuyInfo.
            String buyType = (String) getParams().get("video_buy_type");
            if (buyType.equals("dwn")) {
                info = new DownloadBuyInfo();
            } else if (buyType.equals("pl")) {
                info = new PlayBuyInfo();
            }
            object.attributes.get("message");
            info.name = (String) object.attributes.get("name");
            object.attributes.get("length");

            // quality entries are numbered from 1; stop at the first missing one
            XmlNode qualityNode = new XmlNode();
            // qualityNode starts as a non-null placeholder so the loop body runs at least once;
            // with two quality children, i=1 and i=2 add entries, i=3 returns null and the loop
            // ends.
            for (int i = 1; qualityNode != null; i++) {
                if ((qualityNode = object.findByPath("quality", new int[]{i})) != null) {
                    Quality quality = new Quality();
                    quality.level = (String) qualityNode.attributes.get("id");
                    quality.label = (String) qualityNode.attributes.get("name");
                    quality.size = (String) qualityNode.attributes.get("size");
                    ((DownloadBuyInfo) info).qualities.addElement(quality);
                }
            }
        }
        // Null when the reply has neither an error nor a buy_info node.
        return info;
    }

    /**
     * All three arguments are needed; for video 42, type dwn and language 1 the result is
     * "...buy_info.php?&video_id=42&type=dwn&lng_id=1", otherwise only the bare base address is
     * used.
     */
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
        // The parsed result is cast to VideoBuyInfo here.
        ps.buyInfo = (VideoBuyInfo) this.result;
        EpisodeItem video = ps.video;
        String video_buy_type = (String) getParams().get("video_buy_type");

        // The bought flag is a string, set to "1" on the current video for whichever type was
        // requested.
        if (video_buy_type.equals("dwn")) {
            video.downloadBought = "1";
        } else if (video_buy_type.equals("pl")) {
            video.playBought = "1";
        }

        Hashtable api_request = new Hashtable();
        api_request.put("lng_id", TVMIDlet.getLanguage());

        // The follow-up request reuses this request's action as its command id and runs on its own
        // thread, so handleResult returns without waiting for it.
        AllRequest worker = new AllRequest(app, api_request, this.action);
        new Thread(worker).start();
    }
}
