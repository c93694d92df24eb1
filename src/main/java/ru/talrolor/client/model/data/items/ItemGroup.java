package ru.talrolor.client.model.data.items;

/**
 * A heading between the entries of a series.
 */
public final class ItemGroup {
    public String name;
}
