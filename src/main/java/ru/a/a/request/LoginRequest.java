/*
 * Logs the user in through the service and then decides which setup step runs next. buildUrl puts
 * the login, password and language into the query. parseResponse returns an ErrorInfo, a LoginInfo
 * with key and user id, or null when neither element is present. handleResult saves the
 * credentials, stores the login info in the shared state and starts one follow-up request on a new
 * thread, chosen by which of country, operator and zone are already set.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;
import ru.TVMIDlet;
import ru.talrolor.client.config.Limits;
import ru.talrolor.client.model.data.items.Country;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.talrolor.client.model.data.items.LoginInfo;
import ru.talrolor.client.model.data.items.OperatorItem;
import ru.talrolor.client.model.data.items.TimeZoneInfo;
import ru.zalneren.SettingsStore;

public final class LoginRequest extends ApiRequest
{

    public LoginRequest(Hashtable params, TVMIDlet midlet, int requestId)
    {
        // The requestId argument is not forwarded; -1 is passed to the base constructor.
        super(midlet, params, -1);
    }

    protected final Object parseResponse(byte data[])
        throws UnsupportedEncodingException
    {
        String xml = new String(data, "UTF-8");
        // login stays null when the reply has neither an error nor a login element, and null is
        // then returned.
        LoginInfo login = null;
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
        if((node = root.findByPath("login", index)) != null)
        {
            login = new LoginInfo();
            login.key = (String)node.attributes.get("key");
            login.userId = (String)node.attributes.get("user_id");
            // the nick is read but not kept
            node.attributes.get("nick");
        }
        return login;
    }

    protected final void buildUrl(Hashtable params)
    {
        Object login;
        Object password;
        // Login and password must both be present, otherwise no parameters are sent at all. A
        // missing lng_id is appended by StringBuffer as the text "null".
        if((login = params.get("login")) != null && (password = params.get("password")) != null)
            uri = (new StringBuffer()).append("http://api.service.example/login.php?").append("login=").append(login).append("&password=").append(password).append("&lng_id=").append(params.get("lng_id")).toString();
        else
            uri = "http://api.service.example/login.php?";
    }

    // With a zone known the provider data is loaded, otherwise the missing country, provider or zone list is requested
    protected final void handleResult(int requestId)
    {
        LoginInfo login = (LoginInfo)result;
        // The credentials are saved to storage before the login info is stored, whichever step
        // follows.
        SettingsStore.saveUserInfo((TVMIDlet.getState()).credentials);
        (TVMIDlet.getState()).loginInfo = login;
        Country country = (TVMIDlet.getState()).country;
        OperatorItem provider = (TVMIDlet.getState()).operator;
        TimeZoneInfo zone = (TVMIDlet.getState()).zone;
        // Zone is tested first, and this branch reads provider.id and country.code, so a set zone
        // requires both of them to be set.
        if(zone != null)
        {
            Hashtable params = new Hashtable();
            params.put("provider_id", provider.id);
            params.put("lng_id", TVMIDlet.getLanguage());
            params.put("zone_id", (TVMIDlet.getState()).zone.id);
            params.put("agregator_id", Limits.agregatorId);
            params.put("country_code", (TVMIDlet.getState()).country.code);
            SetupRequest request = new SetupRequest(params, app, 4);
            Thread thread = new Thread(request);
            // The setup request runs on its own thread, and this method returns without waiting
            // for it.
            thread.start();
            return;
        }
        // Otherwise the first missing item picks the request: no country starts CountriesRequest
        // with id 3, a country without a provider starts OperatorListRequest with id 9, and
        // otherwise ZonesRequest with id 8.
        if(country == null)
        {
            Hashtable params = new Hashtable();
            params.put("lng_id", TVMIDlet.getLanguage());
            new Thread(new CountriesRequest(app, params, 3)).start();
            return;
        }
        if(provider == null)
        {
            Hashtable params = new Hashtable();
            params.put("country_code", country.code);
            params.put("lng_id", TVMIDlet.getLanguage());
            new Thread(new OperatorListRequest(app, params, 9)).start();
            return;
        }
        if(zone == null)
        {
            Hashtable params = new Hashtable();
            params.put("country_code", (TVMIDlet.getState()).country.code);
            params.put("lng_id", TVMIDlet.getLanguage());
            new Thread(new ZonesRequest(app, params, 8)).start();
        }
    }
}
