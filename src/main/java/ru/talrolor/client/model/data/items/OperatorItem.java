/*
 * An operator; PaymentOperatorAction stores the chosen one in the state.
 */
package ru.talrolor.client.model.data.items;

public final class OperatorItem {
    public String id;
    public String name;
}
