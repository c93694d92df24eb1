package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;
import ru.TVMIDlet;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.talrolor.client.model.data.items.HelpTheme;
import ru.calrinia.HelpScreen;

public final class HelpThemesRequest extends ApiRequest
{

    public HelpThemesRequest(TVMIDlet midlet, Hashtable hashtable, int requestId)
    {
        super(midlet, hashtable, 22);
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
        if((node = root.findByPath("help_themes", index)) != null)
        {
            XmlNode child = new XmlNode();
            for(int n = 1; child != null; n++)
                if((child = node.findByPath("theme", new int[] {
    n
})) != null)
                {
                    HelpTheme helptheme = new HelpTheme();
                    helptheme.id = (String)child.attributes.get("id");
                    helptheme.name = (String)child.attributes.get("name");
                    vector.addElement(helptheme);
                }

        }
        return vector;
    }

    protected final void buildUrl(Hashtable hashtable)
    {
        String language;
        if((language = (String)hashtable.get("lng_id")) != null)
        {
            StringBuffer stringbuffer;
            (stringbuffer = new StringBuffer()).append("http://api.service.example/help_themes.php?");
            stringbuffer.append("lng_id=").append(language);
            uri = stringbuffer.toString();
            return;
        } else
        {
            uri = "http://api.service.example/help_themes.php?";
            return;
        }
    }

    protected final void handleResult(int requestId)
    {
        (TVMIDlet.getState()).profile.helpThemes = (Vector)result;
        if(requestId == 22)
            HelpScreen.show(app);
    }
}
