/*
 * Fetches the channel catalogue for a language and folder and displays it. parseResponse either
 * returns an ErrorInfo, or fills the header fields of the shared ChannelInfo in app state and
 * returns a Vector of every folder item followed by every channel item. handleResult stores that
 * Vector in the same ChannelInfo. It then adjusts the current folder and the folder history
 * according to which flag key appears in the request parameters, and opens a screen.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;

import ru.TVMIDlet;
import ru.client.tv.state.AppState;
import ru.talrolor.client.model.data.items.ChannelInfo;
import ru.talrolor.client.model.data.items.ChannelItem;
import ru.talrolor.client.model.data.items.ChannelItem2;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.calrinia.PackageScreen;
import ru.calrinia.ScreenNavigator;

public final class ChannelListRequest extends ApiRequest {

    public ChannelListRequest( Hashtable params, TVMIDlet app, int action ) {
        // The action argument is not forwarded; the base class always receives -1.
        super( app, params, -1 );
    }
    
    protected final Object parseResponse( final byte[] data ) throws UnsupportedEncodingException {
        ChannelInfo channelInfo;
        ChannelItem folder;
        ChannelItem2 channel;
        XmlNode root;
        XmlNode channels_node;
        XmlNode folder_node;
        XmlNode channel_node;
        XmlNode errorNode;
        AppState state;
        Vector result = new Vector();
        String streamToString = new String(data,"UTF-8");
        XmlParser parser = new XmlParser();
        root = parser.parse(streamToString);
        int[] path = new int[1];
        path[0] = 1;
        // An error node makes the method return before the shared ChannelInfo is touched.
        if ((errorNode = root.findByPath("error", path)) != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.id = (String) errorNode.attributes.get("id");
            errorInfo.message = errorNode.getText();
            return errorInfo;
        }
        channels_node = root.findByPath("channels", path);
        state = TVMIDlet.getState();
        channelInfo = state.channelInfo;
        // The header fields are written into the shared state object here during parsing, ahead of
        // handleResult.
        if (channels_node != null) {
            channelInfo.message = (String) channels_node.attributes.get("msg");
            channelInfo.title = (String) channels_node.attributes.get("name");
            channelInfo.imageEnabled = (String) channels_node.attributes.get("showtop");
            channelInfo.subtitle = (String) channels_node.attributes.get("description");
            channelInfo.free = (String) channels_node.attributes.get("free");
            channelInfo.imageUrl = (String) channels_node.attributes.get("logo_link");
            channelInfo.imageSize = (String) channels_node.attributes.get("logo_size");
            channelInfo.smsNumber = (String) channels_node.attributes.get("smsnumber");
            channelInfo.smsText = (String) channels_node.attributes.get("smstext");
            int i = 1;
            // The throwaway XmlNode only makes the condition true on the first pass; indices run
            // 1, 2, 3 and so on, and the loop ends at the first index where findByPath returns
            // null.
            for (folder_node = new XmlNode(); folder_node != null; i++) {
                if ((folder_node = channels_node.findByPath("folder", new int[]{i})) != null) {
                    folder = new ChannelItem();
                    folder.id = (String) folder_node.attributes.get("id");
                    folder.name = (String) folder_node.attributes.get("name");
                    result.addElement(folder);
                }
            }
            // Channels are appended after all folders, so two folders and three channels end up at
            // indices 0 to 1 and 2 to 4 of the Vector.
            int j = 1;
            for (channel_node = new XmlNode(); channel_node != null; j++) {
                if ((channel_node = channels_node.findByPath("channel", new int[]{j})) != null) {
                    channel = new ChannelItem2();
                    channel.id = (String) channel_node.attributes.get("id");
                    channel.name = (String) channel_node.attributes.get("name");
                    channel_node.attributes.get("base_link");
                    channel_node.attributes.get("favorites");
                    channel.logoLink = (String) channel_node.attributes.get("logo_link");
                    channel.logoSize = (String) channel_node.attributes.get("logo_size");
                    channel.free = (String) channel_node.attributes.get("free");
                    channel.description = (String) channel_node.attributes.get("description");
                    channel.style = (String) channel_node.attributes.get("style");

                    // These three attributes are copied only when present, so otherwise the values
                    // ChannelItem2 starts with are kept.
                    if (channel_node.attributes.get("can_buy") != null) {
                        channel.canBuy = (String) channel_node.attributes.get("can_buy");
                    }
                    if (channel_node.attributes.get("have_program") != null) {
                        channel.haveProgram = (String) channel_node.attributes.get("have_program");
                    }
                    if (channel_node.attributes.get("have_video") != null) {
                        channel.haveVideo = (String) channel_node.attributes.get("have_video");
                    }
                    result.addElement(channel);
                }
            }
        }
        return result;
    }

    protected final void buildUrl( final Hashtable params ) {
        final Object folderId, langId;

        folderId = params.get("folder_id");
        langId = params.get("lng_id");

        // Both keys are needed; with either missing the bare endpoint is requested, while lng_id 1
        // and folder_id 7 give catchan.php?&lng_id=1&folder_id=7.
        if( folderId == null || langId == null )
            uri = "http://api.tvservice.example/catchan.php?";
        else
            uri = "http://api.tvservice.example/catchan.php?" + "&lng_id=" + langId + "&folder_id=" + folderId;
    }

    protected final void handleResult(int action) {
        ChannelInfo channelInfo;
        ChannelItem folder;
        channelInfo = TVMIDlet.getState().channelInfo;
        channelInfo.items = (Vector) result;
        folder = (ChannelItem) getParams().get("folder");
        // The flags are checked in this order and the first key present wins; their values are
        // ignored. refresh_package leaves currentFolder and the history unchanged.
        if (getParams().containsKey("refresh_package")) {
            // the current folder stays as it is
        } else if (getParams().containsKey("refresh_channel")) {
            // Replaces the section's channel with the equal instance from the fresh list, so it
            // carries the newly parsed fields; if none matches, the old object stays. This branch
            // opens ScreenNavigator and returns without showing PackageScreen.
            Vector items = channelInfo.items;
            ChannelItem2 currentChannel = TVMIDlet.getState().section.channel;
            for (int i = 0; i < items.size(); i++) {
                if (items.elementAt(i) instanceof ChannelItem2 && ((ChannelItem2)items.elementAt(i)).equals(currentChannel)) {
                    TVMIDlet.getState().section.channel=(ChannelItem2)items.elementAt(i);
                    System.out.println("Current channel "+((ChannelItem2)items.elementAt(i)).id);
                    break;
                }
            }
            ScreenNavigator.open(app);
            return;
        } else if (getParams().containsKey("back_to_channel_folder")) {
            ChannelItem currentFolder;
            currentFolder = null;
            // Going back pops the last folder from the history; with an empty history
            // currentFolder becomes null.
            if (!channelInfo.folderHistory.empty()) {
                currentFolder = (ChannelItem) channelInfo.folderHistory.pop();
            }
            channelInfo.currentFolder = currentFolder;
        } else {
            ChannelItem currentFolder;
            // Opening a folder pushes the previous current folder, unless it was null. It then
            // makes the folder from params current, which is null when no folder key was passed.
            currentFolder = channelInfo.currentFolder;
            channelInfo.currentFolder = folder;
            if (currentFolder != null) {
                channelInfo.folderHistory.addElement(currentFolder);
            }
        }
        PackageScreen.show(app);
    }
}
