/*
 * MIDlet entry point that holds the app-wide objects in static fields: the Navigator canvas, the
 * Display, the EventQueue, the logger and the shared AppState. The first startApp loads settings
 * and UI texts and shows a two-second splash. It then shows a language menu when no credentials
 * are stored, or otherwise builds the profile screen and sends a login request on a background
 * thread. Other classes reach these objects through the static getters.
 */
package ru;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import ru.talrolor.AppContext;
import ru.a.a.events.EventQueue;
import ru.tv.app.actions.LanguageCommand;
import ru.tv.app.actions.OpenSearchAction;
import ru.ui.images.ImageStore;
import ru.talrolor.client.model.data.items.Credentials;
import ru.client.tv.state.AppState;
import ru.talrolor.client.model.data.items.OperatorItem;
import ru.talrolor.client.model.data.items.Quality;
import ru.talrolor.client.model.data.items.TimeZoneInfo;
import ru.talrolor.client.model.data.items.Country;
import ru.talrolor.client.config.Limits;
import ru.a.a.request.LoginRequest;
import ru.talrolor.ui.Navigator;
import ru.ui.widget.item.TextListItem;
import ru.ui.widget.item.ImageBadge;
import ru.ui.widget.item.GapItem;
import ru.ui.menu.ScrollList;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.ui.item.LabelItem;
import ru.a.a.screens.ProfileEditScreen;
import ru.zalneren.Config;
import ru.talrolor.util.Logger;
import ru.zalneren.TextFitter;
import ru.zalneren.SettingsStore;
import ru.zalneren.ActionProvider;

public class TVMIDlet extends MIDlet {
    private static Navigator navigator;
    private static Display display;
    /**
     * Starting value only; startApp replaces it with the stored language or, failing that, the
     * Lang-ID application property.
     */
    private static String language = "02";
    private ActionProvider strings;
    private static EventQueue eventQueue;
    private static Logger logger;
    /**
     * One AppState returned by both getSession and getState; reset() swaps in a new instance.
     */
    private static AppState state = new AppState();
    /**
     * Written only through setPreferences and setUserData; startApp puts the loaded settings into
     * state instead.
     */
    private static SettingsStore preferences;
    private static Credentials userData;
    private boolean started;

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    protected void startApp() throws MIDletStateChangeException {
        // A resume after pauseApp keeps the screens, the state and the login of the first start
        if (started) {
            display.setCurrent(navigator);
            return;
        }
        started = true;
        AppContext.midlet = this;
        ImageStore.getInstance();
        // Limits must load before its soft key codes are copied into Config just below.
        Limits.loadProperties(this);
        Config.leftSoftKey = Limits.leftSoftKeyCode;
        Config.rightSoftKey = Limits.rightSoftKeyCode;
        Config.defaultKey = Limits.defaultCode;
        // Each stored setting is copied into the shared state, which the later screens and the
        // login branch read.
        Credentials credentials = SettingsStore.loadUserInfo();
        Country country = SettingsStore.loadCountry();
        TimeZoneInfo zone = SettingsStore.loadTimeZone();
        OperatorItem operator = SettingsStore.loadOperator();
        Quality quality = SettingsStore.loadQuality();

        state.credentials = credentials;
        state.country = country;
        state.zone = zone;
        state.operator = operator;
        state.quality = quality;

        eventQueue = new EventQueue();

        // The single full-screen canvas; each later screen clears and refills it instead of
        // setting a new displayable.
        navigator = new Navigator(3092273);
        navigator.setFullScreenMode(true);
        display = Display.getDisplay(this);
        display.setCurrent(navigator);
        logger = new Logger("Log", display);

        // Any failure while loading the texts aborts the start with MIDletStateChangeException,
        // because the screens below read ActionProvider.texts.
        try {
            strings = new ActionProvider();

            TVMIDlet.language = SettingsStore.loadLanguage();
            if (TVMIDlet.language == null || TVMIDlet.language.trim().length() == 0) {
                TVMIDlet.language = this.getAppProperty("Lang-ID");
            }

            strings.load(language);
        } catch (Exception ignored) {
            throw new MIDletStateChangeException();
        }

        // Below 3000 KB of free heap the screen-state flag is turned off; for example, 2,900,000
        // free bytes gives 2832 KB, so it is disabled.
        long freeMemoryKb = Runtime.getRuntime().freeMemory() / 1024L;
        if (freeMemoryKb < 3000L)
            state.screenState.enabled = false;
        else
            state.screenState.enabled = true;

        try {
            Navigator canvas = navigator;
            // Clearing the canvas and the event subscriptions, then collecting garbage, is the
            // reset that each screen build below repeats.
            canvas.clear();
            eventQueue.subscriptions.removeAllElements();
            System.gc();
            canvas.add(null);
            canvas.setSoftBar(null);

            ScrollList list = new ScrollList(canvas.getContentHeight());
            list.addItem(new ImageBadge(ImageStore.getInstance().getIcon(36), canvas.getWidth(), canvas.getHeight(), 0x00FFFFFF));

            canvas.add(list);
            navigator.refresh();
            // Holds the splash for two seconds on this thread before the next screen is built.
            Thread.sleep(2000);
        } catch (Exception e) {
            // Игнорировать ошибки инициализации
        }

        // Without stored credentials there is nothing to log in with, so the user picks a language
        // and startApp returns without any request.
        if (state.credentials == null) {
            Navigator canvas = navigator;
            canvas.clear();
            eventQueue.subscriptions.removeAllElements();
            System.gc();
            canvas.add(new LabelItem(ImageStore.getInstance().getIcon(20), ActionProvider.texts[9]));

            CaptionedItem form = new CaptionedItem();
            form.setRightLabel(ActionProvider.texts[12]);
            form.setRightAction(new OpenSearchAction(this, Config.rightSoftKey));
            form.setInfo(ActionProvider.texts[105]);
            canvas.setSoftBar(form);

            ScrollList menu = new ScrollList(canvas.getContentHeight());

            TextListItem lang1 = new TextListItem(ActionProvider.texts[11], 0);
            // Each entry passes its language code to LanguageCommand; the codes follow the same
            // order as the scroll positions set below.
            lang1.setHandler(new LanguageCommand(this, "02"));
            menu.addItem(lang1);

            menu.addItem(new GapItem());

            TextListItem lang2 = new TextListItem(ActionProvider.texts[98], 0);
            lang2.setHandler(new LanguageCommand(this, "04"));
            menu.addItem(lang2);

            menu.addItem(new GapItem());

            TextListItem lang3 = new TextListItem(ActionProvider.texts[10], 0);
            lang3.setHandler(new LanguageCommand(this, "01"));
            menu.addItem(lang3);

            menu.addItem(new GapItem());

            TextListItem lang4 = new TextListItem(ActionProvider.texts[100], 0);
            lang4.setHandler(new LanguageCommand(this, "05"));
            menu.addItem(lang4);

            menu.addItem(new GapItem());

            // Moves the menu by the current language's place among the four entries, 0 to 3; any
            // other language leaves it unmoved.
            if (language.equals("02")) {
                menu.scrollBy(0);
            }

            if (language.equals("04")) {
                menu.scrollBy(1);
            }

            if (language.equals("01")) {
                menu.scrollBy(2);
            }

            if (language.equals("05")) {
                menu.scrollBy(3);
            }


            canvas.add(menu);
            navigator.refresh();
            return;
        }




        // Stored credentials exist, so the profile screen is built first and the login runs behind
        // it.
        ProfileEditScreen.build(this);
        navigator.refresh();

        String login = state.credentials.login;
        String password = state.credentials.password;

        // Login and password are sent only in TextFitter-encoded form.
        String encodedLogin = TextFitter.encode(login);
        String encodedPassword = TextFitter.encode(password);

        Hashtable parameters = new Hashtable();
        parameters.put("version", this.getAppProperty("MIDlet-Version"));
        parameters.put("lng_id", language);
        parameters.put("request_id", "0");
        parameters.put("login", encodedLogin);
        parameters.put("password", encodedPassword);

        LoginRequest request = new LoginRequest(parameters, this, -1);
        // Runs the request on its own thread so startApp returns without waiting on the network.
        new Thread(request).start();
    }

    /**
     * Afterwards getState returns the fresh state, and getLanguage returns null until setLanguage
     * is called.
     */
    public static void reset() {
        state = new AppState();
        language = null;
    }

    public static Navigator getNavigator() {
        return navigator;
    }

    public static Display getDisplay() {
        return display;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String newLang) {
        language = newLang;
    }

    public final ActionProvider getStrings() {
        return strings;
    }

    public final void exit() {
        try {
            // Exceptions thrown by destroyApp are caught here and not passed on to the caller.
            destroyApp(true);
        } catch (Exception ignored) {
        }
    }

    public static AppState getSession() {
        return state;
    }

    public static AppState getState() {
        return state;
    }

    public static EventQueue getEventQueue() {
        return eventQueue;
    }

    public static SettingsStore getPreferences() {
        return preferences;
    }

    public static void setPreferences(SettingsStore newPreferences) {
        preferences = newPreferences;
    }

    public static Credentials getUserData() {
        return userData;
    }

    public static void setUserData(Credentials newUserData) {
        userData = newUserData;
    }
}
