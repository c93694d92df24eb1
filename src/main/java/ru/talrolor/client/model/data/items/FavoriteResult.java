/*
 * Holds a single status string, returned after a favourites change.
 */
package ru.talrolor.client.model.data.items;

public final class FavoriteResult {
    public String status;
}
