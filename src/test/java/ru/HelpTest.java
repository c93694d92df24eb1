package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.talrolor.client.model.data.items.HelpText;
import ru.ui.menu.PagedList;
import ru.ui.menu.ScrollView;

/**
 * Job 13: the main menu's left soft key lists the help themes, a theme shows its texts, and the
 * back key goes from the texts to the themes and from the themes to the main menu.
 */
public class HelpTest {

    @Test
    public void themesThenTextsAndBack() {
        Emulator.startServer();
        Emulator.start();
        Emulator.toMainMenu();
        var profile = TVMIDlet.getState().profile;
        Emulator.go(Emulator.LEFT_SOFT);
        assertEquals(2, profile.helpThemes.size());
        assertNull(profile.helpTheme);
        assertEquals("Getting started|Watching TV", Emulator.rows());

        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);
        assertEquals("2", profile.helpTheme.id);
        assertTrue(Emulator.list() instanceof ScrollView);
        // Subject above text: two rows a text.
        assertEquals(4, Emulator.list().getItems().size());
        HelpText first = (HelpText) profile.helpTheme.texts.elementAt(0);
        assertEquals("Channels", first.subject);
        assertEquals("Open a package, choose a channel and press Watch.", first.text);
        assertEquals("Quality", ((HelpText) profile.helpTheme.texts.elementAt(1)).subject);

        Emulator.go(Emulator.RIGHT_SOFT);
        assertNull(profile.helpTheme);
        assertEquals("Getting started|Watching TV", Emulator.rows());
        Emulator.go(Emulator.RIGHT_SOFT);
        assertTrue(Emulator.list() instanceof PagedList);
    }
}
