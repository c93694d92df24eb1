/*
 * A country: its code, sent as country_code in requests, and its name.
 */
package ru.talrolor.client.model.data.items;

public final class Country {
    public String code;
    public String name;
}
