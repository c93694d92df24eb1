/*
 * The user id and key, both kept as strings.
 */
package ru.talrolor.client.model.data.items;

public final class LoginInfo {
    public String userId;
    public String key;
}
