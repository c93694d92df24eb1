package ru.tv.client.util;

import ru.TVMIDlet;
import ru.ui.images.ImageStore;
import ru.ui.item.LabelItem;
import ru.talrolor.ui.Navigator;

/**
 * Shows the login of the new account while it is logged in for the first time.
 */
public final class LoginTask implements Runnable {
    private final String login;

    public LoginTask(String login) {
        this.login = login;
    }

    public void run() {
        Navigator navigator = TVMIDlet.getNavigator();
        navigator.clear();
        TVMIDlet.getEventQueue().subscriptions.removeAllElements();
        System.gc();
        navigator.add(new LabelItem(ImageStore.getInstance().getIcon(20), login));
        navigator.refresh();
    }
}
