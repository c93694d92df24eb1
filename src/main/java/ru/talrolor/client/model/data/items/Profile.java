package ru.talrolor.client.model.data.items;

import java.util.Vector;

/**
 * The help themes loaded for the user, and the theme whose texts are shown.
 */
public final class Profile {
    public Vector helpThemes;
    public HelpTheme helpTheme;
}
