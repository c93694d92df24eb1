/*
 * Implemented by objects that expose a set of Command2 instances to callers.
 */
package ru.a.a.events;

public interface ActionCarrier {
    Command2[] getEvents();
}
