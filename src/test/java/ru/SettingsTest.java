package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.client.tv.state.AppState;
import ru.tv.app.actions.PaymentOperatorAction;
import ru.tv.app.actions.ZoneChangeListener;
import ru.tv.app.actions.ZoneItem;
import ru.ui.menu.PagedList;
import ru.zalneren.SettingsStore;

/**
 * The settings tile opens the country list of a change (op 12) on the tile's country,
 * then operators (op 13) and zones (op 14); the chosen zone sends the change (update_lng_set.php),
 * which is applied, stored, and reloads the folders before the main menu. The back keys drop
 * unconfirmed choices.
 */
public class SettingsTest {

    @BeforeClass
    public static void toMenu() {
        Emulator.startServer();
        Emulator.start();
        Emulator.toMainMenu();
    }

    /** Country, operator and zone ids of the state or of RMS, as "country/operator/zone". */
    private static String choice(boolean stored) {
        AppState s = TVMIDlet.getState();
        return stored ? SettingsStore.loadCountry().code + "/" + SettingsStore.loadOperator().id + "/" + SettingsStore.loadTimeZone().id
                : s.country.code + "/" + s.operator.id + "/" + s.zone.id;
    }

    @Test
    public void changeIsAppliedStoredAndReloadsFolders() {
        var folders = TVMIDlet.getState().section.folders;
        Emulator.press(Emulator.RIGHT);
        Emulator.go(Emulator.FIRE);
        assertEquals("Russia|Ukraine|Other countries", Emulator.rows());
        // The tile offers country "4": the list opens on Ukraine.
        assertEquals(2, Emulator.list().getFocus());
        assertTrue(Emulator.action() instanceof ZoneItem);
        Emulator.go(Emulator.FIRE);
        assertEquals("Dnipro GSM|Karpaty Mobile", Emulator.rows());
        assertTrue(Emulator.action() instanceof PaymentOperatorAction);
        // Nothing is stored before the server confirms the change.
        assertEquals("19/191/1901", choice(true));
        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);
        assertTrue(Emulator.action() instanceof ZoneChangeListener);
        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);

        assertTrue(Emulator.list() instanceof PagedList);
        assertEquals("4/42/402", choice(false));
        assertEquals("4/42/402", choice(true));
        assertEquals("Ukraine", SettingsStore.loadCountry().name);
        assertEquals("1", TVMIDlet.getState().quality.level);
        assertNotSame(folders, TVMIDlet.getState().section.folders);

        // The next change opens on the offered Ukraine, then the stored Karpaty Mobile and Kharkiv.
        Emulator.press(Emulator.RIGHT);
        Emulator.go(Emulator.FIRE);
        assertEquals(2, Emulator.list().getFocus());
        Emulator.go(Emulator.FIRE);
        assertEquals(2, Emulator.list().getFocus());
        Emulator.go(Emulator.FIRE);
        assertEquals(2, Emulator.list().getFocus());
        backToMenu(3);
        assertEquals("4/42/402", choice(false));
    }

    @Test
    public void backKeysDropTheUnconfirmedChoice() {
        String stored = choice(true);
        Emulator.press(Emulator.RIGHT);
        Emulator.go(Emulator.FIRE);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);
        assertEquals("Any operator|Roaming", Emulator.rows());
        Emulator.go(Emulator.FIRE);
        assertEquals("0", TVMIDlet.getState().country.code);
        // Zones -> operators of the chosen country -> countries -> main menu.
        Emulator.go(Emulator.RIGHT_SOFT);
        assertEquals("Any operator|Roaming", Emulator.rows());
        Emulator.go(Emulator.RIGHT_SOFT);
        assertEquals("Russia|Ukraine|Other countries", Emulator.rows());
        backToMenu(1);
        assertEquals(stored, choice(false));
        assertEquals(stored, choice(true));
    }

    private static void backToMenu(int keys) {
        for (int i = 0; i < keys; i++) {
            Emulator.go(Emulator.RIGHT_SOFT);
        }
        assertTrue(Emulator.list() instanceof PagedList);
    }
}
