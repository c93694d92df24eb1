package ru.talrolor;

import javax.microedition.midlet.MIDlet;

/**
 * The running MIDlet, set by TVMIDlet.startApp.
 */
public final class AppContext {
    public static MIDlet midlet;
}
