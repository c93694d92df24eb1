package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ru.client.tv.state.AppState;
import ru.talrolor.client.model.data.items.Credentials;
import ru.ui.menu.ListBase;
import ru.ui.menu.PagedList;
import ru.ui.widget.item.TextListItem;
import ru.zalneren.ActionProvider;
import ru.zalneren.SettingsStore;

/**
 * The first run from the language screen to the main menu against the API stand-in.
 */
public class FirstRunTest {

    /** The texts of the rows of the list that has the keys (zone rows show their offset). */
    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListBase list = Emulator.list();
        for (int i = 0; list != null && i < list.getItems().size(); i++) {
            if (list.getItems().elementAt(i) instanceof TextListItem) {
                rows.add(((TextListItem) list.getItems().elementAt(i)).text);
            }
        }
        return rows;
    }

    private static void waitForRows(String screen, List<String> expected) {
        assertTrue(screen + " " + rows(), Emulator.waitFor(() -> rows().equals(expected), 10000));
    }

    @Test
    public void registersAndStoresEachChoiceUpToTheMainMenu() {
        Emulator.startServer();
        Emulator.start();
        assertTrue("language screen", Emulator.waitFor(() -> rows().size() == 4, 20000));

        // Deutsch, the fourth row: Lang-ID 02 opens on the first.
        for (int i = 0; i < 3; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        waitForRows("countries", List.of("Russia", "Ukraine", "Other countries"));
        assertEquals("05", TVMIDlet.getLanguage());
        assertEquals("05", SettingsStore.loadLanguage());
        assertEquals("Land", ActionProvider.texts[27]);
        assertEquals("Beenden", ActionProvider.texts[12]);
        // The new account is stored and logged in: the stand-in names its accounts tv<user_id>.
        AppState state = TVMIDlet.getState();
        Credentials stored = SettingsStore.loadUserInfo();
        assertNotNull("stored account", stored);
        assertNotNull("logged in", state.loginInfo);
        assertEquals("tv" + state.loginInfo.userId, stored.login);
        assertEquals(state.credentials.password, stored.password);

        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        waitForRows("operators of Other countries", List.of("Any operator", "Roaming"));
        assertEquals("0", SettingsStore.loadCountry().code);

        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        waitForRows("zones", List.of("+01:00", "+00:00"));
        assertEquals("2", SettingsStore.loadOperator().id);
        // The list opens on the default zone (GMT), the second row.
        assertEquals(2, Emulator.list().getFocus());

        Emulator.press(Emulator.FIRE);
        assertTrue("main menu", Emulator.waitFor(() -> Emulator.list() instanceof PagedList, 15000));
        assertEquals("1", SettingsStore.loadTimeZone().id);
        assertEquals("GMT", SettingsStore.loadTimeZone().displayName);
        // Setup and the folder/channel chain ran: the live link and the channels are in the state.
        assertNotNull(state.controlLink);
        assertTrue(state.section.loaded);
        assertEquals("1", SettingsStore.loadQuality().level);
    }
}
