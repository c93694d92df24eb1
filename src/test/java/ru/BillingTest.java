package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.calrinia.ScreenHolder;
import ru.tv.app.actions.ChannelLinkAction;
import ru.tv.app.actions.SmsSendAction;
import ru.ui.menu.PagedList;
import ru.zalneren.ActionProvider;

/**
 * Job 9: subscription, video purchase and SMS payment reach the stand-in, which refuses an unpaid
 * account; the app shows its answer. A paid account (set by the test through the stand-in's
 * test-only path) gets the SMS number form and the subscribed channel's screen.
 */
public class BillingTest {

    private static int port;

    @BeforeClass
    public static void toMenu() {
        port = Emulator.startServer();
        Emulator.start();
        Emulator.toMainMenu();
    }

    /** Presses key, returns the text of the message box that follows and closes the box. */
    private static String answer(int key) {
        Emulator.press(key);
        assertTrue("message box", Emulator.waitFor(() -> TVMIDlet.getNavigator().getPopup() != null, 10000));
        String text = TVMIDlet.getNavigator().getPopup().getScreen().text;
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

    private static void paid(String paid) throws Exception {
        URL url = new URL("http://127.0.0.1:" + port + "/admin/paid?login=" + TVMIDlet.getState().credentials.login + "&paid=" + paid);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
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
        String[] a = ActionProvider.actions;
        paid("1");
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
            assertTrue(TVMIDlet.getNavigator().getSoftBar().getSecondaryData() instanceof ChannelLinkAction);
            Emulator.go(Emulator.RIGHT_SOFT);
            assertEquals("21", TVMIDlet.getState().section.channel.id);
            toMainMenu();
        } finally {
            paid("0");
        }
    }
}
