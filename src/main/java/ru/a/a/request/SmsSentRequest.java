package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.lite.json.JsonNode;
import com.lite.json.JsonParser;
import ru.TVMIDlet;
import ru.client.tv.actions.ChannelLinkAction;
import ru.client.tv.actions.CloseAction;
import ru.client.tv.actions.ScreenAction;
import ru.client.tv.actions.SmsAction;
import ru.client.tv.events.Command2;
import ru.client.tv.events.EventQueue;
import ru.client.tv.events.TextEvent;
import ru.client.tv.state.AppState;
import ru.client.tv.state.model.items.ErrorInfo;
import ru.client.tv.state.model.items.SmsInfo;
import ru.client.tv.ui.Navigator;
import ru.client.tv.ui.controls.CommandItem;
import ru.ui.widget.item.CenteredText;
import ru.ui.widget.item.GapItem;
import ru.ui.widget.item.InputItem;
import ru.client.tv.ui.controls.fields.TextItem;
import ru.ui.menu.ScrollList;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.a.a.c.c.widget.ImageLabel;
import ru.client.tv.ui.layout.labels.LabelItem;
import ru.client.tv.ui.screens.ScreenHolder;
import ru.zalneren.Config;
import ru.client.tv.util.Strings;
import ru.zalneren.TextFitter;

public final class SmsSentRequest extends ApiRequest {
    public SmsSentRequest(Hashtable request_args, TVMIDlet app, int command_id) {
        super(app, request_args, -1);
    }

    protected Object parseResponse(byte[] data) throws UnsupportedEncodingException {
        SmsInfo info = new SmsInfo();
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
        }

        object = root.findChild("sms_sent", counter);
        info.title = (String) object.fields.get("title");
        info.label = (String) object.fields.get("label");
        info.number = (String) object.fields.get("number");
        info.text = (String) object.fields.get("text");
        return info;
    }

    protected void buildUrl(Hashtable request_args) {
        Object short_number = request_args.get("sms_short_number");
        Object text = request_args.get("sms_text");
        Object status = request_args.get("sms_status");
        Object exception = request_args.get("sms_exception");

        if (short_number != null && text != null && status != null) {

            StringBuffer buffer = new StringBuffer();
            buffer.append("http://api.tvclient.example/sms_sent.php?");
            buffer.append("short_number=").append(short_number);
            buffer.append("&status=").append(status);
            buffer.append("&text=").append(TextFitter.encode(text.toString()));
            buffer.append("&exception=").append(TextFitter.encode(exception.toString()));
            buffer.append("&lng_id=").append(TVMIDlet.getLanguageId());

            uri = buffer.toString();
        } else {
            uri = "http://api.tvclient.example/sms_sent.php?";
        }
    }

    protected void handleResult(int commandId) {

        AppState state = TVMIDlet.getState();
        state.params = getParams();

        TVMIDlet app = this.app;
        SmsInfo info = (SmsInfo) result;

        // rebuild the screen with the SMS confirmation form
        Navigator nav = TVMIDlet.getNavigator();
        nav.clear();

        EventQueue events = TVMIDlet.getEvents();
        events.events.removeAllElements();
        System.gc();

        nav.add(new LabelItem(info.title));

        CaptionedItem captionedItem = new CaptionedItem();
        captionedItem.setSubtitle(Strings.labels[2]);

        AppState sstate = TVMIDlet.getState();
        String sms_send_area = (String) sstate.params.get("sms_send_area");
        if (sms_send_area != null && sms_send_area.equals("sms_send_from_channel")) {
            AppState state2 = TVMIDlet.getState();
            captionedItem.setSecondaryData(new ChannelLinkAction(app, Config.SMS_NUMBER_URL, state2.section.channel));

        } else if (sms_send_area != null && sms_send_area.equals("sms_send_from_cat_channel")) {
            captionedItem.setSecondaryData(new SmsAction(app, Config.SMS_NUMBER_URL));

        } else {
            captionedItem.setSecondaryData(new SmsAction(app, Config.SMS_NUMBER_URL));
        }

        captionedItem.setInfo(Strings.labels[105]);

        ImageLabel text_message = new ImageLabel(info.text, true);
        nav.addItem(captionedItem);
        nav.addImage(text_message);

        ScrollList list = new ScrollList(nav.getItems());

        ScreenHolder.current = new InputItem(info.number, 3);
        ScreenHolder.current.setHandler(new ScreenAction(ScreenHolder.current));
        ((CommandItem) ScreenHolder.current).setChildren(new Command2[]{
            new TextEvent(Strings.labels[107])
        });

        list.addItem(new TextItem(info.label, 1));
        list.addItem(new GapItem());
        list.addItem(ScreenHolder.current);
        list.addItem(new GapItem());

        CenteredText captionedItem2 = new CenteredText(Strings.labels[40]);
        captionedItem2.setChildren(new Command2[]{
            new TextEvent(Strings.labels[105])
        });
        captionedItem2.setHandler(new CloseAction(app));

        list.addItem(captionedItem2);
        list.addItem(new GapItem());

        nav.add(list);
        TVMIDlet.getNavigator().show();
    }
}
