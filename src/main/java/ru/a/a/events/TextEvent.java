/*
 * Command2 carrying a single text label given at construction.
 */
package ru.a.a.events;

public class TextEvent implements Command2
{

    public String label;

    public TextEvent(String name)
    {
        label = name;
    }
}
