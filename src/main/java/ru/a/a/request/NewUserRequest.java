/*
 * Registers a new user account. parseResponse returns an ErrorInfo, or the security_str attribute
 * of the new_user element, which is null when that element is absent. handleResult reads login and
 * password from that string with QueryParser and replaces the stored credentials and settings. It
 * then starts a LoginTask thread and a LoginRequest thread with the encoded credentials.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;

import ru.TVMIDlet;
import ru.talrolor.client.config.Limits;
import ru.talrolor.client.model.data.items.Credentials;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.tv.client.util.LoginTask;
import ru.tv.client.util.QueryParser;
import ru.zalneren.SettingsStore;
import ru.zalneren.TextFitter;

public final class NewUserRequest extends ApiRequest {

    public NewUserRequest( Hashtable params, TVMIDlet app, int action ) {
        super( app, params, -1 );
    }

    protected final Object parseResponse(byte[] data)
            throws UnsupportedEncodingException {

        String securityString = null;
        XmlNode root;
        XmlNode node;
        XmlNode errorNode;
        String streamToString = new String(data, "UTF-8");
        XmlParser parser = new XmlParser();
        root = parser.parse(streamToString);
        int[] path = new int[1];
        path[0] = 1;
        if ((errorNode = root.findByPath("error", path)) != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.id = (String) errorNode.attributes.get("id");
            errorInfo.message = errorNode.getText();
            return errorInfo;
        }
        if ((node = root.findByPath("new_user", path)) != null) {
            securityString = (String) node.attributes.get("security_str");
        }
        return securityString;
    }

    protected final void buildUrl(final Hashtable params) {

        final Object langId = params.get("lng_id");

        // friend_id is sent only together with lng_id; without a language the bare endpoint is
        // requested.
        if (langId == null) {
            uri = "http://api.tvservice.example/new_user.php?";
        } else {
            StringBuffer buff = new StringBuffer();
            buff.append("http://api.tvservice.example/new_user.php?");
            buff.append("&lng_id=").append(langId);
            buff.append("&friend_id=").append(Limits.friendId);
            uri = buff.toString();
        }
    }

    protected final void handleResult(int action) {
        String login;
        String password;
        Hashtable creds;
        creds = QueryParser.parse((String)result);
        login = (String) creds.get("login");
        password = (String) creds.get("password");
        // The state and the settings store get the credentials in raw form; only the copies passed
        // to the login threads below go through TextFitter.encode.
        TVMIDlet.getState().credentials = new Credentials(login, password);
        // Saved user, operator, time zone, country and language are cleared first, then the
        // current language and the new credentials are written back, so the deletions cannot
        // remove them.
        SettingsStore.deleteUserInfo();
        SettingsStore.deleteOperator();
        SettingsStore.deleteTimeZone();
        SettingsStore.deleteCountry();
        SettingsStore.deleteLanguage();
        SettingsStore.saveLanguage(TVMIDlet.getLanguage());
        SettingsStore.saveUserInfo(TVMIDlet.getState().credentials);
        login = TextFitter.encode(login);
        password = TextFitter.encode(password);
        Thread loginThread = new Thread(new LoginTask(login));
        loginThread.start();
        Hashtable params = new Hashtable();
        params.put("login", login);
        params.put("password", password);
        params.put("lng_id", TVMIDlet.getLanguage());
        // LoginRequest is wrapped in a plain Thread, so its run executes on that new thread, which
        // is started after the LoginTask thread.
        LoginRequest loginRequest = new LoginRequest(params, app, -1);
        Thread thread = new Thread(loginRequest);
        thread.start();
    }
}
