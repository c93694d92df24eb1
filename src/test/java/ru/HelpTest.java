package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import ru.ui.menu.PagedList;
import ru.zalneren.ActionProvider;

/**
 * The main menu's left soft key shows the help themes, a theme shows its texts under its
 * name, and the back key goes from the texts to the themes and from the themes to the main menu.
 */
public class HelpTest {

    @Test
    public void themesThenTextsAndBack() throws Exception {
        Emulator.startServer();
        Emulator.start();
        Emulator.toMainMenu();
        String[] a = ActionProvider.texts;
        // The title, the soft keys, then the rows.
        String themes = a[89] + "|" + a[105] + "|" + a[2] + "|Getting started|Watching TV";
        Emulator.go(Emulator.LEFT_SOFT);
        assertEquals(themes, Emulator.texts());

        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);
        // The theme's name, then each subject above its text (wrapped to the screen).
        assertEquals("Watching TV|Channels|Open a package, choose a|channel and press Watch."
                + "|Quality|The quality follows the measured|speed of the connection.|" + a[105] + "|" + a[2], Emulator.texts());

        Emulator.go(Emulator.RIGHT_SOFT);
        assertEquals(themes, Emulator.texts());

        // Getting started is longer than the screen: down twice scrolls with one thread, not two
        // at twice the speed.
        Emulator.go(Emulator.FIRE);
        Emulator.list().nextItem();
        Emulator.list().nextItem();
        Thread.sleep(50);
        assertEquals(1, Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(call -> call.getClassName().equals("ru.ui.menu.ScrollView"))).count());
        Emulator.go(Emulator.RIGHT_SOFT);
        Emulator.go(Emulator.RIGHT_SOFT);
        assertTrue(Emulator.list() instanceof PagedList);
    }
}
