package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.client.tv.state.AppState;
import ru.ui.menu.PagedList;
import ru.ui.widget.item.TextItem;
import ru.zalneren.ActionProvider;
import ru.zalneren.SettingsStore;

/**
 * A first run keyed to the main menu stores the account and its choices; the next start
 * logs in with them and reaches the main menu without asking; with the zone missing it asks for
 * that one only.
 */
public class RestartTest {

    @Test
    public void storedAccountLogsInAndReachesTheMainMenu() {
        Emulator.startServer();
        Emulator.start();
        // English (the third language), Ukraine, its first operator and its default zone.
        assertTrue("language screen", Emulator.waitFor(() -> Emulator.list() != null && Emulator.list().hasAction(), 20000));
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.toMainMenu(1);
        String login = TVMIDlet.getState().credentials.login, userId = TVMIDlet.getState().loginInfo.userId;

        Emulator.restart();
        // No key is pressed: the language and country screens would wait for one.
        assertTrue("main menu", Emulator.waitFor(() -> Emulator.list() instanceof PagedList, 15000));
        AppState state = TVMIDlet.getState();
        assertEquals(login, state.credentials.login);
        assertEquals(userId, state.loginInfo.userId);
        assertEquals("01", TVMIDlet.getLanguage());
        assertEquals("Exit", ActionProvider.texts[12]);
        assertEquals("4/41/401", state.country.code + "/" + state.operator.id + "/" + state.zone.id);
        // setup.php accepted the stored operator and zone, and the channel chain ran.
        assertNotNull(state.controlLink);
        assertTrue(state.section.loaded);

        // A first run left at the zone list (country and operator stored) resumes there.
        SettingsStore.deleteTimeZone();
        Emulator.restart();
        assertTrue("zone list", Emulator.waitFor(() -> Emulator.list().getItems().size() == 4
                && Emulator.list().getItems().elementAt(0) instanceof TextItem, 15000));
        assertNotNull("logged in again", TVMIDlet.getState().loginInfo);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        assertTrue("main menu after the zone", Emulator.waitFor(() -> Emulator.list() instanceof PagedList, 15000));
        assertEquals("Kharkiv", SettingsStore.loadTimeZone().displayName);
    }
}
