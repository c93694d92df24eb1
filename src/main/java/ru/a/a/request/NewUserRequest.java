package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.lite.json.JsonNode;
import com.lite.json.JsonParser;

import ru.TVMIDlet;
import ru.tv.client.config.Limits;
import ru.tv.client.model.Credentials;
import ru.tv.client.model.data.item.ErrorInfo;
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

        String result = null;
        JsonNode root;
        JsonNode node;
        JsonNode _error;
        String streamToString = new String(data, "UTF-8");
        JsonParser parser = new JsonParser();
        root = parser.parse(streamToString);
        int[] _path = new int[1];
        _path[0] = 1;
        if ((_error = root.getChild("error", _path)) != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.id = (String) _error.attributes.get("id");
            errorInfo.message = _error.getText();
            return errorInfo;
        }
        if ((node = root.getChild("new_user", _path)) != null) {
            result = (String) node.attributes.get("security_str");
        }
        return result;
    }

    protected final void buildUrl(final Hashtable params) {

        final Object langId = params.get("lng_id");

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
        TVMIDlet.getState().credentials = new Credentials(login, password);
        SettingsStore.clearSession();
        SettingsStore.clearOperator();
        SettingsStore.clearPayment();
        SettingsStore.clearChannels();
        SettingsStore.clearFavorites();
        SettingsStore.saveLanguage(TVMIDlet.getLanguageId());
        SettingsStore.saveCredentials(TVMIDlet.getState().credentials);
        login = TextFitter.fit(login);
        password = TextFitter.fit(password);
        Thread loginThread = new Thread(new LoginTask(login));
        loginThread.start();
        Hashtable params = new Hashtable();
        params.put("login", login);
        params.put("password", password);
        params.put("lng_id", TVMIDlet.getLanguageId());
        LoginRequest loginRequest = new LoginRequest(params, app, -1);
        Thread thread = new Thread(loginRequest);
        thread.start();
    }
}
