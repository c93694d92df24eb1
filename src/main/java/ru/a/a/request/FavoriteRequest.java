/*
 * Adds or removes a channel or video from favourites and mirrors the server's answer in local
 * state. buildUrl needs item_id, item_type, action and lng_id. parseResponse reads current_status
 * from the add_favorite node into a FavoriteResult, or returns an ErrorInfo. handleResult compares
 * the requested action with that status and, only when they agree, updates either the folder with
 * id "0" for channels ("ch") or the current video's favorite flag for videos ("vid"). It then
 * opens a screen chosen by the command id.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;
import ru.TVMIDlet;
import ru.client.tv.state.AppState;
import ru.client.tv.state.ProgramState;
import ru.client.tv.state.SectionState;
import ru.talrolor.client.model.data.items.Folder;
import ru.talrolor.client.model.data.items.ChannelItem2;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.talrolor.client.model.data.items.FavoriteResult;
import ru.calrinia.MainScreen;
import ru.calrinia.ScreenNavigator;

public final class FavoriteRequest extends ApiRequest {
    public FavoriteRequest(Hashtable request_args, TVMIDlet app, int command_id) {
        super(app, request_args, command_id);
    }


    protected Object parseResponse(byte[] data) throws UnsupportedEncodingException {
        FavoriteResult info = null;
        String response = new String(data, "UTF-8");
        XmlParser parser = new XmlParser();
        XmlNode root = parser.parse(response);
        XmlNode object;
        // Passed as the match index, so the first error or add_favorite node is taken.
        int[] counter = {1};

        if ((object = root.findByPath("error", counter)) != null) {
            ErrorInfo error = new ErrorInfo();
            error.id = (String) object.attributes.get("id");
            error.message = object.getText();
            return error;

        } else if ((object = root.findByPath("add_favorite", counter)) != null) {
            info = new FavoriteResult();
            object.attributes.get("item_id");
            info.status = (String) object.attributes.get("current_status");
        }
        // Null when neither node is present.
        return info;
    }

    protected void buildUrl(Hashtable request_args) {
        Object item_id = request_args.get("item_id");
        Object item_type = request_args.get("item_type");
        Object action = request_args.get("action");
        Object lng_id = request_args.get("lng_id");

        // For item 7, type ch, action 1 and language 2 the address ends
        // "add_favorite.php?item_id=7&type=ch&favorite=1&lng_id=2"; if any value is missing, only
        // the base address is used.
        if (item_id != null && lng_id != null && item_type != null && action != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("http://api.tvclient.example/add_favorite.php?");
            buffer.append("item_id=").append(item_id);
            buffer.append("&type=").append(item_type);
            buffer.append("&favorite=").append(action);
            buffer.append("&lng_id=").append(lng_id);
            uri = buffer.toString();
        } else {
            uri = "http://api.tvclient.example/add_favorite.php?";
        }
    }

    protected void handleResult(int commandId) {

        // Both parameters are read with toString, so item_type and action must be present in the
        // request arguments.
        String item_type = getParams().get("item_type").toString();
        String action = getParams().get("action").toString();

        FavoriteResult favorite = (FavoriteResult) this.result;

        if (item_type.equals("ch")) {
            AppState state = TVMIDlet.getState();
            SectionState sstate = state.section;

            // Local state changes only when the server's status matches the requested action; a
            // mismatch leaves the folder untouched.
            if (action.equals("1") && favorite.status.equals("1")) {
                ChannelItem2 channelItem = sstate.channel;
                Folder favorites = sstate.getFolder("0");
                // The folder count is stored as a decimal string, so it is parsed, incremented and
                // formatted again: "4" becomes "5" before the current channel is appended.
                favorites.count = Integer.toString(Integer.parseInt(favorites.count) + 1);
                favorites.channels.addElement(channelItem);
            }

            if (action.equals("0") && favorite.status.equals("0")) {
                Folder favorites = sstate.getFolder("0");
                // The current section channel is removed and the count string decremented, "5"
                // becoming "4".
                favorites.remove(sstate.channel);
                favorites.count = Integer.toString(Integer.parseInt(favorites.count) - 1);
            }
        }

        if (item_type.equals("vid")) {
            AppState state = TVMIDlet.getState();
            ProgramState pstate = state.program;

            // Same agreement rule as for channels, applied to the current program video's favorite
            // string.
            if (action.equals("1") && favorite.status.equals("1")) {
                pstate.video.favorite = "1";
            }

            if (action.equals("0") && favorite.status.equals("0")) {
                pstate.video.favorite = "0";
            }
        }

        // Command id 0 opens the navigator screen and 19 the main screen; any other id leaves
        // navigation as it is.
        if (commandId == 0) {
            ScreenNavigator.open(app);
        }
        if (commandId == 19) {
            MainScreen.open(app);
        }
    }
}
