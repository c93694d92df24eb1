package ru.talrolor.client.model.data.items;

import java.util.Vector;

/**
 * A help theme; texts holds its HelpText entries once they are loaded.
 */
public final class HelpTheme {
    public String id;
    public String name;
    public Vector texts;
}
