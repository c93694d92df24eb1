/*
 * Fetches the help texts of one theme in one language. It attaches them, as a Vector of HelpText
 * built from each text element's subject and text attributes, to the help theme held in the
 * profile state. parseResponse returns an ErrorInfo instead when the reply has an error element.
 * handleResult shows the help screen only when its operation id is 23.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;
import ru.TVMIDlet;
import ru.talrolor.client.model.data.items.Profile;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.talrolor.client.model.data.items.HelpText;
import ru.talrolor.client.model.data.items.HelpTheme;
import ru.calrinia.HelpScreen;

/**
 * Loads the help texts of a help theme.
 */
public final class HelpTextsRequest extends ApiRequest {

    public HelpTextsRequest(TVMIDlet app,Hashtable params, int operationId) {
        super(app, params, 23);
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
        items = node.findByPath("help_texts", path);

        if (items != null) {
            // The loop reads positions 1, 2, 3 and so on, and stops at the first missing one, so a
            // reply with no text elements gives an empty list.
            XmlNode textNode = new XmlNode();
            int index = 1;
            // Texts are looked up by their 1-based position until none is left.
            while (textNode != null) {
                textNode = items.findByPath("text", new int[]{index});

                if (textNode != null) {
                    HelpText helpText = new HelpText();
                    textNode.attributes.get("id");
                    helpText.subject = (String) textNode.attributes.get("subject");
                    helpText.text = (String) textNode.attributes.get("text");
                    result.addElement(helpText);
                }

                index++;

            }

        }

        return result;
    }

    protected final void buildUrl(Hashtable params) {
        String language = (String) params.get("lng_id");
        String themeId = (String) params.get("help_theme_id");
        // Both lng_id and help_theme_id are needed, and help_theme_id is sent under the name
        // theme_id. For example, lng_id ru and help_theme_id 7 give ?lng_id=ru&theme_id=7.
        if ((language != null) && (themeId != null)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("http://mobapi.service.example/help_texts.php?");
            buffer.append("lng_id=").append(language);
            buffer.append("&theme_id=").append(themeId);
            uri = buffer.toString();
        } else {
            uri = "http://mobapi.service.example/help_texts.php?";
        }
    }

    protected final void handleResult(int operationId) {
        Profile profile = TVMIDlet.getState().profile;
        HelpTheme theme = profile.helpTheme;
        // The profile must already hold a helpTheme. Its texts are replaced by this result, not
        // merged with earlier ones.
        theme.texts = (Vector) result;

        if (operationId == 23) {
            HelpScreen.show(app);
        }
    }
}
