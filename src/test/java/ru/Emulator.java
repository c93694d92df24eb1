package ru;

import java.awt.Graphics2D;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import ru.talrolor.ui.Navigator;
import ru.ui.menu.ListBase;

// Runs ru.TVMIDlet in MicroEmulator's headless device (176x220, RMS in memory) inside this JVM:
// start() once per test class (TVMIDlet keeps statics, so each test class gets a fresh JVM),
// press(keyCode) sends a key through the emulator's event queue, waitFor(condition, ms) polls.
public final class Emulator {

    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    private Emulator() {
    }

    /** Starts the MIDlet with the descriptor of src/main/resources and waits until it has a Navigator. */
    public static void start() {
        System.setProperty("java.awt.headless", "true");
        final String jad = new java.io.File("src/main/resources/TVMIDlet.jad").getAbsolutePath();
        Thread main = new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "ru.TVMIDlet",
                "--propertiesjad", jad }), "emulator");
        main.setDaemon(true);
        main.start();
        if (!waitFor(() -> TVMIDlet.getNavigator() != null, 20000)) {
            throw new IllegalStateException("TVMIDlet did not start");
        }
    }

    /**
     * Starts the API stand-in (stubs/data.xml) on a free port of 127.0.0.1 and makes it this JVM's
     * HTTP proxy, as the README's start command does; call before start(). Returns the stand-in.
     */
    public static stubs.ApiServer startServer() {
        try (java.net.ServerSocket probe = new java.net.ServerSocket(0)) {
            int port = probe.getLocalPort();
            probe.close();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            return stubs.ApiServer.start("stubs/data.xml", port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Exits with the right soft key and starts the MIDlet again on the same record stores. */
    public static void restart() {
        press(RIGHT_SOFT);
        if (!waitFor(() -> !(midlet() instanceof TVMIDlet), 5000)) {
            throw new AssertionError("no exit");
        }
        Navigator before = TVMIDlet.getNavigator();
        TVMIDlet.reset(); // the state a new VM starts with
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        if (!waitFor(() -> TVMIDlet.getNavigator() != before, 10000)) {
            throw new AssertionError("not started again");
        }
    }

    /** What the screen shows: the strings and images that the Navigator draws, in paint order. */
    public static List<Object> screen() {
        Navigator navigator = TVMIDlet.getNavigator();
        J2SEMutableImage image = new J2SEMutableImage(navigator.getWidth(), navigator.getHeight());
        Graphics2D canvas = (Graphics2D) image.getImage().getGraphics();
        canvas.setClip(0, 0, image.getWidth(), image.getHeight());
        List<Object> drawn = new ArrayList<>();
        Graphics g = new J2SEDisplayGraphics(canvas, image) {
            public void drawString(String text, int x, int y, int anchor) {
                drawn.add(text);
            }

            public void drawImage(Image shown, int x, int y, int anchor) {
                drawn.add(shown);
            }
        };
        try {
            Method paint = Navigator.class.getDeclaredMethod("paint", Graphics.class);
            paint.setAccessible(true);
            paint.invoke(navigator, g);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return drawn;
    }

    /** The strings of screen(), joined by "|". */
    public static String texts() {
        StringBuilder texts = new StringBuilder();
        for (Object shown : screen()) {
            if (shown instanceof String) {
                texts.append(texts.length() == 0 ? "" : "|").append(shown);
            }
        }
        return texts.toString();
    }

    /** The running MIDlet as the emulator knows it (after exit: its launcher). */
    public static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    /** Presses and releases a key like the device does, and returns once the Navigator has handled it. */
    public static void press(int keyCode) {
        MIDlet running = midlet();
        var display = MIDletBridge.getMIDletAccess(running).getDisplayAccess();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        CountDownLatch handled = new CountDownLatch(1);
        try {
            Display.getDisplay(running).callSerially(handled::countDown);
        } catch (NullPointerException ended) {
            // The key has already ended the MIDlet: its display is gone.
        }
        // A key that ends the MIDlet leaves its queue unserved.
        waitFor(() -> handled.getCount() == 0 || midlet() != running, 10000);
    }

    /** Polls the condition every 50 ms; true as soon as it holds, false after timeoutMillis. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            try {
                if (condition.getAsBoolean()) {
                    return true;
                }
            } catch (RuntimeException screenBeingBuilt) {
                // Screens are rebuilt on other threads; ask again on the next poll.
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The list that gets the arrow keys on the current screen, or null. */
    public static ListBase list() {
        try {
            Field field = Navigator.class.getDeclaredField("list");
            field.setAccessible(true);
            return (ListBase) field.get(TVMIDlet.getNavigator());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The action of the focused row of the current list, or null. */
    public static ru.tv.app.actions.Item action() {
        ListBase shown = list();
        Object row = shown == null || shown.getItems().isEmpty() ? null : shown.getItems().elementAt(shown.getFocus());
        return row instanceof ru.ui.widget.HandlerHolder ? ((ru.ui.widget.HandlerHolder) row).getHandler() : null;
    }

    /** Presses key and waits for the next screen's list; fails on a message box or after 10 s. */
    public static void go(int key) {
        ListBase before = list();
        press(key);
        waitFor(() -> TVMIDlet.getNavigator().getPopup() != null || list() != null && list() != before, 10000);
        if (TVMIDlet.getNavigator().getPopup() != null) {
            throw new AssertionError("message box after key " + key + ": " + TVMIDlet.getNavigator().getPopup().getNotice().text);
        } else if (list() == null || list() == before) {
            throw new AssertionError("no new screen after key " + key);
        }
    }

    /** The texts of the rows of the current list that take an action, top-down ("" for none). */
    public static String rows() {
        ListBase shown = list();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; shown != null && i < shown.getItems().size(); i++) {
            Object row = shown.getItems().elementAt(i);
            if (row instanceof ru.ui.widget.HandlerHolder) {
                texts.append(texts.length() == 0 ? "" : "|").append(((ru.ui.widget.Widget) row).text);
            }
        }
        return texts.toString();
    }

    /** The first run with the first country: see toMainMenu(int). */
    public static void toMainMenu() {
        toMainMenu(0);
    }

    /**
     * The first run as a user keys it, after startServer() and start(): fire on the language, on
     * the country countryRow rows down (stubs/data.xml: 0 Russia, 1 Ukraine, 2 Other countries),
     * on the first operator and on the default zone; returns on the main menu.
     */
    public static void toMainMenu(int countryRow) {
        for (int step = 0; step < 4; step++) {
            // The splash shows a list without rows to choose before the language screen.
            if (!waitFor(() -> list() != null && list().hasAction(), 20000)) {
                throw new IllegalStateException("no list at first-run step " + step);
            }
            for (int i = 0; step == 1 && i < countryRow; i++) {
                press(DOWN);
            }
            ListBase before = list();
            press(FIRE);
            boolean last = step == 3;
            if (!waitFor(() -> TVMIDlet.getNavigator().getPopup() != null
                    || (last ? list() instanceof ru.ui.menu.PagedList : list() != null && list() != before), 15000)
                    || TVMIDlet.getNavigator().getPopup() != null) {
                throw new IllegalStateException("first-run step " + step + " did not go on");
            }
        }
    }
}
