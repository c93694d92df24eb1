package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.lite.json.JsonNode;
import com.lite.json.JsonParser;
import ru.TVMIDlet;
import ru.client.tv.state.AppState;
import ru.client.tv.state.ProgramState;
import ru.client.tv.state.SectionState;
import ru.client.tv.state.model.items.ChannelEntry;
import ru.client.tv.state.model.items.ChannelItem2;
import ru.client.tv.state.model.items.ErrorInfo;
import ru.client.tv.state.model.items.FavoriteResult;
import ru.client.tv.ui.screens.MainScreen;
import ru.calrinia.ScreenNavigator;

public final class FavoriteRequest extends ApiRequest {
    public FavoriteRequest(Hashtable request_args, TVMIDlet app, int command_id) {
        super(app, request_args, command_id);
    }


    protected Object parseResponse(byte[] data) throws UnsupportedEncodingException {
        FavoriteResult info = null;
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

        } else if ((object = root.findChild("add_favorite", counter)) != null) {
            info = new FavoriteResult();
            object.fields.get("item_id");
            info.status = (String) object.fields.get("current_status");
        }
        return info;
    }

    protected void buildUrl(Hashtable request_args) {
        Object item_id = request_args.get("item_id");
        Object status = request_args.get("item_type");
        Object action = request_args.get("action");
        Object lng_id = request_args.get("lng_id");

        if (item_id != null && lng_id != null && status != null && action != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("http://api.tvclient.example/add_favorite.php?");
            buffer.append("item_id=").append(item_id);
            buffer.append("&type=").append(status);
            buffer.append("&favorite=").append(action);
            buffer.append("&lng_id=").append(lng_id);
            uri = buffer.toString();
        } else {
            uri = "http://api.tvclient.example/add_favorite.php?";
        }
    }

    protected void handleResult(int commandId) {

        String item_type = getParams().get("item_type").toString();
        String action = getParams().get("action").toString();

        FavoriteResult favorite = (FavoriteResult) this.result;

        if (item_type.equals("ch")) {
            AppState state = TVMIDlet.getState();
            SectionState sstate = state.section;

            if (action.equals("1") && favorite.status.equals("1")) {
                ChannelItem2 channelItem = sstate.channel;
                ChannelEntry fc = sstate.getEntry("0");
                fc.count = Integer.toString(Integer.parseInt(fc.count) + 1);
                fc.items.addElement(channelItem);
            }

            if (action.equals("0") && favorite.status.equals("0")) {
                ChannelEntry fc = sstate.getEntry("0");
                fc.remove(sstate.channel);
                fc.count = Integer.toString(Integer.parseInt(fc.count) - 1);
            }
        }

        if (item_type.equals("vid")) {
            AppState state = TVMIDlet.getState();
            ProgramState pstate = state.program;

            if (action.equals("1") && favorite.status.equals("1")) {
                pstate.video.favorite = "1";
            }

            if (action.equals("0") && favorite.status.equals("0")) {
                pstate.video.favorite = "0";
            }
        }

        if (commandId == 0) {
            ScreenNavigator.open(app);
        }
        if (commandId == 19) {
            MainScreen.open(app);
        }
    }
}
