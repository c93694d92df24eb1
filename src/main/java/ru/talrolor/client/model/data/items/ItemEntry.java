package ru.talrolor.client.model.data.items;

/**
 * An entry of the category page.
 */
public final class ItemEntry {
    public String id;
    public String title;

    public String getTitle() {
        return title;
    }
}
