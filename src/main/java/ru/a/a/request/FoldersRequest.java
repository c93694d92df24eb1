/*
 * Fetches the channel folders for a language and parses them into Folder objects. Once they are
 * stored in the section state, it either chains to a channel request for the folder with id "0" or
 * finishes the operation itself. parseResponse returns an ErrorInfo when the reply has an error
 * element, otherwise a Vector of folders that may be empty. handleResult passes its operation id
 * on to the channel request, so ChannelsRequest decides the final step when the section is loaded.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;
import ru.TVMIDlet;
import ru.client.tv.state.SectionState;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.talrolor.client.model.data.items.Folder;
import ru.calrinia.MainMenuScreen;

/**
 * Loads the channel folders and stores them in the section state.
 */
public final class FoldersRequest extends ApiRequest {

    public FoldersRequest(Hashtable params, TVMIDlet app, int operationId) {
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
        items = node.findByPath("folders", path);

        if (items != null) {
            int index = 1;
            // The non-null placeholder makes the loop try position 1, and the first missing
            // position ends it, giving an empty Vector when there are no folder elements.
            XmlNode folderNode = new XmlNode();


            // Folders are looked up by their 1-based position until none is left.
            while (folderNode != null) {
                folderNode = items.findByPath("folder", new int[]{index});

                if (folderNode != null) {
                    Folder folder = new Folder();
                    folder.id = (String) folderNode.attributes.get("id");
                    folderNode.attributes.get("name");
                    folder.count = (String) folderNode.attributes.get("count");
                    result.addElement(folder);
                }

                index++;

            }




        }

        return result;
    }

    protected final void buildUrl(Hashtable params) {
        Object language = params.get("lng_id");
        // Without lng_id the endpoint is requested with no query; with lng_id ru the query is
        // ?&lng_id=ru.
        if (language != null) {
            uri = new StringBuffer().append("http://mobapi.service.example/folders.php?")
                    .append("&lng_id=").append(language).toString();
        } else {
            uri = "http://mobapi.service.example/folders.php?";
        }
    }

    protected final void handleResult(int operationId) {
        SectionState section = TVMIDlet.getState().section;
        // The new folder list replaces the old one before folder "0" is looked up.
        section.folders = (Vector) result;
        Folder folder = section.getFolder("0");

        if (section.loaded) {
            Hashtable params = new Hashtable();
            params.put("lng_id", TVMIDlet.getLanguage());
            // When no folder with id "0" is found, the literal "0" is still sent as the folder id.
            params.put("folder_id", folder != null ? folder.id : "0");
            ChannelsRequest channelsListRequest = new ChannelsRequest(params, app, operationId);
            Thread channelsRequestThread = new Thread(channelsListRequest);
            channelsRequestThread.start();
        } else {
            // Before the section is loaded no channels are fetched here. Operation 10 shows the
            // main menu and 4 starts AllRequest, matching the ends of
            // ChannelsRequest.handleResult; other ids do nothing.
            if (operationId == 10) {
                MainMenuScreen.show(app);
            } else if (operationId == 4) {
                Hashtable params = new Hashtable();
                params.put("lng_id", TVMIDlet.getLanguage());
                Thread channelsRequestThread = new Thread(new AllRequest(app, params, 4));
                channelsRequestThread.start();
            }
        }
    }
}
