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
import ru.ui.menu.Renderable;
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
    private static Navigator gameCanvas;
    private static Display display;
    private static String language = "02";
    private ActionProvider gameEngine;
    private static EventQueue cache;
    private static Logger logger;
    private static AppState gameState = new AppState();
    private static SettingsStore preferences;
    private static Credentials userData;
    private boolean started;

    static {
        StringBuffer sb = new StringBuffer();
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    protected void startApp() throws MIDletStateChangeException {
        // A resume after pauseApp keeps the screens, the state and the login of the first start
        if (started) {
            display.setCurrent(gameCanvas);
            return;
        }
        started = true;
        AppContext.midlet = this;
        ImageStore.getInstance();
        Limits.loadProperties(this);
        Config.valueOne = Limits.leftSoftKeyCode;
        Config.valueTwo = Limits.rightSoftKeyCode;
        Config.valueThree = Limits.defaultCode;
        Credentials app = SettingsStore.loadUserInfo();
        Country user = SettingsStore.loadCountry();
        TimeZoneInfo inat = SettingsStore.loadTimeZone();
        OperatorItem bind = SettingsStore.loadProviderId();
        Quality freq = SettingsStore.loadQuality();

        gameState.credentials = app != null ? app : null;
        gameState.country = user != null ? user : null;
        gameState.zone = inat != null ? inat : null;
        gameState.operator = bind != null ? bind : null;
        gameState.quality = freq != null ? freq : null;

        cache = new EventQueue();

        gameCanvas = new Navigator(3092273);
        gameCanvas.setFullScreenMode(true);
        display = Display.getDisplay(this);
        display.setCurrent(gameCanvas);
        logger = new Logger("Log", display);

        try {
            gameEngine = new ActionProvider();

            TVMIDlet.language = SettingsStore.loadLanguage();
            if (TVMIDlet.language == null || TVMIDlet.language.trim().length() == 0) {
                TVMIDlet.language = this.getAppProperty("Lang-ID");
            }

            gameEngine.load(language);
        } catch (Exception ignored) {
            throw new MIDletStateChangeException();
        }

        long totalMemory = Runtime.getRuntime().freeMemory() / 1024L;
        if (totalMemory < 3000L)
            gameState.screenState.enabled = false;
        else
            gameState.screenState.enabled = true;

        try {
            Navigator canvas = gameCanvas;
            canvas.clear();
            cache.subscriptions.removeAllElements();
            System.gc();
            canvas.add((Renderable) null);
            canvas.setSoftBar(null);

            ScrollList list = new ScrollList(canvas.getContentHeight());
            list.addItem(new ImageBadge(ImageStore.getInstance().getIcon(36), canvas.getWidth(), canvas.getHeight(), 0x00FFFFFF));

            canvas.add(list);
            gameCanvas.refresh();
            Thread.sleep(2000);
        } catch (Exception e) {
            // Игнорировать ошибки инициализации
        }

        if (gameState.credentials == null) {
            Navigator canvas = gameCanvas;
            canvas.clear();
            cache.subscriptions.removeAllElements();
            System.gc();
            canvas.add(new LabelItem(ImageStore.getInstance().getIcon(20), ActionProvider.actions[9]));

            CaptionedItem form = new CaptionedItem();
            form.setSubtitle(ActionProvider.actions[12]);
            form.setSecondaryData(new OpenSearchAction(this, Config.valueTwo));
            form.setInfo(ActionProvider.actions[105]);
            canvas.setSoftBar(form);

            ScrollList menu = new ScrollList(canvas.getContentHeight());

            TextListItem lang1 = new TextListItem(ActionProvider.actions[11], 0);
            lang1.setHandler(new LanguageCommand(this, "02"));
            menu.addItem(lang1);

            menu.addItem(new GapItem());

            TextListItem lang2 = new TextListItem(ActionProvider.actions[98], 0);
            lang2.setHandler(new LanguageCommand(this, "04"));
            menu.addItem(lang2);

            menu.addItem(new GapItem());

            TextListItem lang3 = new TextListItem(ActionProvider.actions[10], 0);
            lang3.setHandler(new LanguageCommand(this, "01"));
            menu.addItem(lang3);

            menu.addItem(new GapItem());

            TextListItem lang4 = new TextListItem(ActionProvider.actions[100], 0);
            lang4.setHandler(new LanguageCommand(this, "05"));
            menu.addItem(lang4);

            menu.addItem(new GapItem());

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
            gameCanvas.refresh();
            return;
        }




        ProfileEditScreen.buildProfileEdit(this);
        gameCanvas.refresh();

        String identifier = gameState.credentials.login;
        String password = gameState.credentials.password;

        String s8 = TextFitter.encode(identifier);
        String s9 = TextFitter.encode(password);

        Hashtable parameters = new Hashtable();
        parameters.put("version", this.getAppProperty("MIDlet-Version"));
        parameters.put("lng_id", language);
        parameters.put("request_id", "0");
        parameters.put("login", s8);
        parameters.put("password", s9);

        LoginRequest request = new LoginRequest(parameters, this, -1);
        new Thread(request).start();
    }

    public static void reset() {
        gameState = new AppState();
        language = null;
    }

    public static Navigator getNavigator() {
        return gameCanvas;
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
        return gameEngine;
    }

    public final void exit() {
        try {
            destroyApp(true);
        } catch (Exception ignored) {
        }
    }

    public static AppState getSession() {
        return gameState;
    }

    public static AppState getState() {
        return gameState;
    }

    public static EventQueue getEventQueue() {
        return cache;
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
