package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.lite.json.JsonNode;
import com.lite.json.JsonParser;
import ru.TVMIDlet;
import ru.a.a.action.AgreementItem;
import ru.a.a.action.CountryItem;
import ru.a.a.action.ExitItem;
import ru.a.a.action.ZoneItem;
import ru.ui.images.ImageStore;
import ru.a.a.model.server.data.Country;
import ru.a.a.model.server.data.ErrorInfo;
import ru.a.a.ui.Navigator;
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
        JsonParser parser = new JsonParser();
        JsonNode root = parser.parse(s);
        int index[] = {
            1
        };
        JsonNode node;
        if((node = root.getChild("error", index)) != null)
        {
            ErrorInfo error = new ErrorInfo();
            error.id = (String)node.attributes.get("id");
            error.message = node.getText();
            return error;
        }
        if((node = root.getChild("countries", index)) != null)
        {
            JsonNode child = new JsonNode();
            for(int n = 1; child != null; n++)
                if((child = node.getChild("country", new int[] {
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
            (TVMIDlet.getEventQueue()).listeners.removeAllElements();
            System.gc();
            navigator.add(new LabelItem(ImageStore.getInstance().getIcon(20), ActionProvider.strings[27]));
            CaptionedItem bar = new CaptionedItem();
            bar.setSubtitle(ActionProvider.strings[2]);
            bar.setSecondaryData(new ExitItem(midlet, Config.mainScreen));
            bar.setInfo(ActionProvider.strings[105]);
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
            (TVMIDlet.getEventQueue()).listeners.removeAllElements();
            System.gc();
            navigator.add(new LabelItem(ImageStore.getInstance().getIcon(20), ActionProvider.strings[27]));
            CaptionedItem bar = new CaptionedItem();
            bar.setSubtitle(ActionProvider.strings[2]);
            bar.setSecondaryData(new CountryItem(midlet, Config.mainScreen));
            bar.setInfo(ActionProvider.strings[105]);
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
