/*
 * Synchronous publish-subscribe dispatcher: subscribe appends listener/class pairs to a Vector,
 * and publish walks them in subscription order, calling onEvent on the publisher's own thread
 * while holding the queue's lock.
 */
package ru.a.a.events;

import java.util.Vector;

public final class EventQueue {

    public Vector subscriptions = new Vector();

    public EventQueue() {
    }

    public final synchronized void subscribe(Object listener, Class eventClass) {
        // Duplicates are not checked, so subscribing the same pair twice delivers each event
        // twice.
        subscriptions.addElement(new Subscription(listener, eventClass));
    }

    // Delivers the event to every listener subscribed to its exact class.
    public final synchronized void publish(Object event) {
        // size() is re-read on every pass and the lock is reentrant, so a listener that subscribes
        // during onEvent is also visited in this same publish.
        for (int i = 0; i < subscriptions.size(); i++) {
            Subscription s = (Subscription) subscriptions.elementAt(i);
            if (s.eventClass.equals(event.getClass())) {
                // Listeners that do not implement EventListener stay stored but are skipped.
                if (s.listener instanceof EventListener) {
                    ((EventListener) s.listener).onEvent(event);
                }
            }
        }
    }
}
