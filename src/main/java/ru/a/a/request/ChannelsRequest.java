/*
 * Fetches the channel list for a language and folder, turns the XML reply into channel items and
 * stores them in the section state, then moves the app on according to the operation id. buildUrl
 * forms the query from the request parameters. parseResponse yields either an ErrorInfo, when the
 * reply carries an error element, or a Vector of ChannelItem2. handleResult takes that Vector from
 * result. FoldersRequest starts this request on its own thread with its own operation id, so the
 * branch chosen at the end of handleResult continues the chain begun there.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;
import ru.TVMIDlet;
import ru.client.tv.state.SectionState;
import ru.talrolor.client.model.data.items.ChannelItem2;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.talrolor.client.model.data.items.Folder;
import ru.calrinia.MainMenuScreen;
import ru.calrinia.PackageScreen;

public final class ChannelsRequest extends ApiRequest {

    public ChannelsRequest(Hashtable params, TVMIDlet app,
            int operationId) {
        super(app, params, operationId);
    }

    protected final Object parseResponse(byte[] bytes)
            throws UnsupportedEncodingException {

        Vector result = new Vector();
        String xml = new String(bytes, "UTF-8");
        XmlParser parser = new XmlParser();
        XmlNode node = parser.parse(xml);

        int[] path = {1};
        // An error element at the top takes precedence: its id attribute and text become an
        // ErrorInfo and no channels are read, so the caller gets a different type than the usual
        // Vector.
        XmlNode items = node.findByPath("error", path);

        if (items != null) {
            ErrorInfo info = new ErrorInfo();
            info.id = (String) items.attributes.get("id");
            info.message = items.getText();
            return info;
        }
        items = node.findByPath("channels", path);

        if (items != null) {
            int index = 1;
            // Starting from a non-null placeholder lets the loop run at least once. With no
            // channel elements the first lookup returns null and an empty Vector is returned.
            XmlNode channelNode = new XmlNode();

            // Channels are looked up by their 1-based position until none is left.
            while (channelNode != null) {
                channelNode = items.findByPath("channel", new int[]{index});

                if (channelNode != null) {
                    ChannelItem2 item = new ChannelItem2();
                    item.id = (String) channelNode.attributes.get("id");
                    item.name = (String) channelNode.attributes.get("name");
                    channelNode.attributes.get("base_link");
                    channelNode.attributes.get("favorites");
                    item.logoLink = (String) channelNode.attributes.get("logo_link");
                    item.logoSize = (String) channelNode.attributes.get("logo_size");
                    item.price = (String) channelNode.attributes.get("price");
                    channelNode.attributes.get("subscribe_balance");
                    channelNode.attributes.get("subscribe_period");
                    item.description = (String) channelNode.attributes.get("description");
                    item.style = (String) channelNode.attributes.get("style");

                    // can_buy, have_program and have_video are copied only when present, so an
                    // absent attribute leaves the field as ChannelItem2 sets it instead of writing
                    // null over it.
                    if (channelNode.attributes.get("can_buy") != null) {
                        item.canBuy = (String) channelNode.attributes.get("can_buy");
                    }


                    if (channelNode.attributes.get("have_program") != null) {
                        item.haveProgram = (String) channelNode.attributes.get("have_program");
                    }

                    if (channelNode.attributes.get("have_video") != null) {
                        item.haveVideo = (String) channelNode.attributes.get("have_video");
                    }

                    result.addElement(item);
                }
                index++;
            }


        }

        // With neither an error nor a channels element, the Vector comes back empty.
        return result;

    }

    protected final void buildUrl(Hashtable params) {

        Object folderId = params.get("folder_id");
        Object language = params.get("lng_id");

        // Both parameters must be present for any query to be added. For lng_id ru and folder_id 3
        // the query becomes ?&lng_id=ru&folder_id=3; otherwise only the bare endpoint is
        // requested.
        if ((folderId == null) || (language == null)) {
            uri = "http://mobapi.service.example/channels.php?";
        } else {
            uri = new StringBuffer().append("http://mobapi.service.example/channels.php?")
                    .append("&lng_id=")
                    .append(language)
                    .append("&folder_id=")
                    .append(folderId).toString();

        }
    }

    protected final void handleResult(int operationId) {

        SectionState section = TVMIDlet.getState().section;
        Vector channels = (Vector) result;

        // Once the section is loaded, the channels belong to the folder named by this request's
        // folder_id, so that parameter must be present; without such a folder they are not kept.
        // Before loading, they go to the section itself.
        if (section.loaded) {
            Folder folder = section.getFolder(getParams().get("folder_id").toString());
            if (folder != null) folder.channels = channels;
        } else {
            section.channels = channels;
        }

        // Operation 4 hands on to AllRequest on a new thread with the current language, 2 shows
        // the package screen and 10 the main menu. Any other id stops here with the data stored.
        if (operationId == 4) {
            Hashtable params = new Hashtable();
            params.put("lng_id", TVMIDlet.getLanguage());
            Thread channelsRequestThread = new Thread(new AllRequest(app, params, 4));
            channelsRequestThread.start();
        } else if (operationId == 2) {
            PackageScreen.show(app);
        } else if (operationId == 10) {
            MainMenuScreen.show(app);
        }
    }
}
