package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.lite.json.JsonNode;
import com.lite.json.JsonParser;

import ru.TVMIDlet;
import ru.tv.client.action.PaymentBackAction;
import ru.tv.client.action.PaymentOperatorAction;
import ru.tv.client.action.SettingsBackAction;
import ru.tv.client.action.SettingsOperatorAction;
import ru.ui.images.ImageStore;
import ru.tv.client.model.data.item.ErrorInfo;
import ru.tv.client.model.data.item.OperatorItem;
import ru.tv.client.ui.Navigator;
import ru.ui.widget.item.GapItem;
import ru.ui.widget.item.TextListItem;
import ru.ui.menu.ScrollList;
import ru.ui.item.LabelItem;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.zalneren.ActionProvider;
import ru.zalneren.Config;
import ru.zalneren.SettingsStore;

/**
 * Requests the list of mobile operators.
 */
public final class OperatorListRequest extends ApiRequest {

    public OperatorListRequest( TVMIDlet app, Hashtable params, int action ) {
        super( app, params, action);
    }

    /**
     * Parses response and returns a vector of operator items, or the error info
     * when the server reports an error.
     *
     * @param data data gathered from connection.
     * @return parsed data in form of model.
     */
    protected final Object parseResponse( final byte[] data ) throws UnsupportedEncodingException {
        Vector result = new Vector();
        final String streamToString = new String( data, "UTF-8" );
        JsonParser parser = new JsonParser();
        JsonNode root = parser.parse( streamToString );
        JsonNode operators;
        JsonNode _error;

        int[] _path = new int[1]; _path[0] = 1;
        if ((_error = root.getChild("error", _path)) != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.id = (String) _error.attributes.get("id");
            errorInfo.message = _error.getText();
            return errorInfo;
        }

        if( ( operators = root.getChild( "operators", _path )) != null) {
            JsonNode _node = new  JsonNode();
            int _i = 1;
            while (_node != null) {
                if ((_node = operators.getChild( "operator", new int[]{_i})) != null) {
                    OperatorItem item = new OperatorItem();
                    item.id = (String) _node.attributes.get( "id" );
                    item.name = _node.getText();
                    result.addElement( item );
                    _i++;
                }
            }

        }
        return result;
    }

    protected final void buildUrl(final Hashtable params) {

        final Object langId = params.get( "lng_id" );
        final Object countryCode = params.get( "country_code" );

        if (langId == null || countryCode == null ) {
            uri =  "http://api.tvservice.example/operators.php?";
        } else {
            uri =  "http://api.tvservice.example/operators.php?"
                 + "lng_id=" + langId + "&country_code=" + countryCode;
        }
    }

       protected final void handleResult(int action) {
        if (action == 9) {
            SettingsStore.clearOperator();
            SettingsStore.clearPayment();
            TVMIDlet app2 = app;
            Vector operators = (Vector) result;
            Navigator n = TVMIDlet.getNavigator();
            n.clear();
            TVMIDlet.getEventQueue().events.removeAllElements();
            System.gc();
            String downCaption = ActionProvider.texts[28];
            LabelItem down = new LabelItem(ImageStore.getInstance().getIcon(22), downCaption);
            n.setHeader(down);
            CaptionedItem p = new CaptionedItem();
            p.setCaption(ActionProvider.texts[2]);
            p.setAction(new SettingsBackAction(app2, Config.backScreen));
            p.setText(ActionProvider.texts[105]);
            n.setFooter(p);
            ScrollList ol = new ScrollList(n.getContentArea());
            for (int i = 0; i < operators.size(); i++) {
                OperatorItem item = (OperatorItem) operators.elementAt(i);
                TextListItem tlitem = new TextListItem(item.name, 0);
                tlitem.setAction(new SettingsOperatorAction(app2, item));
                ol.add(tlitem);
                ol.add(new GapItem());
            }
            n.setContent(ol);
            TVMIDlet.getNavigator().refresh();
        }
        if (action == 13) {
            TVMIDlet app2 = app;
            Vector operators = (Vector) result;
            int selectedIndex = 0;
            Navigator n = TVMIDlet.getNavigator();
            n.clear();
            TVMIDlet.getEventQueue().events.removeAllElements();
            System.gc();
            String downCaption = ActionProvider.texts[28];
            LabelItem down = new LabelItem(ImageStore.getInstance().getIcon(22), downCaption);
            n.setHeader(down);
            CaptionedItem p = new CaptionedItem();
            p.setCaption(ActionProvider.texts[2]);
            p.setAction(new PaymentBackAction(app2, Config.backScreen));
            p.setText(ActionProvider.texts[105]);
            n.setFooter(p);
            ScrollList ol = new ScrollList(n.getContentArea());
            for (int i = 0; i < operators.size(); i++) {
                OperatorItem item = (OperatorItem) operators.elementAt(i);
                TextListItem tlitem = new TextListItem(item.name, 0);
                tlitem.setAction(new PaymentOperatorAction(app2, item));
                ol.add(tlitem);
                ol.add(new GapItem());

                // preselect the operator that is currently chosen
                if (TVMIDlet.getState().operator.id.equals(item.id)) {
                    selectedIndex = i;
                }
            }
            ol.setSelectedIndex( selectedIndex );
            n.setContent(ol);
            TVMIDlet.getNavigator().refresh();
        }
    }
}
