package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;
import ru.TVMIDlet;
import ru.tv.app.actions.ActionListener;
import ru.tv.app.actions.ZoneChangeListener;
import ru.tv.app.actions.ZoneClickListener;
import ru.tv.app.actions.ZoneSelectListener;
import ru.ui.images.ImageStore;
import ru.client.tv.state.AppState;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.talrolor.client.model.data.items.TimeZoneInfo;
import ru.zalneren.ActionProvider;
import ru.zalneren.Config;
import ru.zalneren.SettingsStore;
import ru.talrolor.ui.Navigator;
import ru.ui.menu.ScrollList;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.ui.item.LabelItem;
import ru.ui.widget.item.GapItem;
import ru.ui.widget.item.TextItem;

/**
 * Loads the zones of a country and shows them as a list to choose from.
 */
public final class ZonesRequest extends ApiRequest {

    public ZonesRequest(TVMIDlet app,Hashtable params,int operationId) {
        super(app, params, operationId);
    }

    /**
     * Returns an ErrorInfo when the response has an error node, otherwise a Vector of
     * TimeZoneInfo. Every zone must carry a default field, and only "1" marks it.
     */
    protected final Object parseResponse(byte[] bytes) throws UnsupportedEncodingException {
        Vector result = new Vector();
        String _s = new String(bytes, "UTF-8");
        XmlParser jsonParser = new XmlParser();
        XmlNode node = jsonParser.parse(_s);

        int[] children = {1};
        XmlNode items = node.findByPath("error", children);

        if (items != null) {
            ErrorInfo info = new ErrorInfo();
            info.id = (String) items.attributes.get("id");
            info.message = items.getText();
            return info;
        }
        items = node.findByPath("zones", children);


        if (items != null) {
            int index = 1;
            // A non-null start makes the loop run at least once. It ends at the first index with
            // no zone.
            XmlNode operatorNode = new XmlNode();
            // Zones are looked up by their 1-based position until none is left.
            while (operatorNode != null) {
                operatorNode = items.findByPath("zone", new int[]{index});
                if (operatorNode != null) {
                    TimeZoneInfo timeZone = new TimeZoneInfo();
                    timeZone.id = (String) operatorNode.attributes.get("id");
                    boolean def = ((String) operatorNode.attributes.get("default")).equals("1");
                    timeZone.flag = def;
                    String value = (String) operatorNode.attributes.get("name");
                    timeZone.displayName = value;
                    value = (String) operatorNode.attributes.get("shift");
                    timeZone.offset = value;
                    result.addElement(timeZone);
                }
                index++;
            }
        }
        return result;
    }

    /**
     * Both lng_id and country_code are needed. Otherwise the plain zones URL is used.
     */
    protected final void buildUrl(Hashtable params) {
        Object language = params.get("lng_id");
        Object country = params.get("country_code");
        if ((language != null) && (country != null)) {
            uri = new StringBuffer().append("http://mobapi.service.example/zones.php?").append("lng_id=")
                    .append(language)
                    .append("&country_code=").append(country).toString();
        } else {
            uri = "http://mobapi.service.example/zones.php?";
        }

    }

    /**
     * Operation 8 drops the stored zone and opens the list from the default zone. Operation 14
     * keeps the stored zone and opens the list from the current one. Other ids do nothing.
     */
    protected final void handleResult(int operationId) {
        AppState application;
        
        if (operationId == 8) {
            SettingsStore.deleteTimeZone();
            Navigator manager = TVMIDlet.getNavigator();
            // The old screen and pending events are cleared, so nothing queued for the old items
            // runs against the new list. A collection is then requested before new items are
            // built.
            manager.clear();
            TVMIDlet.getEventQueue().subscriptions.removeAllElements();
            System.gc();
            LabelItem labelItem = new LabelItem(ImageStore.getInstance().getIcon(18),
                    ActionProvider.actions[33]);
            manager.add(labelItem);
            CaptionedItem timeZoneNavItem = new CaptionedItem();
            timeZoneNavItem.setSubtitle(ActionProvider.actions[2]);
            timeZoneNavItem.setSecondaryData(new ActionListener(this.app, Config.valueTwo));
            timeZoneNavItem.setInfo(ActionProvider.actions[105]);
            manager.setSoftBar(timeZoneNavItem);
            ScrollList list = new ScrollList(manager.getContentHeight());
            Vector zones = (Vector) result;
            int counter = 0;
            TimeZoneInfo zone;
            TextItem zoneItem;
            // scrolledItem is the index within zones, and each zone adds two list items, a text
            // and a gap. If no zone is default it stays 0. If several are default, the last one
            // wins.
            int scrolledItem = 0;
            // The default zone is the one shown first.
            while (counter < zones.size()) {
                zone = (TimeZoneInfo) zones.elementAt(counter);
                zoneItem = new TextItem(zone.offset, zone.displayName, null, null);
                zoneItem.setHandler(new ZoneClickListener(app, zone));
                list.addItem(zoneItem);
                list.addItem(new GapItem());
                if (zone.flag) {
                    scrolledItem = counter;
                }
                counter++;
            }
            list.scrollBy(scrolledItem);
            manager.add(list);
            TVMIDlet.getNavigator().refresh();
        } else if (operationId == 14) {
            Navigator manager = TVMIDlet.getNavigator();
            manager.clear();
            TVMIDlet.getEventQueue().subscriptions.removeAllElements();
            System.gc();
            LabelItem labelItem = new LabelItem(ImageStore.getInstance().getIcon(18),
                    ActionProvider.actions[33]);
            manager.add(labelItem);
            CaptionedItem timeZoneNavItem = new CaptionedItem();
            timeZoneNavItem.setSubtitle(ActionProvider.actions[2]);
            timeZoneNavItem.setSecondaryData(new ZoneSelectListener(this.app, Config.valueTwo));
            timeZoneNavItem.setInfo(ActionProvider.actions[105]);
            manager.setSoftBar(timeZoneNavItem);
            ScrollList list = new ScrollList(manager.getContentHeight());
            Vector zones = (Vector) result;
            int counter = 0;
            TimeZoneInfo zone;
            TextItem zoneItem;
            // scrolledItem is the index within zones. It stays 0 when no zone matches.
            int scrolledItem = 0;
            // The currently selected zone is the one shown first.
            while (counter < zones.size()) {
                zone = (TimeZoneInfo) zones.elementAt(counter);
                zoneItem = new TextItem(zone.offset, zone.displayName, null, null);
                zoneItem.setHandler(new ZoneChangeListener(app, zone));
                list.addItem(zoneItem);
                list.addItem(new GapItem());
                application = TVMIDlet.getState();
                // The current zone in the state must be set here. If ids repeat, the last match
                // wins.
                if (application.zone.id.equals(zone.id)) {
                    scrolledItem = counter;
                }
                counter++;
            }
            list.scrollBy(scrolledItem);
            manager.add(list);
            TVMIDlet.getNavigator().refresh();
        }
    }
}
