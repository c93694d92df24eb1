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
        super( app, params, -1 );
    }
    
    protected final Object parseResponse( final byte[] data ) throws UnsupportedEncodingException {
        ChannelInfo ci;
        ChannelItem cgi;
        ChannelItem2 ci2;
        XmlNode root;
        XmlNode channels_node;
        XmlNode folder_node;
        XmlNode channel_node;
        XmlNode _error;
        AppState state;
        Vector result = new Vector();
        String streamToString = new String(data,"UTF-8");
        XmlParser parser = new XmlParser();
        root = parser.parse(streamToString);
        int[] _path = new int[1];
        _path[0] = 1;
        if ((_error = root.findByPath("error", _path)) != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.id = (String) _error.attributes.get("id");
            errorInfo.message = _error.getText();
            return errorInfo;
        }
        channels_node = root.findByPath("channels", _path);
        state = TVMIDlet.getState();
        ci = state.channelInfo; //ChannelInfo
        if (channels_node != null) {
            ci.message = (String) channels_node.attributes.get("msg");
            ci.title = (String) channels_node.attributes.get("name");
            ci.imageEnabled = (String) channels_node.attributes.get("showtop");
            ci.subtitle = (String) channels_node.attributes.get("description");
            ci.flag = (String) channels_node.attributes.get("free");
            ci.imageUrl = (String) channels_node.attributes.get("logo_link");
            ci.imageSize = (String) channels_node.attributes.get("logo_size");
            ci.smsNumber = (String) channels_node.attributes.get("smsnumber");
            ci.smsText = (String) channels_node.attributes.get("smstext");
            int i = 1;
            for (folder_node = new XmlNode(); folder_node != null; i++) {
                if ((folder_node = channels_node.findByPath("folder", new int[]{i})) != null) {
                    cgi = new ChannelItem();
                    cgi.id = (String) folder_node.attributes.get("id");
                    cgi.name = (String) folder_node.attributes.get("name");
                    result.addElement(cgi);
                }
            }
            int _i = 1;
            for (channel_node = new XmlNode(); channel_node != null; _i++) {
                if ((channel_node = channels_node.findByPath("channel", new int[]{_i})) != null) {
                    ci2 = new ChannelItem2();
                    ci2.id = (String) channel_node.attributes.get("id");
                    ci2.name = (String) channel_node.attributes.get("name");
                    channel_node.attributes.get("base_link");
                    channel_node.attributes.get("favorites");
                    ci2.logoLink = (String) channel_node.attributes.get("logo_link");
                    ci2.logoSize = (String) channel_node.attributes.get("logo_size");
                    ci2.free = (String) channel_node.attributes.get("free");
                    ci2.description = (String) channel_node.attributes.get("description");
                    ci2.style = (String) channel_node.attributes.get("style");

                    if (channel_node.attributes.get("can_buy") != null) {
                        ci2.canBuy = (String) channel_node.attributes.get("can_buy");
                    }
                    if (channel_node.attributes.get("have_program") != null) {
                        ci2.haveProgram = (String) channel_node.attributes.get("have_program");
                    }
                    if (channel_node.attributes.get("have_video") != null) {
                        ci2.haveVideo = (String) channel_node.attributes.get("have_video");
                    }
                    result.addElement(ci2);
                }
            }
        }
        return result;
    }

    protected final void buildUrl( final Hashtable settings ) {
        final Object folderId, langId;

        folderId = settings.get("folder_id");
        langId = settings.get("lng_id");

        if( folderId == null || langId == null )
            uri = "http://api.tvservice.example/catchan.php?";
        else
            uri = "http://api.tvservice.example/catchan.php?" + "&lng_id=" + langId + "&folder_id=" + folderId;
    }

    protected final void handleResult(int action) {
        ChannelInfo ci;
        ChannelItem folder;
        ci = TVMIDlet.getState().channelInfo;
        ci.items = (Vector) result;
        folder = (ChannelItem) getParams().get("folder");
        if (getParams().containsKey("refresh_package")) {
            // the current folder stays as it is
        } else if (getParams().containsKey("refresh_channel")) {
            Vector data = ci.items;
            ChannelItem2 currentChannel = TVMIDlet.getState().section.channel;
            for (int i = 0; i < data.size(); i++) {
                if (data.elementAt(i) instanceof ChannelItem2 && ((ChannelItem2)data.elementAt(i)).equals(currentChannel)) {
                    TVMIDlet.getState().section.channel=(ChannelItem2)data.elementAt(i);
                    System.out.println("Current channel "+((ChannelItem2)data.elementAt(i)).id);
                    break;
                }
            }
            ScreenNavigator.open(app);
            return;
        } else if (getParams().containsKey("back_to_channel_folder")) {
            ChannelItem currentFolder;
            currentFolder = null;
            if (!ci.folderHistory.empty()) {
                currentFolder = (ChannelItem) ci.folderHistory.pop();
            }
            ci.currentFolder = currentFolder;
        } else {
            ChannelItem currentFolder;
            currentFolder = ci.currentFolder;
            ci.currentFolder = folder;
            if (currentFolder != null) {
                ci.folderHistory.addElement(currentFolder);
            }
        }
        PackageScreen.show(app);
    }
}
