package ru.tv.app.actions;

/**
 * An action bound to a list row, a soft key or a popup entry; the Navigator runs it with execute().
 */
public interface Item {

    /**
     * True when execute() does something for the row or key it is bound to.
     */
    boolean hasAction();

    void execute();
}
