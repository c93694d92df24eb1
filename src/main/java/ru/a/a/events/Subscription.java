/*
 * Holds one listener and the event class it registered for; EventQueue reads these package-private
 * fields directly.
 */
package ru.a.a.events;

public final class Subscription {
    Object listener;
    Class eClass;
    protected Subscription() { }

    protected Subscription(Object listener, Class eclass) {
        this.eClass = eclass;
        this.listener = listener;
    }
}
