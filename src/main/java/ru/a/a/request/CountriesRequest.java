/*
 * Fetches the country list from the service, parses the XML reply and builds a country-selection
 * screen. parseResponse returns an ErrorInfo when the reply has an error element; otherwise it
 * returns a Vector of Country, which is empty without a countries element. buildUrl sets the
 * address, with an optional language id. handleResult rebuilds the navigator for request id 3,
 * where the stored country, operator and zone are deleted and each country leads to an
 * AgreementItem. For id 12, each country leads to a ZoneItem and the current country is
 * preselected.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;
import ru.TVMIDlet;
import ru.tv.app.actions.AgreementItem;
import ru.tv.app.actions.CountryItem;
import ru.tv.app.actions.OpenSearchAction;
import ru.tv.app.actions.ZoneItem;
import ru.ui.images.ImageStore;
import ru.talrolor.client.model.data.items.Country;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.talrolor.ui.Navigator;
import ru.ui.widget.item.GapItem;
import ru.ui.widget.item.TextListItem;
import ru.ui.menu.ScrollList;
import ru.ui.item.LabelItem;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.zalneren.ActionProvider;
import ru.zalneren.Config;
import ru.zalneren.SettingsStore;

public final class CountriesRequest extends ApiRequest
{

    public CountriesRequest(TVMIDlet midlet, Hashtable params, int requestId)
    {
        super(midlet, params, requestId);
    }

    protected final Object parseResponse(byte data[])
        throws UnsupportedEncodingException
    {
        Vector countries = new Vector();
        String xml = new String(data, "UTF-8");
        XmlParser parser = new XmlParser();
        XmlNode root = parser.parse(xml);
        int index[] = {
            1
        };
        XmlNode node;
        if((node = root.findByPath("error", index)) != null)
        {
            ErrorInfo error = new ErrorInfo();
            error.id = (String)node.attributes.get("id");
            error.message = node.getText();
            return error;
        }
        if((node = root.findByPath("countries", index)) != null)
        {
            XmlNode child = new XmlNode();
            // child starts as a placeholder node only so that the loop condition passes the first
            // time. The loop reads country 1, 2, 3 and so on, and stops at the first index with no
            // match, so a gap in the numbering ends the list.
            for(int n = 1; child != null; n++)
                if((child = node.findByPath("country", new int[] {
    n
})) != null)
                {
                    Country country = new Country();
                    country.code = (String)child.attributes.get("code");
                    country.name = child.getText();
                    countries.addElement(country);
                }

        }
        return countries;
    }

    protected final void buildUrl(Hashtable params)
    {
        Object language;
        // With a language, the query becomes "?&lng_id=" followed by its value; without one, no
        // parameters are added.
        if((language = params.get("lng_id")) != null)
            uri = (new StringBuffer()).append("http://api.service.example/countries.php?").append("&lng_id=").append(language).toString();
        else
            uri = "http://api.service.example/countries.php?";
    }

    protected final void handleResult(int requestId)
    {
        if(requestId == 3)
        {
            // The stored country, operator and time zone are deleted, so the choice starts again
            // from the country.
            SettingsStore.deleteCountry();
            SettingsStore.deleteOperator();
            SettingsStore.deleteTimeZone();
            TVMIDlet midlet = app;
            Navigator navigator = TVMIDlet.getNavigator();
            // The screen and every event subscription are cleared before the new bar is built.
            // CaptionedItem subscribes itself in its constructor, so clearing afterwards would
            // unhook it.
            navigator.clear();
            (TVMIDlet.getEventQueue()).subscriptions.removeAllElements();
            System.gc();
            navigator.add(new LabelItem(ImageStore.getInstance().getIcon(20), ActionProvider.texts[27]));
            CaptionedItem bar = new CaptionedItem();
            bar.setRightLabel(ActionProvider.texts[2]);
            bar.setRightAction(new OpenSearchAction(midlet, Config.rightSoftKey));
            bar.setInfo(ActionProvider.texts[105]);
            navigator.setSoftBar(bar);
            ScrollList list = new ScrollList(navigator.getContentHeight());
            // result must be the country Vector here, because an ErrorInfo would fail this cast.
            Vector countries = (Vector)result;
            for(int n = 0; n < countries.size(); n++)
            {
                Country country = (Country)countries.elementAt(n);
                TextListItem countryItem = new TextListItem(country.name, 0);
                countryItem.setHandler(new AgreementItem(midlet, country));
                list.addItem(countryItem);
                // Each country is followed by a GapItem, so the list holds two items for each
                // country.
                list.addItem(new GapItem());
            }

            navigator.add(list);
            TVMIDlet.getNavigator().refresh();
        }
        if(requestId == 12)
        {
            TVMIDlet midlet = app;
            Navigator navigator = TVMIDlet.getNavigator();
            navigator.clear();
            (TVMIDlet.getEventQueue()).subscriptions.removeAllElements();
            System.gc();
            navigator.add(new LabelItem(ImageStore.getInstance().getIcon(20), ActionProvider.texts[27]));
            CaptionedItem bar = new CaptionedItem();
            bar.setRightLabel(ActionProvider.texts[2]);
            bar.setRightAction(new CountryItem(midlet, Config.rightSoftKey));
            bar.setInfo(ActionProvider.texts[105]);
            navigator.setSoftBar(bar);
            ScrollList list = new ScrollList(navigator.getContentHeight());
            Vector countries = (Vector)result;
            // selected stays 0 when no country matches. The state's country must be set, because
            // its code is read for every entry.
            int selected = 0;
            for(int n = 0; n < countries.size(); n++)
            {
                Country country = (Country)countries.elementAt(n);
                TextListItem countryItem = new TextListItem(country.name, 0);
                countryItem.setHandler(new ZoneItem(midlet, country));
                list.addItem(countryItem);
                list.addItem(new GapItem());
                // the current country becomes the selected entry
                if((TVMIDlet.getState()).country.code.equals(country.code))
                    selected = n;
            }

            list.scrollBy(selected);
            navigator.add(list);
            TVMIDlet.getNavigator().refresh();
        }
    }
}
