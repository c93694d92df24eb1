/*
 * Loads the mobile operators for a language and country and shows them as a selectable list.
 * parseResponse builds a Vector of OperatorItem from the operator elements, taking the id
 * attribute and the element text as name, or returns an ErrorInfo. handleResult redraws the whole
 * navigator screen with that list. Action 9 wires each entry and the back key to settings actions;
 * action 13 wires them to payment actions and preselects the current operator. Any other action
 * leaves the screen unchanged.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;

import ru.TVMIDlet;
import ru.tv.app.actions.PaymentBackAction;
import ru.tv.app.actions.PaymentOperatorAction;
import ru.tv.app.actions.SettingsBackAction;
import ru.tv.app.actions.SettingsOperatorAction;
import ru.ui.images.ImageStore;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.talrolor.client.model.data.items.OperatorItem;
import ru.talrolor.ui.Navigator;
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
        XmlParser parser = new XmlParser();
        XmlNode root = parser.parse( streamToString );
        XmlNode operators;
        XmlNode errorNode;

        int[] path = new int[1]; path[0] = 1;
        if ((errorNode = root.findByPath("error", path)) != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.id = (String) errorNode.attributes.get("id");
            errorInfo.message = errorNode.getText();
            return errorInfo;
        }

        if( ( operators = root.findByPath( "operators", path )) != null) {
            // The new XmlNode only lets the first test pass; i advances on each hit, and the loop
            // stops at the first index with no operator element.
            XmlNode operatorNode = new  XmlNode();
            int i = 1;
            while (operatorNode != null) {
                if ((operatorNode = operators.findByPath( "operator", new int[]{i})) != null) {
                    OperatorItem item = new OperatorItem();
                    item.id = (String) operatorNode.attributes.get( "id" );
                    item.name = operatorNode.getText();
                    result.addElement( item );
                    i++;
                }
            }

        }
        return result;
    }

    protected final void buildUrl(final Hashtable params) {

        final Object langId = params.get( "lng_id" );
        final Object countryCode = params.get( "country_code" );

        if (langId == null || countryCode == null ) {
            // With either parameter missing no query is added; unlike the other requests, the
            // parameters follow the ? directly, without a leading &.
            uri =  "http://api.tvservice.example/operators.php?";
        } else {
            uri =  "http://api.tvservice.example/operators.php?"
                 + "lng_id=" + langId + "&country_code=" + countryCode;
        }
    }

       protected final void handleResult(int action) {
        // The two branches differ only in the back action, the item handler and the preselection;
        // branch 9 also drops the saved operator and time zone first.
        if (action == 9) {
            SettingsStore.deleteOperator();
            SettingsStore.deleteTimeZone();
            Vector operators = (Vector) result;
            Navigator navigator = TVMIDlet.getNavigator();
            // The navigator contents and the event queue subscriptions are cleared before the new
            // items are added, so nothing from the previous screen remains; System.gc is only a
            // request to the VM.
            navigator.clear();
            TVMIDlet.getEventQueue().subscriptions.removeAllElements();
            System.gc();
            LabelItem labelItem = new LabelItem(ImageStore.getInstance().getIcon(22), ActionProvider.texts[28]);
            navigator.add(labelItem);
            CaptionedItem softBar = new CaptionedItem();
            softBar.setRightLabel(ActionProvider.texts[2]);
            softBar.setRightAction(new SettingsBackAction(app, Config.rightSoftKey));
            softBar.setInfo(ActionProvider.texts[105]);
            navigator.setSoftBar(softBar);
            ScrollList list = new ScrollList(navigator.getContentHeight());
            // Each operator adds two list entries, its text item followed by a GapItem.
            for (int i = 0; i < operators.size(); i++) {
                OperatorItem item = (OperatorItem) operators.elementAt(i);
                TextListItem tlitem = new TextListItem(item.name, 0);
                tlitem.setHandler(new SettingsOperatorAction(app, item));
                list.addItem(tlitem);
                list.addItem(new GapItem());
            }
            navigator.add(list);
            TVMIDlet.getNavigator().refresh();
        }
        if (action == 13) {
            Vector operators = (Vector) result;
            // selectedIndex stays 0 when no id matches, and with several matches the last one
            // wins. For example, ids 3, 5 and 8 with current id 5 give selectedIndex 1, so the
            // list is scrolled by 1. The state's operator and its id must be non-null; otherwise
            // the NullPointerException ends in run's generic error message.
            int selectedIndex = 0;
            Navigator navigator = TVMIDlet.getNavigator();
            navigator.clear();
            TVMIDlet.getEventQueue().subscriptions.removeAllElements();
            System.gc();
            LabelItem labelItem = new LabelItem(ImageStore.getInstance().getIcon(22), ActionProvider.texts[28]);
            navigator.add(labelItem);
            CaptionedItem softBar = new CaptionedItem();
            softBar.setRightLabel(ActionProvider.texts[2]);
            softBar.setRightAction(new PaymentBackAction(app, Config.rightSoftKey));
            softBar.setInfo(ActionProvider.texts[105]);
            navigator.setSoftBar(softBar);
            ScrollList list = new ScrollList(navigator.getContentHeight());
            for (int i = 0; i < operators.size(); i++) {
                OperatorItem item = (OperatorItem) operators.elementAt(i);
                TextListItem tlitem = new TextListItem(item.name, 0);
                tlitem.setHandler(new PaymentOperatorAction(app, item));
                list.addItem(tlitem);
                list.addItem(new GapItem());

                // preselect the operator that is currently chosen
                if (TVMIDlet.getState().operator.id.equals(item.id)) {
                    selectedIndex = i;
                }
            }
            list.scrollBy( selectedIndex );
            navigator.add(list);
            TVMIDlet.getNavigator().refresh();
        }
    }
}
