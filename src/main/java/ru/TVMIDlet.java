package ru;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import ru.talrolor.AppContext;
import ru.talrolor.cache.Cache;
import ru.talrolor.commands.LanguageCommand;
import ru.talrolor.commands.SearchCommand;
import ru.talrolor.images.ImageCache;
import ru.talrolor.model.AppInfo;
import ru.talrolor.model.SessionData;
import ru.talrolor.model.stored.records.BindingRecord;
import ru.talrolor.model.stored.records.FrequencyRecord;
import ru.talrolor.model.stored.records.InfoRecord;
import ru.talrolor.model.stored.records.UserRecord;
import ru.talrolor.platform.Platform;
import ru.talrolor.prefs.Preferences;
import ru.talrolor.prefs.user.UserData;
import ru.talrolor.tasks.RequestTask;
import ru.talrolor.ui.Navigator;
import ru.talrolor.ui.items.basic.LinkItem;
import ru.talrolor.ui.items.basic.PictureItem;
import ru.talrolor.ui.items.basic.Separator;
import ru.talrolor.ui.layout.Header;
import ru.talrolor.ui.layout.ListBuilder;
import ru.talrolor.ui.layout.forms.TextForm;
import ru.talrolor.ui.layout.headers.ImageHeader;
import ru.a.a.screens.ProfileEditScreen;
import ru.talrolor.util.Config;
import ru.talrolor.util.Logger;
import ru.talrolor.util.QueryBuilder;
import ru.talrolor.util.Storage;
import ru.talrolor.util.Strings;

public class TVMIDlet extends MIDlet {
    private static Navigator gameCanvas;
    private static Display display;
    private static String language = "02";
    private Strings gameEngine;
    private static Cache cache;
    private static Logger logger;
    private static SessionData gameState = new SessionData();
    private static Preferences preferences;
    private static UserData userData;

    static {
        StringBuffer sb = new StringBuffer();
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    protected void startApp() throws MIDletStateChangeException {
        AppContext.midlet = this;
        ImageCache.getInstance();
        Platform.init(this);
        Config.valueOne = Platform.valueOne;
        Config.valueTwo = Platform.valueTwo;
        Config.valueThree = Platform.valueThree;
        AppInfo app = Storage.loadAppInfo();
        UserRecord user = Storage.loadUser();
        InfoRecord inat = Storage.loadInfo();
        BindingRecord bind = Storage.loadBinding();
        FrequencyRecord freq = Storage.loadFrequency();

        gameState.appInfo = app != null ? app : null;
        gameState.user = user != null ? user : null;
        gameState.info = inat != null ? inat : null;
        gameState.binding = bind != null ? bind : null;
        gameState.frequency = freq != null ? freq : null;

        cache = new Cache();

        gameCanvas = new Navigator(3092273);
        gameCanvas.setFullScreenMode(true);
        display = Display.getDisplay(this);
        display.setCurrent(gameCanvas);
        logger = new Logger("Log", display);

        try {
            gameEngine = new Strings();

            TVMIDlet.language = Storage.loadLanguage();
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
            cache.entries.removeAllElements();
            System.gc();
            canvas.setHeader((Header) null);
            canvas.setForm(null);

            ListBuilder list = new ListBuilder(canvas.getViewport());
            list.add(new PictureItem(ImageCache.getInstance().getImage(36), canvas.getWidth(), canvas.getHeight(), 0x00FFFFFF));

            canvas.setContent(list);
            gameCanvas.refresh();
            Thread.sleep(2000);
        } catch (Exception e) {
            // Игнорировать ошибки инициализации
        }

        if (gameState.appInfo == null) {
            Navigator canvas = gameCanvas;
            canvas.clear();
            cache.entries.removeAllElements();
            System.gc();
            canvas.setHeader(new ImageHeader(ImageCache.getInstance().getImage(20), Strings.text[9]));

            TextForm form = new TextForm();
            form.setTitle(Strings.text[12]);
            form.setAction(new SearchCommand(this, Config.valueTwo));
            form.setText(Strings.text[105]);
            canvas.setForm(form);

            ListBuilder menu = new ListBuilder(canvas.getViewport());

            LinkItem lang1 = new LinkItem(Strings.text[11], 0);
            lang1.setAction(new LanguageCommand(this, "02"));
            menu.add(lang1);

            menu.add(new Separator());

            LinkItem lang2 = new LinkItem(Strings.text[98], 0);
            lang2.setAction(new LanguageCommand(this, "04"));
            menu.add(lang2);

            menu.add(new Separator());

            LinkItem lang3 = new LinkItem(Strings.text[10], 0);
            lang3.setAction(new LanguageCommand(this, "01"));
            menu.add(lang3);

            menu.add(new Separator());

            LinkItem lang4 = new LinkItem(Strings.text[100], 0);
            lang4.setAction(new LanguageCommand(this, "05"));
            menu.add(lang4);

            menu.add(new Separator());

            if (language.equals("02")) {
                menu.select(0);
            }

            if (language.equals("04")) {
                menu.select(1);
            }

            if (language.equals("01")) {
                menu.select(2);
            }

            if (language.equals("05")) {
                menu.select(3);
            }


            canvas.setContent(menu);
            gameCanvas.refresh();
            return;
        }




        ProfileEditScreen.buildProfileEdit(this);
        gameCanvas.activate();

        String identifier = gameState.appInfo.login;
        String password = gameState.appInfo.password;

        String s8 = QueryBuilder.buildQuery(identifier);
        String s9 = QueryBuilder.buildQuery(password);

        Hashtable parameters = new Hashtable();
        parameters.put("version", this.getAppProperty("MIDlet-Version"));
        parameters.put("lng_id", language);
        parameters.put("request_id", "0");
        parameters.put("login", s8);
        parameters.put("password", s9);

        RequestTask request = new RequestTask(parameters, this, -1);
        new Thread(request).start();
    }

    public static void reset() {
        gameState = new SessionData();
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

    public final Strings getStrings() {
        return gameEngine;
    }

    public final void exit() {
        try {
            destroyApp(true);
        } catch (Exception ignored) {
        }
    }

    public static SessionData getSession() {
        return gameState;
    }

    public static Cache getCache() {
        return cache;
    }

    public static Preferences getPreferences() {
        return preferences;
    }

    public static void setPreferences(Preferences newPreferences) {
        preferences = newPreferences;
    }

    public static UserData getUserData() {
        return userData;
    }

    public static void setUserData(UserData newUserData) {
        userData = newUserData;
    }
}
