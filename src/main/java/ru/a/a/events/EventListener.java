/*
 * Callback that EventQueue.publish invokes with each event matching a subscription.
 */
package ru.a.a.events;

public interface EventListener {
    public void onEvent(Object o);
}
