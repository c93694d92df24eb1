package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

import ru.ui.images.ImageStore;
import ru.ui.menu.ListBase;
import ru.ui.widget.item.TextListItem;

/**
 * The splash logo, then the first-run language screen with four languages, and
 * the exit key.
 */
public class StartTest {

    private static int languageRows() {
        ListBase list = Emulator.list();
        int rows = 0;
        if (list != null) {
            for (int i = 0; i < list.getItems().size(); i++) {
                if (list.getItems().elementAt(i) instanceof TextListItem) {
                    rows++;
                }
            }
        }
        return rows;
    }

    @Test
    public void splashThenLanguagesAndTheExitKeyLeaves() throws Exception {
        Emulator.start();
        // The splash shows the logo alone for two seconds.
        List<Object> splash = List.of(ImageStore.getInstance().getIcon(36));
        assertTrue("splash", Emulator.waitFor(() -> Emulator.screen().equals(splash), 2000));
        assertTrue("language screen", Emulator.waitFor(() -> languageRows() == 4, 20000));
        ListBase list = Emulator.list();
        // Lang-ID 02 selects the first row; rows and separators alternate.
        assertEquals(0, list.getFocus());

        Emulator.press(Emulator.DOWN);
        assertEquals(2, list.getFocus());
        // A pause and resume by the platform (an incoming call) keeps the screen as it was.
        var platform = MIDletBridge.getMIDletAccess(Emulator.midlet());
        var navigator = TVMIDlet.getNavigator();
        platform.pauseApp();
        platform.startApp();
        assertSame(navigator, TVMIDlet.getNavigator());
        assertEquals(2, Emulator.list().getFocus());
        Emulator.press(Emulator.UP);
        assertEquals(0, list.getFocus());

        assertTrue(Emulator.midlet() instanceof TVMIDlet);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertTrue("exit", Emulator.waitFor(() -> !(Emulator.midlet() instanceof TVMIDlet), 5000));
        assertFalse(Emulator.midlet() instanceof TVMIDlet);
    }
}
