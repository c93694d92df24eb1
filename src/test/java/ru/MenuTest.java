package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.tv.ui.view.widget.image.ScaledImageItem;
import ru.ui.menu.ListBase;
import ru.ui.menu.PagedList;
import ru.zalneren.ActionProvider;

/**
 * The 2x2 main menu moved with the arrows; the focused tile's title and subtitle show above
 * the grid.
 */
public class MenuTest {

    private static String[] titles, subtitles;

    /** Presses key and checks the focused tile, that it alone is highlighted and the title and subtitle shown. */
    private static void move(ListBase menu, int key, int tile) {
        Emulator.press(key);
        assertEquals(tile, menu.getFocus());
        for (int i = 0; i < 4; i++) {
            assertEquals("tile " + i + " highlighted", i == tile, ((ScaledImageItem) menu.getItems().elementAt(i)).isSelected());
        }
        showsTitleOf(tile);
    }

    private static void showsTitleOf(int tile) {
        String texts = Emulator.texts();
        assertTrue(texts, texts.startsWith(titles[tile] + "|" + subtitles[tile] + "|"));
    }

    @Test
    public void tilesMoveAndWrapWithTheirTitles() {
        Emulator.startServer();
        Emulator.start();
        Emulator.toMainMenu();
        ListBase menu = Emulator.list();
        assertTrue(menu instanceof PagedList);
        String[] a = ActionProvider.texts;
        // TV channels, settings, programs, catalogue
        titles = new String[] { a[101], a[8], a[5], a[69] };
        subtitles = new String[] { a[109], a[111], a[110], a[112] };
        assertEquals(0, menu.getFocus());
        showsTitleOf(0);

        // Right and left step through the cells and wrap from the last to the first and back.
        move(menu, Emulator.RIGHT, 1);
        move(menu, Emulator.RIGHT, 2);
        move(menu, Emulator.RIGHT, 3);
        move(menu, Emulator.RIGHT, 0);
        move(menu, Emulator.LEFT, 3);
        // Up and down change the row and wrap within the column.
        move(menu, Emulator.DOWN, 1);
        move(menu, Emulator.UP, 3);
        move(menu, Emulator.UP, 1);
        move(menu, Emulator.LEFT, 0);
        move(menu, Emulator.DOWN, 2);
        move(menu, Emulator.DOWN, 0);
    }
}
