/*
 * A time zone with its id, offset and display name; isDefault flags one zone.
 */
package ru.talrolor.client.model.data.items;

public final class TimeZoneInfo {
    public String id;
    public boolean isDefault;
    public String offset;
    public String displayName;
}
