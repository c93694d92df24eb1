package ru.talrolor.util;

import javax.microedition.lcdui.Display;

/**
 * Named log bound to the MIDlet's display; TVMIDlet creates one at start.
 */
public final class Logger {
    private final String name;
    private final Display display;

    public Logger(String name, Display display) {
        this.name = name;
        this.display = display;
    }
}
