package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

import ru.a.a.f.control.PrefetchController;
import ru.net.oblenex.PrefetchedVideo;
import ru.net.oblenex.prefetch.Prefetcher;
import ru.ui.images.ImageUtils;
import ru.ui.menu.ListBase;

/**
 * Watching News One (stubs/data.xml: clips 111, 10 s, and 112) from its folder, with the
 * prefetcher that PrefetcherFactory picks for the shipped descriptor (Device-Vendor-ID 02).
 */
public class LiveTvTest {

    private final ByteArrayOutputStream requests = new ByteArrayOutputStream();

    /** The quality of each clip download in the stand-in's request log, in order. */
    private List<String> clipQualities() {
        List<String> qualities = new ArrayList<>();
        Matcher m = Pattern.compile("query_type=getvid\\S*&quality=(\\d+)").matcher(requests.toString());
        while (m.find()) {
            qualities.add(m.group(1));
        }
        return qualities;
    }

    private static boolean prefetching() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof Prefetcher);
    }

    private static void pressForNewList(int key) {
        ListBase before = Emulator.list();
        Emulator.press(key);
        assertTrue(Emulator.waitFor(() -> Emulator.list() != before && Emulator.list() != null, 10000));
    }

    @Test
    public void clipsFollowEachOtherAndBackStopsPrefetching() throws Exception {
        // The stand-in logs each request it serves on System.out.
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public synchronized void write(int b) {
                requests.write(b);
                out.write(b);
            }
        }, true));

        Emulator.startServer();
        Emulator.start();
        Emulator.toMainMenu();
        pressForNewList(Emulator.FIRE);
        pressForNewList(Emulator.FIRE);
        assertEquals("1", TVMIDlet.getState().channelInfo.currentFolder.id);

        // The left soft key on the focused channel, News One.
        Emulator.press(Emulator.LEFT_SOFT);
        assertTrue("player", Emulator.waitFor(
                () -> TVMIDlet.getNavigator().getSoftBar().getRightAction() instanceof PrefetchController, 5000));
        PrefetchController player = (PrefetchController) TVMIDlet.getNavigator().getSoftBar().getRightAction();
        assertEquals("11", player.channelId);
        // The first clip plays; two more wait in the queue.
        assertTrue("queue filled", Emulator.waitFor(() -> player.getPrefetched().size() == 2, 8000));
        PrefetchedVideo next = (PrefetchedVideo) player.getPrefetched().elementAt(0);
        assertEquals("112", next.videoId);
        assertEquals("111", ((PrefetchedVideo) player.getPrefetched().elementAt(1)).videoId);
        assertFalse(next.player.getState() == Player.STARTED);

        // The first clip's end (10 s) starts the next one, shown through its video control.
        assertTrue("next clip", Emulator.waitFor(() -> next.player.getState() == Player.STARTED, 14000));
        assertFalse(player.getPrefetched().contains(next));
        assertNotNull(next.videoControl);
        // Unmeasured, the first clip comes in quality 1; the stand-in's speed then allows the best.
        List<String> qualities = clipQualities();
        assertEquals("1", qualities.get(0));
        assertEquals("3", qualities.get(qualities.size() - 1));

        Emulator.press(Emulator.RIGHT_SOFT);
        assertTrue("prefetching stopped", Emulator.waitFor(() -> !prefetching(), 5000));
        assertTrue(player.isCancelled());
        assertEquals(Player.CLOSED, next.player.getState());
        assertTrue(player.getPrefetched().isEmpty());
        // Back on the channel's screen.
        assertTrue(Emulator.waitFor(() -> Emulator.list() != null
                && !(TVMIDlet.getNavigator().getSoftBar().getRightAction() instanceof PrefetchController), 5000));
        assertEquals("News One", TVMIDlet.getState().section.channel.name);

        // A preview scaled to the player's size keeps its colours.
        int[] pixels = new int[16];
        Arrays.fill(pixels, 0x00C000);
        Image preview = ImageUtils.scaleImage(Image.createRGBImage(pixels, 4, 4, false), 2, 2);
        preview.getRGB(pixels, 0, 2, 0, 0, 2, 2);
        assertEquals(0x00C000, pixels[0] & 0xFFFFFF);
    }
}
