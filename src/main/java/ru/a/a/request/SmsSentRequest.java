/*
 * Reports an SMS send attempt to the server and shows a confirmation form built from the reply.
 * buildUrl packs the short number, status, encoded text, encoded exception and current language
 * into the query. parseResponse yields an ErrorInfo or an SmsInfo with title, label, number and
 * text. handleResult saves the request parameters into the app state, clears the navigator and
 * event subscriptions, and rebuilds the screen. The new screen has a title, a soft bar whose right
 * action depends on sms_send_area, the message text, and a scroll list holding an input field for
 * the number and a close button.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;
import ru.TVMIDlet;
import ru.tv.app.actions.ChannelLinkAction;
import ru.tv.app.actions.CloseAction;
import ru.tv.app.actions.ScreenAction;
import ru.tv.app.actions.MenuAction;
import ru.a.a.events.Command2;
import ru.a.a.events.EventQueue;
import ru.a.a.events.TextEvent;
import ru.client.tv.state.AppState;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.talrolor.client.model.data.items.SmsInfo;
import ru.talrolor.ui.Navigator;
import ru.ui.widget.item.CenteredText;
import ru.ui.widget.item.GapItem;
import ru.ui.widget.item.InputItem;
import ru.ui.menu.ScrollList;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.a.a.c.c.widget.ImageLabel;
import ru.ui.item.LabelItem;
import ru.calrinia.ScreenHolder;
import ru.zalneren.Config;
import ru.zalneren.ActionProvider;
import ru.zalneren.TextFitter;

public final class SmsSentRequest extends ApiRequest {
    /**
     * The given command_id is not used; the superclass always receives -1.
     */
    public SmsSentRequest(Hashtable request_args, TVMIDlet app, int command_id) {
        super(app, request_args, -1);
    }

    protected Object parseResponse(byte[] data) throws UnsupportedEncodingException {
        SmsInfo info = new SmsInfo();
        String response = new String(data, "UTF-8");
        XmlParser parser = new XmlParser();
        XmlNode root = parser.parse(response);
        XmlNode object;
        int[] counter = {1};

        // An error node takes precedence and is returned instead of the SmsInfo.
        if ((object = root.findByPath("error", counter)) != null) {
            ErrorInfo error = new ErrorInfo();
            error.id = (String) object.attributes.get("id");
            error.message = object.getText();
            return error;
        }

        // Without an error node the reply is read as sms_sent, and its four attributes fill the
        // SmsInfo.
        object = root.findByPath("sms_sent", counter);
        info.title = (String) object.attributes.get("title");
        info.label = (String) object.attributes.get("label");
        info.number = (String) object.attributes.get("number");
        info.text = (String) object.attributes.get("text");
        return info;
    }

    protected void buildUrl(Hashtable request_args) {
        Object short_number = request_args.get("sms_short_number");
        Object text = request_args.get("sms_text");
        Object status = request_args.get("sms_status");
        // The exception is optional and becomes an empty string when absent; number, text and
        // status are required.
        Object exception = request_args.get("sms_exception");

        if (short_number != null && text != null && status != null) {

            StringBuffer buffer = new StringBuffer();
            buffer.append("http://api.tvclient.example/sms_sent.php?");
            buffer.append("short_number=").append(short_number);
            buffer.append("&status=").append(status);
            // Text and exception go through TextFitter.encode, while number and status are
            // appended as given.
            buffer.append("&text=").append(TextFitter.encode(text.toString()));
            buffer.append("&exception=").append(TextFitter.encode(exception == null ? "" : exception.toString()));
            // The language comes from the application, not from the request arguments.
            buffer.append("&lng_id=").append(TVMIDlet.getLanguage());

            uri = buffer.toString();
        } else {
            uri = "http://api.tvclient.example/sms_sent.php?";
        }
    }

    protected void handleResult(int commandId) {

        AppState state = TVMIDlet.getState();
        // Storing the parameters in the app state is what lets sms_send_area be read back from the
        // state below.
        state.params = getParams();

        SmsInfo info = (SmsInfo) result;

        // rebuild the screen with the SMS confirmation form
        Navigator nav = TVMIDlet.getNavigator();
        // The old screen items and every event subscription are dropped before the new form is
        // built, and a garbage collection is then requested.
        nav.clear();

        EventQueue events = TVMIDlet.getEventQueue();
        events.subscriptions.removeAllElements();
        System.gc();

        nav.add(new LabelItem(info.title));

        CaptionedItem captionedItem = new CaptionedItem();
        captionedItem.setRightLabel(ActionProvider.texts[2]);

        String sms_send_area = (String) TVMIDlet.getState().params.get("sms_send_area");
        // Only sends started from a channel link back to the current section channel; the
        // category-channel case and all other cases get a MenuAction.
        if (sms_send_area != null && sms_send_area.equals("sms_send_from_channel")) {
            captionedItem.setRightAction(new ChannelLinkAction(app, Config.rightSoftKey, TVMIDlet.getState().section.channel));

        } else if (sms_send_area != null && sms_send_area.equals("sms_send_from_cat_channel")) {
            captionedItem.setRightAction(new MenuAction(app, Config.rightSoftKey));

        } else {
            captionedItem.setRightAction(new MenuAction(app, Config.rightSoftKey));
        }

        captionedItem.setInfo(ActionProvider.texts[105]);

        ImageLabel text_message = new ImageLabel(info.text, true);
        nav.setSoftBar(captionedItem);
        nav.add(text_message);

        // The list height is taken from the navigator after the title, soft bar and message have
        // been added.
        ScrollList list = new ScrollList(nav.getContentHeight());

        // The input field is kept in the static ScreenHolder.current, and its ScreenAction handler
        // is given that same field.
        ScreenHolder.current = new InputItem(info.number, 3);
        ScreenHolder.current.setHandler(new ScreenAction(ScreenHolder.current));
        ScreenHolder.current.setChildren(new Command2[]{
            new TextEvent(ActionProvider.texts[107])
        });

        // This label is the ru.ui.widget.item LabelItem, not the ru.ui.item LabelItem used for the
        // title.
        list.addItem(new ru.ui.widget.item.LabelItem(info.label, 1));
        list.addItem(new GapItem());
        list.addItem(ScreenHolder.current);
        list.addItem(new GapItem());

        CenteredText closeButton = new CenteredText(ActionProvider.texts[40]);
        closeButton.setChildren(new Command2[]{
            new TextEvent(ActionProvider.texts[105])
        });
        // The close button's CloseAction handler is set after its text event children.
        closeButton.setHandler(new CloseAction(app));

        list.addItem(closeButton);
        list.addItem(new GapItem());

        nav.add(list);
        // The screen is redrawn once, after every item is in place.
        TVMIDlet.getNavigator().refresh();
    }
}
