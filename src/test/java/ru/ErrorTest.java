package ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import ru.net.oblenex.prefetch.Prefetcher;
import ru.talrolor.client.model.data.items.ChannelItem;
import ru.talrolor.client.model.data.items.ChannelItem2;
import ru.tv.app.actions.CloseAction;
import ru.tv.app.actions.CountryItem;
import ru.tv.app.actions.PlayVideoAction;
import ru.tv.app.actions.RefreshPackageAction;
import ru.tv.app.actions.ZoneItem;
import ru.ui.dialog.ChoiceBox;
import ru.ui.dialog.MessageBox;
import ru.ui.dialog.PopupBase;
import ru.ui.images.ImageStore;
import ru.ui.menu.ListBase;
import ru.ui.menu.PagedList;
import ru.zalneren.ActionProvider;

/**
 * The error boxes of ApiRequest.run and Prefetcher.run, with the refusals of the API
 * stand-in. One emulator for the class: the connection test runs first, before the stand-in
 * starts; the others register a Ukrainian account (stubs/data.xml: Regional is for Russia only,
 * World Feed for other countries only), which the last one's new stand-in does not know.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ErrorTest {

    private static boolean served;

    @BeforeClass
    public static void startEmulator() {
        Emulator.start();
    }

    private static PopupBase popup() {
        return TVMIDlet.getNavigator().getPopup();
    }

    /** Fires on the focused row; waits for another screen's list or a box. */
    private static void fire() {
        ListBase before = Emulator.list();
        Emulator.press(Emulator.FIRE);
        assertTrue("next screen", Emulator.waitFor(() -> popup() != null
                || Emulator.list() != null && Emulator.list() != before, 15000));
    }

    /** Moves to the row of the open package's entry with that name and fires on it. */
    private static void open(String name) {
        Vector<?> items = TVMIDlet.getState().channelInfo.items;
        int row = -1;
        for (int i = 0; i < items.size(); i++) {
            Object e = items.elementAt(i);
            if (name.equals(e instanceof ChannelItem2 ? ((ChannelItem2) e).name : ((ChannelItem) e).name)) {
                row = 1 + 2 * i; // a gap before each row
            }
        }
        for (int i = 0; i < 8 && Emulator.list().getFocus() < row; i++) {
            Emulator.press(Emulator.DOWN);
        }
        assertEquals(name, row, Emulator.list().getFocus());
        fire();
    }

    /** The main menu: first run with the stand-in, or back keys from the last screen. */
    private static void mainMenu() {
        if (!served) {
            Emulator.startServer();
            served = true;
            Emulator.toMainMenu(1);
        }
        for (int i = 0; i < 4 && !(Emulator.list() instanceof PagedList); i++) {
            ListBase before = Emulator.list();
            Emulator.press(Emulator.RIGHT_SOFT);
            Emulator.waitFor(() -> Emulator.list() != null && Emulator.list() != before, 10000);
        }
        assertTrue("main menu", Emulator.list() instanceof PagedList);
    }

    private static void topPackage() {
        mainMenu();
        fire(); // the TV channels tile: the top package
    }

    @Test
    public void aRefusedConnectionShowsTheConnectionErrorBox() throws Exception {
        assertTrue("language screen", Emulator.waitFor(() -> Emulator.list() != null
                && Emulator.list().getItems().size() == 8, 20000));
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        ListBase languages = Emulator.list();
        Emulator.press(Emulator.FIRE);
        assertTrue("box", Emulator.waitFor(() -> popup() instanceof MessageBox, 15000));
        assertFalse(popup() instanceof ChoiceBox);
        assertEquals(ActionProvider.texts[23], popup().getNotice().title);
        assertEquals(ActionProvider.texts[24], popup().getNotice().text);

        Emulator.press(Emulator.LEFT_SOFT);
        assertNull(popup());
        assertSame(languages, Emulator.list());
    }

    @Test
    public void bContentOfAnotherCountryOffersThatCountry() {
        topPackage();
        ListBase packages = Emulator.list();
        open("Regional"); // 1501: shown only in Russia
        assertTrue("choice box", popup() instanceof ChoiceBox);
        assertSame(packages, Emulator.list());
        assertEquals(ActionProvider.texts[44], popup().getNotice().title);
        assertEquals("Regional is shown only in Russia. Change the country?", popup().getNotice().text);
        assertTrue(popup().getSoftBar().getLeftAction() instanceof CountryItem);
        assertTrue(popup().getSoftBar().getRightAction() instanceof CloseAction);

        Emulator.press(Emulator.LEFT_SOFT);
        assertTrue("country list of a change", Emulator.waitFor(() -> Emulator.list() != packages
                && Emulator.list() != null && Emulator.action() instanceof ZoneItem, 15000));
        assertNull(popup());
        assertEquals(6, Emulator.list().getItems().size()); // three countries, each with its gap
        assertTrue(TVMIDlet.getNavigator().getSoftBar().getRightAction() instanceof CountryItem);
        // It opens on the offered Russia (the stored country is Ukraine); Select takes its operators.
        assertEquals(0, Emulator.list().getFocus());
        Emulator.go(Emulator.FIRE);
        assertEquals("North Mobile|Volga Telecom", Emulator.rows());
    }

    @Test
    public void cFailedPrefetchStopsThePlayerAndShowsTheErrorBox() {
        topPackage();
        open("World Feed");
        assertTrue(Emulator.action() instanceof PlayVideoAction);
        Emulator.press(Emulator.FIRE); // live TV refuses: World Feed is not for Ukraine
        assertTrue("box", Emulator.waitFor(() -> popup() instanceof MessageBox, 15000));
        assertEquals(ActionProvider.texts[24], popup().getNotice().text);
        // The player is gone: the channel screen is back and no prefetcher runs.
        assertTrue(TVMIDlet.getNavigator().getSoftBar().getRightAction() instanceof RefreshPackageAction);
        assertTrue(Emulator.action() instanceof PlayVideoAction);
        assertTrue("prefetcher stopped", Emulator.waitFor(() -> Thread.getAllStackTraces().keySet()
                .stream().noneMatch(t -> t instanceof Prefetcher), 5000));
        Emulator.press(Emulator.LEFT_SOFT);
        assertNull(popup());
    }

    @Test
    public void dStoredAccountRefusedAtStartShowsTheBoxOverTheLogo() {
        mainMenu();
        Emulator.startServer(); // a new stand-in, which knows no account
        Emulator.restart();
        assertTrue("box", Emulator.waitFor(() -> popup() instanceof MessageBox, 15000));
        assertEquals(ActionProvider.texts[23], popup().getNotice().title);
        assertEquals("Wrong login or password", popup().getNotice().text);
        assertTrue("logo under the box", Emulator.screen().contains(ImageStore.getInstance().getIcon(36)));

        Emulator.press(Emulator.LEFT_SOFT);
        assertNull(popup());
        Emulator.press(Emulator.RIGHT_SOFT);
        assertTrue("exit", Emulator.waitFor(() -> !(Emulator.midlet() instanceof TVMIDlet), 5000));
    }
}
