/*
 * Names of the application descriptor properties that Limits.loadProperties reads through
 * MIDlet.getAppProperty; the fields are public and static but not final.
 */
package ru.talrolor.client.config;

public final class AppPropertyKeys {
    /**
     * Each value must match the attribute name exactly, otherwise getAppProperty returns null for
     * it.
     */
    public static String deviceVendorId = "Device-Vendor-ID";
    public static String leftSoftKey = "Left-Soft-Key";
    public static String rightSoftKey = "Right-Soft-Key";
    public static String maxQualityId = "Max-Quality-ID";
    public static String screenHeight = "Screen-Height";
    public static String screenWidth = "Screen-Width";
    public static String affiliateId = "Affiliate-ID";
    public static String agregatorId = "Agregator-ID";
    public static String favoriteChannelId = "Favorite-Channel-ID";
    public static String distName = "Dist-Name";
    public static String friendId = "Friend-ID";
}
