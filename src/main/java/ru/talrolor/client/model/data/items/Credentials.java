/*
 * A login and password pair.
 */
package ru.talrolor.client.model.data.items;

public final class Credentials {
    public String login;
    public String password;

    /**
     * Leaves both fields null for filling in one at a time.
     */
    public Credentials() {
    }

    public Credentials(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
