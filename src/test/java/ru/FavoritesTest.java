package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.tv.app.actions.FavoriteAction;
import ru.zalneren.ActionProvider;

/**
 * For a channel: the channel screen's favourites row adds the channel to the favourites
 * folder ("0") and removes it; the folder's count and channels follow the server's answer.
 * (Videos take another branch of FavoriteRequest and another screen: VideoTest.)
 */
public class FavoritesTest {

    @Test
    public void channelRowAddsAndRemovesTheFavourite() {
        Emulator.startServer();
        Emulator.start();
        Emulator.toMainMenu();
        String[] a = ActionProvider.texts;
        Emulator.go(Emulator.FIRE);
        Emulator.go(Emulator.FIRE);
        Emulator.go(Emulator.FIRE);
        var section = TVMIDlet.getState().section;
        assertEquals("11", section.channel.id);
        assertEquals(a[36] + "|" + a[5] + "|" + a[138] + "|" + a[135], Emulator.rows());
        var favourites = section.getFolder("0");
        assertEquals("0", favourites.count);

        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        assertTrue(Emulator.action() instanceof FavoriteAction);
        Emulator.go(Emulator.FIRE);
        assertEquals("1", favourites.count);
        assertEquals(1, favourites.channels.size());
        assertTrue(favourites.channels.contains(section.channel));
        assertEquals(a[36] + "|" + a[5] + "|" + a[139] + "|" + a[135], Emulator.rows());

        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);
        assertEquals("0", favourites.count);
        assertEquals(0, favourites.channels.size());
        assertEquals(a[36] + "|" + a[5] + "|" + a[138] + "|" + a[135], Emulator.rows());
    }
}
