/*
 * One text of a help theme: its subject and body.
 */
package ru.talrolor.client.model.data.items;

public final class HelpText {
    public String subject;
    public String text;
}
