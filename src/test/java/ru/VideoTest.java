/*
 * Opens News One's program from the main menu, then its first video, and checks the video state
 * and the detail rows while the favourites row is fired twice. The expected rows come from
 * ActionProvider.texts, and only the third row changes, from text 138 to 139 and back, as the
 * favourite flag flips.
 */
package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.tv.app.actions.BuyVideoAction;
import ru.tv.app.actions.FavoriteAction;
import ru.ui.menu.PagedList;
import ru.zalneren.ActionProvider;

/**
 * An episode of a program page opens the video details (video.php), whose
 * favourites row adds the video to the favourites and then removes it again.
 */
public class VideoTest {

    @Test
    public void episodeOpensDetailsAndTheFavouriteRowTurnsOnAndOff() {
        Emulator.startServer();
        Emulator.start();
        Emulator.toMainMenu();
        String[] a = ActionProvider.texts;
        Emulator.press(Emulator.DOWN);
        // The first FIRE opens the program tile; the second opens its first row, News One.
        Emulator.go(Emulator.FIRE);
        Emulator.go(Emulator.FIRE);
        assertEquals("Business Daily|Morning news 07:00|Sport review|2 >", Emulator.rows());
        // DOWN moves from the Business Daily link to the first video, Morning news.
        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);

        var video = TVMIDlet.getState().program.video;
        assertEquals("5001", video.id);
        assertEquals("Morning news 07:00", video.name);
        assertEquals("0", video.favorite);
        assertEquals(a[136] + "|" + a[137] + "|" + a[138], Emulator.rows());
        assertTrue(Emulator.action() instanceof BuyVideoAction);

        // Two DOWNs from the first detail row reach the favourites row.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        assertTrue(Emulator.action() instanceof FavoriteAction);
        Emulator.go(Emulator.FIRE);
        assertEquals("1", TVMIDlet.getState().program.video.favorite);
        assertEquals(a[136] + "|" + a[137] + "|" + a[139], Emulator.rows());

        // The rebuilt details list is walked down twice again, to the favourites row, before it is
        // fired a second time.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);
        assertEquals("0", TVMIDlet.getState().program.video.favorite);
        assertEquals(a[136] + "|" + a[137] + "|" + a[138], Emulator.rows());

        Emulator.go(Emulator.RIGHT_SOFT);
        assertTrue(Emulator.list() instanceof PagedList);
    }
}
