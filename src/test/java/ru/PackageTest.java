package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ru.talrolor.client.model.data.items.ChannelInfo;
import ru.tv.app.actions.PlayVideoAction;
import ru.ui.menu.ListBase;
import ru.ui.menu.PagedList;
import ru.ui.widget.Selectable;
import ru.ui.widget.Widget;
import ru.zalneren.ActionProvider;

/**
 * The channel package from the main menu (stubs/data.xml: folders News, Movies and series,
 * Regional and the channel World Feed): open a folder, the channel rows, refresh, back.
 */
public class PackageTest {

    /** The texts of the rows a user can move to on the current screen. */
    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListBase list = Emulator.list();
        for (int i = 0; list != null && i < list.getItems().size(); i++) {
            if (list.getItems().elementAt(i) instanceof Selectable) {
                rows.add(((Widget) list.getItems().elementAt(i)).text);
            }
        }
        return rows;
    }

    /** Presses key and waits for a new screen with these rows. */
    private static void pressFor(int key, List<String> expected) {
        ListBase before = Emulator.list();
        Emulator.press(key);
        assertTrue(expected + " but " + rows(),
                Emulator.waitFor(() -> Emulator.list() != before && rows().equals(expected), 10000));
    }

    private static void down(int times) {
        for (int i = 0; i < times; i++) {
            Emulator.press(Emulator.DOWN);
        }
    }

    @Test
    public void foldersOpenRefreshAndGoBack() {
        Emulator.startServer();
        Emulator.start();
        Emulator.toMainMenu();
        ChannelInfo info = TVMIDlet.getState().channelInfo;
        List<String> root = List.of("News", "Movies and series", "Regional", "World Feed");

        pressFor(Emulator.FIRE, root);
        assertEquals("0", info.currentFolder.id);
        assertTrue(info.folderHistory.empty());

        // A free folder: its channels only, no SMS and refresh rows.
        pressFor(Emulator.FIRE, List.of("News One", "Business Daily"));
        assertEquals("1", info.currentFolder.id);
        assertEquals(1, info.folderHistory.size());
        // The left soft key watches the focused free channel from the start.
        assertTrue(TVMIDlet.getNavigator().getSoftBar().getLeftAction() instanceof PlayVideoAction);
        // The fire key on a channel row opens the channel screen; its back key the folder again.
        ListBase folder = Emulator.list();
        Emulator.press(Emulator.FIRE);
        assertTrue("channel screen", Emulator.waitFor(() -> Emulator.list() != folder && Emulator.list() != null, 10000));
        assertEquals("News One", TVMIDlet.getState().section.channel.name);
        pressFor(Emulator.RIGHT_SOFT, List.of("News One", "Business Daily"));
        assertEquals("1", info.currentFolder.id);
        assertEquals(1, info.folderHistory.size());

        pressFor(Emulator.RIGHT_SOFT, root);
        assertEquals("0", info.currentFolder.id);
        assertTrue(info.folderHistory.empty());

        // A subscription folder adds the SMS and refresh rows; only a free channel can be watched.
        down(1);
        pressFor(Emulator.FIRE, List.of("Cinema Plus", "Series Time", ActionProvider.texts[134], ActionProvider.texts[135]));
        assertEquals("2", info.currentFolder.id);
        assertNull(TVMIDlet.getNavigator().getSoftBar().getLeftAction());
        down(1);
        assertTrue(TVMIDlet.getNavigator().getSoftBar().getLeftAction() instanceof PlayVideoAction);

        // Refresh reads the folder again and stays in it.
        down(2);
        Object before = info.items;
        pressFor(Emulator.FIRE, List.of("Cinema Plus", "Series Time", ActionProvider.texts[134], ActionProvider.texts[135]));
        assertTrue("read again", info.items != before);
        assertEquals("2", info.currentFolder.id);
        assertEquals(1, info.folderHistory.size());

        pressFor(Emulator.RIGHT_SOFT, root);
        assertEquals("0", info.currentFolder.id);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertTrue("main menu", Emulator.waitFor(() -> Emulator.list() instanceof PagedList, 10000));
    }
}
