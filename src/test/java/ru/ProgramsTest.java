/*
 * Drives the running emulator from the main menu into the program and category lists, checking
 * both the application state and the rows on screen after each key. The class setup starts the
 * server and the app once and leaves them on the main menu. Each test walks down from there and
 * ends with back(), which must land on a PagedList again. page() turns a PageState into one
 * string, so a single assertion covers the page number, the page count and the order of the
 * entries.
 */
package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.client.tv.state.PageState;
import ru.talrolor.client.model.data.items.ChannelItem;
import ru.talrolor.client.model.data.items.EpisodeItem;
import ru.talrolor.client.model.data.items.ItemEntry;
import ru.ui.menu.PagedList;

/**
 * The program pages (main menu tile, channel rows, previous / next links) and the category
 * pages with their links and entries. stubs/data.xml: three channels with pages (two a page),
 * News One (11) with two pages.
 */
public class ProgramsTest {

    @BeforeClass
    public static void toMenu() {
        Emulator.startServer();
        Emulator.start();
        Emulator.toMainMenu();
    }

    /** The page as "page/pages: entries", entries as c (channel), e (video) or k (category) and id. */
    private static String page(PageState state) {
        // For example, page 1 of 2 holding channels 11 and 12 gives "1/2: c11 c12".
        StringBuilder b = new StringBuilder(state.page + "/" + state.pages + ":");
        Vector items = state.items;
        for (int i = 0; i < items.size(); i++) {
            Object e = items.elementAt(i);
            // Anything that is neither a ChannelItem nor an EpisodeItem is cast to ItemEntry, so
            // an entry of another type fails the test with a ClassCastException.
            b.append(' ').append(e instanceof ChannelItem ? "c" + ((ChannelItem) e).id
                    : e instanceof EpisodeItem ? "e" + ((EpisodeItem) e).id : "k" + ((ItemEntry) e).id);
        }
        return b.toString();
    }

    private static void back() {
        Emulator.go(Emulator.RIGHT_SOFT);
        // RIGHT_SOFT acts as the back key, and the check confirms that the return reached a paged
        // menu.
        assertTrue(Emulator.list() instanceof PagedList);
    }

    @Test
    public void programTilePagesAndChannelRows() {
        var program = TVMIDlet.getState().program;
        // DOWN from the main menu, then FIRE, opens the program tile.
        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);
        assertEquals("0", program.channel.state);
        assertEquals("1/2: c11 c12", page(program));
        assertEquals("News One|Business Daily|2 >", Emulator.rows());

        // Two DOWNs move the focus from the first row to the third, the "2 >" link.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);
        assertEquals("2/2: c22", page(program));
        assertEquals("< 1|Series Time", Emulator.rows());
        // Page 2 opens with the focus on its first row, "< 1", so FIRE returns to page 1.
        Emulator.go(Emulator.FIRE);
        assertEquals("1/2: c11 c12", page(program));

        // A channel row opens page 1 of that channel: its channel links, then its videos.
        Emulator.go(Emulator.FIRE);
        assertEquals("11", program.channel.id);
        // c12 is the link row to Business Daily; e5001 and e5002 are the videos below it.
        assertEquals("1/2: c12 e5001 e5002", page(program));
        assertEquals("Business Daily|Morning news 07:00|Sport review|2 >", Emulator.rows());
        // Three DOWNs from News One's first row reach the fourth row, "2 >".
        for (int i = 0; i < 3; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.go(Emulator.FIRE);
        // Paging within a channel keeps the chosen channel.
        assertEquals("11", program.channel.id);
        assertEquals("2/2: e5003", page(program));
        assertEquals("< 1|Evening news 19:00", Emulator.rows());
        back();
    }

    @Test
    public void catalogueTilePagesAndEntries() {
        var category = TVMIDlet.getState().category;
        Emulator.press(Emulator.DOWN);
        // RIGHT moves to the tile beside the program tile.
        Emulator.press(Emulator.RIGHT);
        Emulator.go(Emulator.FIRE);
        assertEquals("1/2: k11 k12", page(category));
        assertEquals("News One|Business Daily|2 >", Emulator.rows());
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);
        assertEquals("2/2: k22", page(category));
        Emulator.go(Emulator.FIRE);
        assertEquals("1/2: k11 k12", page(category));
        // These steps go to page 2 again, where the DOWN below moves past "< 1" to Series Time
        // (k22).
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);

        // An entry opens page 1 of that channel's program.
        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);
        var program = TVMIDlet.getState().program;
        assertEquals("22", program.channel.id);
        assertEquals("Series Time", program.channel.name);
        // Channel 22 has a single page, so it shows no previous or next link.
        assertEquals("1/1: e5101 e5102", page(program));
        back();
    }
}
