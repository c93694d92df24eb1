package ru;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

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
     * HTTP proxy, as the README's start command does; call before start(). Returns the port.
     */
    public static int startServer() {
        try (java.net.ServerSocket probe = new java.net.ServerSocket(0)) {
            String port = String.valueOf(probe.getLocalPort());
            probe.close();
            stubs.ApiServer.main(new String[] { "stubs/data.xml", port });
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            return Integer.parseInt(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
        Display.getDisplay(running).callSerially(handled::countDown);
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
}
