/*
 * A short-number payment offer with its credit, number, price and prefix.
 */
package ru.talrolor.client.model.data.items;

public final class ShortNumber {
    public String credit;
    public String number;
    public String price;
    public String prefix;
}
