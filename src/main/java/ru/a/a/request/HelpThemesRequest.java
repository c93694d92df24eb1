package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.lite.json.JsonNode;
import com.lite.json.JsonParser;
import ru.TVMIDlet;
import ru.a.a.model.server.data.ErrorInfo;
import ru.a.a.model.server.data.HelpTheme;
import ru.a.a.ui.screen.HelpScreen;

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
        if((node = root.getChild("help_themes", index)) != null)
        {
            JsonNode child = new JsonNode();
            for(int n = 1; child != null; n++)
                if((child = node.getChild("theme", new int[] {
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
