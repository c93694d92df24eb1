/*
 * An error, as an id and a message text.
 */
package ru.talrolor.client.model.data.items;

public final class ErrorInfo {
    public String id;
    public String message;
}
