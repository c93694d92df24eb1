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

    public CountriesRequest(TVMIDlet midlet, Hashtable hashtable, int requestId)
    {
        super(midlet, hashtable, requestId);
    }

    protected final Object parseResponse(byte data[])
        throws UnsupportedEncodingException
    {
        Vector vector = new Vector();
        String s = new String(data, "UTF-8");
        XmlParser parser = new XmlParser();
        XmlNode root = parser.parse(s);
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
            for(int n = 1; child != null; n++)
                if((child = node.findByPath("country", new int[] {
    n
})) != null)
                {
                    Country pais = new Country();
                    pais.code = (String)child.attributes.get("code");
                    pais.name = child.getText();
                    vector.addElement(pais);
                }

        }
        return vector;
    }

    protected final void buildUrl(Hashtable hashtable)
    {
        Object language;
        if((language = hashtable.get("lng_id")) != null)
            uri = (new StringBuffer()).append("http://api.service.example/countries.php?").append("&lng_id=").append(language).toString();
        else
            uri = "http://api.service.example/countries.php?";
    }

    protected final void handleResult(int requestId)
    {
        if(requestId == 3)
        {
            SettingsStore.deleteCountry();
            SettingsStore.deleteProviderId();
            SettingsStore.deleteTimeZone();
            TVMIDlet midlet = app;
            Object data = result;
            Navigator navigator = TVMIDlet.getNavigator();
            navigator.clear();
            (TVMIDlet.getEventQueue()).subscriptions.removeAllElements();
            System.gc();
            navigator.add(new LabelItem(ImageStore.getInstance().getIcon(20), ActionProvider.actions[27]));
            CaptionedItem bar = new CaptionedItem();
            bar.setSubtitle(ActionProvider.actions[2]);
            bar.setSecondaryData(new OpenSearchAction(midlet, Config.valueTwo));
            bar.setInfo(ActionProvider.actions[105]);
            navigator.setSoftBar(bar);
            ScrollList list = new ScrollList(navigator.getContentHeight());
            Vector countries = (Vector)data;
            for(int n = 0; n < countries.size(); n++)
            {
                Country pais = (Country)countries.elementAt(n);
                TextListItem textlistitem = new TextListItem(pais.name, 0);
                textlistitem.setHandler(new AgreementItem(midlet, pais));
                list.addItem(textlistitem);
                list.addItem(new GapItem());
            }

            navigator.add(list);
            TVMIDlet.getNavigator().refresh();
        }
        if(requestId == 12)
        {
            TVMIDlet midlet = app;
            Object data = result;
            Navigator navigator = TVMIDlet.getNavigator();
            navigator.clear();
            (TVMIDlet.getEventQueue()).subscriptions.removeAllElements();
            System.gc();
            navigator.add(new LabelItem(ImageStore.getInstance().getIcon(20), ActionProvider.actions[27]));
            CaptionedItem bar = new CaptionedItem();
            bar.setSubtitle(ActionProvider.actions[2]);
            bar.setSecondaryData(new CountryItem(midlet, Config.valueTwo));
            bar.setInfo(ActionProvider.actions[105]);
            navigator.setSoftBar(bar);
            ScrollList list = new ScrollList(navigator.getContentHeight());
            Vector countries = (Vector)data;
            int selected = 0;
            for(int n = 0; n < countries.size(); n++)
            {
                Country pais1 = (Country)countries.elementAt(n);
                TextListItem textlistitem1 = new TextListItem(pais1.name, 0);
                textlistitem1.setHandler(new ZoneItem(midlet, pais1));
                list.addItem(textlistitem1);
                list.addItem(new GapItem());
                // the current country becomes the selected entry
                if((TVMIDlet.getState()).country.code.equals(pais1.code))
                    selected = n;
            }

            list.scrollBy(selected);
            navigator.add(list);
            TVMIDlet.getNavigator().refresh();
        }
    }
}
