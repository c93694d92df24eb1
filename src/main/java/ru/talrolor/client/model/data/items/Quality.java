/*
 * One quality option, given by level, label, value and size strings.
 */
package ru.talrolor.client.model.data.items;

public final class Quality {
    public String level;
    public String label;
    public String value;
    public String size;
}
