/*
 * Command2 that pairs a display name with an Item action; both fields are public and can be
 * reassigned.
 */
package ru.a.a.events;

import ru.tv.app.actions.Item;

public class CommandButton implements Command2 {
    public String name;
    public Item action;
    public CommandButton(Item action, String name) {
        this.action = action;
        this.name = name;
    }
}
