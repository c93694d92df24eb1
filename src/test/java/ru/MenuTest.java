package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.tv.ui.view.widget.image.ScaledImageItem;
import ru.ui.menu.ListBase;
import ru.ui.menu.PagedList;
import ru.zalneren.ActionProvider;

/**
 * Job 6: the 2x2 main menu moved with the arrows, its title following the focus, and the exit key.
 */
public class MenuTest {

    /** Presses key and checks the focused tile, that it alone is highlighted and that its title shows. */
    private static void move(ListBase menu, int key, int tile, String title) {
        Emulator.press(key);
        assertEquals(tile, menu.getFocus());
        for (int i = 0; i < 4; i++) {
            assertEquals("tile " + i + " highlighted", i == tile, ((ScaledImageItem) menu.getItems().elementAt(i)).isSelected());
        }
        assertEquals(title, ((ScaledImageItem) menu.getItems().elementAt(menu.getFocus())).text);
    }

    @Test
    public void tilesMoveAndWrapAndTheExitKeyLeaves() {
        Emulator.startServer();
        Emulator.start();
        Emulator.toMainMenu();
        ListBase menu = Emulator.list();
        assertTrue(menu instanceof PagedList);
        String[] a = ActionProvider.actions;
        String channels = a[101], settings = a[8], programs = a[5], catalogue = a[69];
        assertEquals(0, menu.getFocus());
        assertEquals(channels, ((ScaledImageItem) menu.getItems().elementAt(0)).text);
        assertEquals(a[109], ((ScaledImageItem) menu.getItems().elementAt(0)).text2);

        // Right and left step through the cells and wrap from the last to the first and back.
        move(menu, Emulator.RIGHT, 1, settings);
        move(menu, Emulator.RIGHT, 2, programs);
        move(menu, Emulator.RIGHT, 3, catalogue);
        move(menu, Emulator.RIGHT, 0, channels);
        move(menu, Emulator.LEFT, 3, catalogue);
        // Up and down change the row and wrap within the column.
        move(menu, Emulator.DOWN, 1, settings);
        move(menu, Emulator.UP, 3, catalogue);
        move(menu, Emulator.UP, 1, settings);
        move(menu, Emulator.LEFT, 0, channels);
        move(menu, Emulator.DOWN, 2, programs);
        move(menu, Emulator.DOWN, 0, channels);

        Emulator.press(Emulator.RIGHT_SOFT);
        assertTrue("exit", Emulator.waitFor(() -> !(Emulator.midlet() instanceof TVMIDlet), 5000));
        assertFalse(Emulator.midlet() instanceof TVMIDlet);
    }
}
