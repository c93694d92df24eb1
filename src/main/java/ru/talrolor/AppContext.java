package ru.talrolor;

import ru.TVMIDlet;

/**
 * The running MIDlet, set by TVMIDlet.startApp.
 */
public final class AppContext {
    public static TVMIDlet midlet;
}
