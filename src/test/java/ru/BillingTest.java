package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.ApiServer;

import ru.calrinia.ScreenHolder;
import ru.tv.app.actions.ChannelLinkAction;
import ru.tv.app.actions.SmsSendAction;
import ru.ui.menu.PagedList;
import ru.zalneren.ActionProvider;

/**
 * Subscription, video purchase and SMS payment reach the stand-in, which refuses an unpaid
 * account; the app shows its answer. A paid account (its flag set by the test in the stand-in's
 * account) gets the SMS number form and the subscribed channel's screen.
 */
public class BillingTest {

    private static ApiServer server;

    @BeforeClass
    public static void toMenu() {
        server = Emulator.startServer();
        Emulator.start();
        Emulator.toMainMenu();
    }

    /** Presses key, returns the text of the message box that follows and closes the box. */
    private static String answer(int key) {
        Emulator.press(key);
        assertTrue("message box", Emulator.waitFor(() -> TVMIDlet.getNavigator().getPopup() != null, 10000));
        String text = TVMIDlet.getNavigator().getPopup().getNotice().text;
        Emulator.press(Emulator.FIRE);
        assertNull(TVMIDlet.getNavigator().getPopup());
        return text;
    }

    /** From the main menu to the channel screen of Cinema Plus (folder "Movies and series"), on its SMS row. */
    private static void toSmsRow() {
        Emulator.go(Emulator.FIRE);
        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);
        Emulator.go(Emulator.FIRE);
        assertEquals("21", TVMIDlet.getState().section.channel.id);
        for (int i = 0; i < 3 && !(Emulator.action() instanceof SmsSendAction); i++) {
            Emulator.press(Emulator.DOWN);
        }
        assertTrue(Emulator.action() instanceof SmsSendAction);
    }

    private static void toMainMenu() {
        for (int i = 0; i < 4 && !(Emulator.list() instanceof PagedList); i++) {
            Emulator.go(Emulator.RIGHT_SOFT);
        }
        assertTrue(Emulator.list() instanceof PagedList);
    }

    /** Sets the paid flag of this test's account in the running stand-in (no request of it can). */
    private static void paid(boolean paid) throws Exception {
        Field accounts = ApiServer.class.getDeclaredField("byLogin");
        accounts.setAccessible(true);
        Object account = ((Map<?, ?>) accounts.get(server)).get(TVMIDlet.getState().credentials.login);
        Field flag = account.getClass().getDeclaredField("paid");
        flag.setAccessible(true);
        flag.setBoolean(account, paid);
    }

    @Test
    public void unpaidAccountSeesTheRefusalOnEachPath() {
        String unpaid = "Your account is not paid: ";
        // The catalogue's left soft key subscribes to channel 21.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.RIGHT);
        Emulator.go(Emulator.FIRE);
        assertEquals(unpaid + "the subscription to Cinema Plus is not possible.", answer(Emulator.LEFT_SOFT));
        toMainMenu();

        toSmsRow();
        assertEquals(unpaid + "the SMS payment to 4444 is not possible.", answer(Emulator.FIRE));
        toMainMenu();

        // Video details: the watch row buys the video to play.
        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);
        Emulator.go(Emulator.FIRE);
        Emulator.press(Emulator.DOWN);
        Emulator.go(Emulator.FIRE);
        assertEquals(unpaid + "the purchase of Morning news 07:00 is not possible.", answer(Emulator.FIRE));
        assertEquals("0", TVMIDlet.getState().program.video.playBought);
        toMainMenu();
    }

    @Test
    public void paidAccountGetsTheSmsNumberFormAndTheSubscribedChannel() throws Exception {
        String[] a = ActionProvider.texts;
        paid(true);
        try {
            // News One open, then the catalogue's tariff key (channel 21): the subscribed
            // channel's screen follows, its tariff row gone.
            Emulator.go(Emulator.FIRE);
            Emulator.go(Emulator.FIRE);
            Emulator.go(Emulator.FIRE);
            assertEquals("11", TVMIDlet.getState().section.channel.id);
            toMainMenu();
            Emulator.press(Emulator.DOWN);
            Emulator.press(Emulator.RIGHT);
            Emulator.go(Emulator.FIRE);
            Emulator.go(Emulator.LEFT_SOFT);
            var channel = TVMIDlet.getState().section.channel;
            assertEquals("21", channel.id);
            assertEquals("30", channel.subscribeBalance);
            assertEquals(a[134] + "|" + a[138] + "|" + a[135], Emulator.rows());
            toMainMenu();

            toSmsRow();
            Emulator.go(Emulator.FIRE);
            assertEquals("4444", ScreenHolder.current.getText());
            assertTrue(Emulator.list().getItems().contains(ScreenHolder.current));
            assertTrue(TVMIDlet.getNavigator().getSoftBar().getRightAction() instanceof ChannelLinkAction);
            Emulator.go(Emulator.RIGHT_SOFT);
            assertEquals("21", TVMIDlet.getState().section.channel.id);
            toMainMenu();
        } finally {
            paid(false);
        }
    }
}
