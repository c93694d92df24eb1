/*
 * Requests the list of help themes, reads each theme's id and name from its attributes, and stores
 * the list in the profile before showing the help screen. parseResponse returns an ErrorInfo for
 * an error reply; otherwise it returns a Vector of HelpTheme, which is empty without a help_themes
 * element.
 */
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

    public HelpThemesRequest(TVMIDlet midlet, Hashtable params, int requestId)
    {
        // Always passes 22 to the base constructor, whatever requestId the caller gives.
        super(midlet, params, 22);
    }

    protected final Object parseResponse(byte data[])
        throws UnsupportedEncodingException
    {
        Vector themes = new Vector();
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
        if((node = root.findByPath("help_themes", index)) != null)
        {
            XmlNode child = new XmlNode();
            // Same scan as for countries: theme 1, 2 and so on, until the first index with no
            // match.
            for(int n = 1; child != null; n++)
                if((child = node.findByPath("theme", new int[] {
    n
})) != null)
                {
                    HelpTheme theme = new HelpTheme();
                    theme.id = (String)child.attributes.get("id");
                    // Unlike a country, whose name is the element text, the theme name comes from
                    // an attribute.
                    theme.name = (String)child.attributes.get("name");
                    themes.addElement(theme);
                }

        }
        return themes;
    }

    protected final void buildUrl(Hashtable params)
    {
        String language;
        if((language = (String)params.get("lng_id")) != null)
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("http://api.service.example/help_themes.php?");
            buffer.append("lng_id=").append(language);
            uri = buffer.toString();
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
