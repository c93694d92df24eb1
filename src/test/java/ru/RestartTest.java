package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import ru.talrolor.client.model.data.items.Country;
import ru.talrolor.client.model.data.items.Credentials;
import ru.talrolor.client.model.data.items.OperatorItem;
import ru.talrolor.client.model.data.items.TimeZoneInfo;
import ru.talrolor.ui.Navigator;
import ru.ui.menu.PagedList;
import ru.ui.widget.item.TextItem;
import ru.zalneren.ActionProvider;
import ru.zalneren.SettingsStore;

/**
 * Job 5: a second start with a stored account logs in and reaches the main menu without asking;
 * with a choice missing it asks for that one only.
 */
public class RestartTest {

    /** Registers an account at the stand-in as the first run does; returns {login, password}. */
    private static String[] newUser(int port) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/new_user.php?lng_id=01").openStream()) {
            Matcher m = Pattern.compile("login=(\\w+)&amp;password=(\\w+)")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue("new_user answer", m.find());
            return new String[] { m.group(1), m.group(2) };
        }
    }

    @Test
    public void storedAccountLogsInAndReachesTheMainMenu() throws Exception {
        Emulator.startServer();
        int port = Integer.getInteger("http.proxyPort");
        Emulator.start();
        // RMS needs the running emulator: the first start (the language screen) opens it.
        assertTrue("first start", Emulator.waitFor(() -> Emulator.list() != null
                && Emulator.list().getItems().size() == 8, 20000));
        assertNull(TVMIDlet.getState().loginInfo);

        String[] account = newUser(port);
        SettingsStore.saveUserInfo(new Credentials(account[0], account[1]));
        SettingsStore.saveLanguage("01");
        Country country = new Country();
        country.code = "4";
        country.name = "Ukraine";
        SettingsStore.saveCountry(country);
        OperatorItem operator = new OperatorItem();
        operator.id = "42";
        operator.name = "Karpaty Mobile";
        SettingsStore.saveProviderId(operator);
        TimeZoneInfo zone = new TimeZoneInfo();
        zone.id = "402";
        zone.offset = "+02:00";
        zone.displayName = "Kharkiv";
        SettingsStore.saveTimeZone(zone);

        restart();
        // No key is pressed: the language and country screens would wait for one.
        assertTrue("main menu", Emulator.waitFor(() -> Emulator.list() instanceof PagedList, 15000));
        assertNotNull("logged in", TVMIDlet.getState().loginInfo);
        assertEquals(account[0], "tv" + TVMIDlet.getState().loginInfo.userId);
        assertEquals("01", TVMIDlet.getLanguage());
        assertEquals("Exit", ActionProvider.actions[12]);
        // setup.php accepted the stored operator and zone, and the channel chain ran.
        assertNotNull(TVMIDlet.getState().controlLink);
        assertTrue(TVMIDlet.getState().section.loaded);

        // A first run left at the zone list (country and operator stored) resumes there.
        SettingsStore.deleteTimeZone();
        restart();
        assertTrue("zone list", Emulator.waitFor(() -> Emulator.list().getItems().size() == 4
                && Emulator.list().getItems().elementAt(0) instanceof TextItem, 15000));
        assertNotNull("logged in again", TVMIDlet.getState().loginInfo);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        assertTrue("main menu after the zone", Emulator.waitFor(() -> Emulator.list() instanceof PagedList, 15000));
        assertEquals("Kharkiv", SettingsStore.loadTimeZone().displayName);
    }

    /** Exits with the right soft key and starts the MIDlet again on the same record stores. */
    private static void restart() {
        Emulator.press(Emulator.RIGHT_SOFT);
        assertTrue("exit", Emulator.waitFor(() -> !(Emulator.midlet() instanceof TVMIDlet), 5000));
        Navigator before = TVMIDlet.getNavigator();
        TVMIDlet.reset(); // the state a new VM starts with
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        assertTrue("started again", Emulator.waitFor(() -> TVMIDlet.getNavigator() != before, 10000));
    }
}
