/*
 * Turns the server's answer to a settings change into one UpdateSettings object and makes it
 * current. parseResponse reads the country, operator, zone and the offered quality levels into
 * that object, or returns an ErrorInfo when the reply has an error element. handleResult makes the
 * request's language current and writes each received setting into both the app state and
 * SettingsStore. It then starts a FoldersRequest with the same operation id, which leads on to the
 * channel list and the next screen.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;
import ru.TVMIDlet;
import ru.client.tv.state.AppState;
import ru.talrolor.client.model.data.items.Country;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.talrolor.client.model.data.items.OperatorItem;
import ru.talrolor.client.model.data.items.Quality;
import ru.talrolor.client.model.data.items.TimeZoneInfo;
import ru.talrolor.client.model.data.items.UpdateSettings;
import ru.zalneren.SettingsStore;

/**
 * Sends the chosen language, country, operator and zone and applies the
 * settings that come back.
 */
public final class UpdateSettingsRequest extends ApiRequest {

    public UpdateSettingsRequest(TVMIDlet app,Hashtable params, int operationId) {
        super(app, params, 10);
    }

    protected final Object parseResponse(byte[] bytes) throws UnsupportedEncodingException {
        OperatorItem operator = null;
        String xml = new String(bytes,"UTF-8");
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

        UpdateSettings updateSettings = new UpdateSettings();
        // Country, operator and zone are each optional. A missing element leaves the matching
        // field of updateSettings as UpdateSettings sets it.
        items = node.findByPath("update_settings", path);
        XmlNode itemNode = items.findByPath("country", path);

        if (itemNode != null) {
            Country country = new Country();
            country.code = (String) itemNode.attributes.get("code");
            country.name = itemNode.getText();
            updateSettings.country = country;
        }
        itemNode = items.findByPath("operator", path);
        
        if (itemNode != null) {
            operator = new OperatorItem();
            operator.id = (String) itemNode.attributes.get("id");
            operator.name = itemNode.getText();
            updateSettings.operator = operator;
        }
        itemNode = items.findByPath("zone", path);

        if (itemNode != null) {
            TimeZoneInfo timeZone = new TimeZoneInfo();
            timeZone.id = (String) itemNode.attributes.get("id");
            // isDefault is true only when the default attribute is exactly "1". The shift
            // attribute is kept as the offset string.
            timeZone.isDefault = ((String) itemNode.attributes.get("default")).equals("1");
            timeZone.displayName = (String) itemNode.attributes.get("name");
            timeZone.offset = (String) itemNode.attributes.get("shift");
            updateSettings.timeZone = timeZone;
        }
        // index serves only the quality loop below, which starts at position 1 and stops at the
        // first missing quality element.
        int index = 1;
        itemNode = items.findByPath("qualities", path);

        XmlNode qualityNode;

        if (itemNode != null) {
            qualityNode = new XmlNode();
            // Qualities are looked up by their 1-based position until none is left.
            while (qualityNode != null) {
                qualityNode = itemNode.findByPath("quality", new int[]{index});

                if (qualityNode != null) {
                    Quality quality = new Quality();
                    // Each quality's id becomes its level, its name the label, and spd_req the
                    // value.
                    quality.level = (String) qualityNode.attributes.get("id");
                    quality.label = (String) qualityNode.attributes.get("name");
                    quality.value = (String) qualityNode.attributes.get("spd_req");
                    updateSettings.qualities.addElement(quality);
                }
                index++;
            }
        }
        return updateSettings;
    }

    protected final void buildUrl(Hashtable params) {
        Object language = params.get("lng_id");
        Object country = params.get("country_code");
        Object provider = params.get("provider_id");
        Object timeZone = params.get("zone_id");
        // All four parameters are needed, and provider_id goes out as operator_id. For example,
        // lng_id ru, country_code RU, provider_id 5 and zone_id 2 give
        // ?lng_id=ru&country_code=RU&operator_id=5&zone_id=2.
        if ((language != null) && (country != null) && (provider != null)
                && (timeZone != null)) {
            uri = new StringBuffer().append("http://mobapi.service.example/update_lng_set.php?")
                    .append("lng_id=")
                    .append(language)
                    .append("&country_code=")
                    .append(country)
                    .append("&operator_id=")
                    .append(provider)
                    .append("&zone_id=")
                    .append(timeZone).toString();


        } else {
            uri = "http://mobapi.service.example/update_lng_set.php?";
        }
    }

    protected final void handleResult(int operationId) {
        // The language comes from this request's own parameters, so lng_id must be set. It becomes
        // current before anything below reads TVMIDlet.getLanguage().
        String language = getParams().get("lng_id").toString();
        TVMIDlet.setLanguage(language);
        SettingsStore.saveLanguage(TVMIDlet.getLanguage());
        UpdateSettings updateSettings = (UpdateSettings) result;
        Quality quality = null;

        // Keep the quality whose id matches the current one, if the server still offers it.
        if (updateSettings.qualities != null && !updateSettings.qualities.isEmpty()) {
            for (int i = 0; i < updateSettings.qualities.size(); i++) {
                Quality candidate = (Quality) updateSettings.qualities.elementAt(i);
                AppState appState = TVMIDlet.getState();

                // Matching is by level string. If there is no current quality, or no offered level
                // equals it, quality stays null, and null is what gets stored and saved below.
                if (appState.quality != null && candidate.level.equals(appState.quality.level)) {
                    quality = candidate;
                    break;
                }
            }
        }

        AppState appState = TVMIDlet.getState();
        // Operator, zone and country are replaced by whatever updateSettings holds, including
        // fields the reply left unset.
        appState.quality = quality;
        appState.operator = updateSettings.operator;
        appState.zone = updateSettings.timeZone;
        appState.country = updateSettings.country;
        SettingsStore.saveLanguage(TVMIDlet.getLanguage());
        SettingsStore.saveOperator(updateSettings.operator);
        SettingsStore.saveTimeZone(updateSettings.timeZone);
        SettingsStore.saveCountry(updateSettings.country);
        SettingsStore.saveQuality(quality);

        // The folder request uses the newly set language and carries the operation id on, so the
        // step taken at the end of the chain follows the caller's operation.
        Hashtable params = new Hashtable();
        params.put("lng_id", TVMIDlet.getLanguage());
        FoldersRequest foldersRequest = new FoldersRequest(params, app, operationId);
        Thread foldersRequestThread = new Thread(foldersRequest);
        foldersRequestThread.start();
    }
}
