/*
 * Fetches the time zones for a language and country, parses them into TimeZoneInfo objects and
 * builds a zone picker screen from them. parseResponse returns an ErrorInfo for an error element,
 * otherwise a Vector of zones that may be empty. In handleResult, operation 8 first deletes the
 * stored zone, then builds a list whose rows use ZoneClickListener and whose start follows the
 * zone marked default. Operation 14 wires ZoneChangeListener and ZoneSelectListener instead and
 * starts at the zone in the app state. Both rebuild the navigator from scratch.
 */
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

public final class ZonesRequest extends ApiRequest {

    public ZonesRequest(TVMIDlet app,Hashtable params,int operationId) {
        super(app, params, operationId);
    }

    protected final Object parseResponse(byte[] bytes) throws UnsupportedEncodingException {
        Vector result = new Vector();
        String xml = new String(bytes, "UTF-8");
        XmlParser parser = new XmlParser();
        XmlNode node = parser.parse(xml);

        int[] path = {1};
        XmlNode items = node.findByPath("error", path);

        if (items != null) {
            ErrorInfo info = new ErrorInfo();
            info.id = (String) items.attributes.get("id");
            info.message = items.getText();
            return info;
        }
        items = node.findByPath("zones", path);


        if (items != null) {
            int index = 1;
            // The non-null placeholder lets the first lookup run, and the first position with no
            // zone element ends the loop.
            XmlNode zoneNode = new XmlNode();
            // Zones are looked up by their 1-based position until none is left.
            while (zoneNode != null) {
                zoneNode = items.findByPath("zone", new int[]{index});
                if (zoneNode != null) {
                    TimeZoneInfo timeZone = new TimeZoneInfo();
                    timeZone.id = (String) zoneNode.attributes.get("id");
                    // isDefault is true only for a default attribute of exactly "1".
                    timeZone.isDefault = ((String) zoneNode.attributes.get("default")).equals("1");
                    timeZone.displayName = (String) zoneNode.attributes.get("name");
                    timeZone.offset = (String) zoneNode.attributes.get("shift");
                    result.addElement(timeZone);
                }
                index++;
            }
        }
        return result;
    }

    protected final void buildUrl(Hashtable params) {
        Object language = params.get("lng_id");
        Object country = params.get("country_code");
        // Both lng_id and country_code are needed: ru and RU give ?lng_id=ru&country_code=RU.
        // Otherwise the bare endpoint is requested.
        if ((language != null) && (country != null)) {
            uri = new StringBuffer().append("http://mobapi.service.example/zones.php?").append("lng_id=")
                    .append(language)
                    .append("&country_code=").append(country).toString();
        } else {
            uri = "http://mobapi.service.example/zones.php?";
        }

    }

    protected final void handleResult(int operationId) {
        // Only operations 8 and 14 build a screen; any other id does nothing with the parsed
        // zones.
        if (operationId == 8) {
            SettingsStore.deleteTimeZone();
            Navigator navigator = TVMIDlet.getNavigator();
            // Clearing the navigator and the event subscriptions drops the previous screen's items
            // and their listeners before the new ones are added. The gc call then asks the VM to
            // reclaim them.
            navigator.clear();
            TVMIDlet.getEventQueue().subscriptions.removeAllElements();
            System.gc();
            LabelItem labelItem = new LabelItem(ImageStore.getInstance().getIcon(18),
                    ActionProvider.texts[33]);
            navigator.add(labelItem);
            CaptionedItem timeZoneNavItem = new CaptionedItem();
            timeZoneNavItem.setRightLabel(ActionProvider.texts[2]);
            // Here the right soft key gets the generic ActionListener, while each zone row carries
            // its own ZoneClickListener.
            timeZoneNavItem.setRightAction(new ActionListener(this.app, Config.rightSoftKey));
            timeZoneNavItem.setInfo(ActionProvider.texts[105]);
            navigator.setSoftBar(timeZoneNavItem);
            ScrollList list = new ScrollList(navigator.getContentHeight());
            Vector zones = (Vector) result;
            int counter = 0;
            TimeZoneInfo zone;
            TextItem zoneItem;
            int scrolledItem = 0;
            // The default zone is the one shown first.
            while (counter < zones.size()) {
                zone = (TimeZoneInfo) zones.elementAt(counter);
                zoneItem = new TextItem(zone.offset, zone.displayName, null, null);
                zoneItem.setHandler(new ZoneClickListener(app, zone));
                list.addItem(zoneItem);
                // Every zone row is followed by a GapItem spacer.
                list.addItem(new GapItem());
                // There is no break, so if several zones are marked default the last one wins.
                // With none marked, scrolledItem stays 0 and the list starts at the top.
                if (zone.isDefault) {
                    scrolledItem = counter;
                }
                counter++;
            }
            // scrollBy receives the zone's index, for example 2 when the third zone is the
            // default.
            list.scrollBy(scrolledItem);
            navigator.add(list);
            TVMIDlet.getNavigator().refresh();
        } else if (operationId == 14) {
            Navigator navigator = TVMIDlet.getNavigator();
            navigator.clear();
            TVMIDlet.getEventQueue().subscriptions.removeAllElements();
            System.gc();
            LabelItem labelItem = new LabelItem(ImageStore.getInstance().getIcon(18),
                    ActionProvider.texts[33]);
            navigator.add(labelItem);
            CaptionedItem timeZoneNavItem = new CaptionedItem();
            timeZoneNavItem.setRightLabel(ActionProvider.texts[2]);
            timeZoneNavItem.setRightAction(new ZoneSelectListener(this.app, Config.rightSoftKey));
            timeZoneNavItem.setInfo(ActionProvider.texts[105]);
            navigator.setSoftBar(timeZoneNavItem);
            ScrollList list = new ScrollList(navigator.getContentHeight());
            Vector zones = (Vector) result;
            int counter = 0;
            TimeZoneInfo zone;
            TextItem zoneItem;
            int scrolledItem = 0;
            // The currently selected zone is the one shown first.
            while (counter < zones.size()) {
                zone = (TimeZoneInfo) zones.elementAt(counter);
                zoneItem = new TextItem(zone.offset, zone.displayName, null, null);
                zoneItem.setHandler(new ZoneChangeListener(app, zone));
                list.addItem(zoneItem);
                list.addItem(new GapItem());
                // The app state must hold a current zone here. Zones are compared by id, so a zone
                // object from an earlier request still matches its counterpart in this list.
                if (TVMIDlet.getState().zone.id.equals(zone.id)) {
                    scrolledItem = counter;
                }
                counter++;
            }
            list.scrollBy(scrolledItem);
            navigator.add(list);
            TVMIDlet.getNavigator().refresh();
        }
    }
}
