/*
 * Holds one listener and the event class it registered for; EventQueue reads these package-private
 * fields directly.
 */
package ru.a.a.events;

public final class Subscription {
    Object listener;
    Class eventClass;
    protected Subscription() { }

    protected Subscription(Object listener, Class eventClass) {
        this.eventClass = eventClass;
        this.listener = listener;
    }
}
