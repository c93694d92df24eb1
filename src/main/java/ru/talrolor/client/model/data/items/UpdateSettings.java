package ru.talrolor.client.model.data.items;

import java.util.Vector;

/**
 * The answer of the settings update; a part the server left out stays null.
 */
public final class UpdateSettings {
    public Country country;
    public OperatorItem operator;
    public TimeZoneInfo timeZone;
    public Vector qualities = new Vector();
}
