/*
 * Holds device and distribution settings as static fields that loadProperties fills from the
 * application descriptor and the rest of the program reads globally. Integer fields keep their
 * defaults (soft keys -6 and -7, sizes and quality 0) until a successful parse replaces them;
 * string fields are null before loading.
 */
package ru.talrolor.client.config;

import javax.microedition.midlet.MIDlet;

public final class Limits {
    public static String deviceVendorId;
    public static int leftSoftKeyCode = -6;
    public static int rightSoftKeyCode = -7;
    public static int defaultCode = -200;
    public static String affiliateId;
    public static String agregatorId;

    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static int maxQuality = 0;

    public static String distName;
    public static String friendId;

    public static void loadProperties(MIDlet midlet) {
        // All reads share one try block, so the first failure skips every later assignment in the
        // order below.
        try {

            // An absent string property simply yields null here, without raising an error.
            deviceVendorId = midlet.getAppProperty(AppPropertyKeys.deviceVendorId);

            affiliateId = midlet.getAppProperty(AppPropertyKeys.affiliateId);
            agregatorId = midlet.getAppProperty(AppPropertyKeys.agregatorId);

            // Integer.valueOf throws on a missing or non-numeric value; for example, without
            // Screen-Height the three strings above are set, but sizes, soft keys, quality,
            // distName and friendId keep their previous values.
            screenHeight = Integer.valueOf(midlet.getAppProperty(AppPropertyKeys.screenHeight)).intValue();
            screenWidth = Integer.valueOf(midlet.getAppProperty(AppPropertyKeys.screenWidth)).intValue();

            // Read, but the value is not used.
            midlet.getAppProperty(AppPropertyKeys.favoriteChannelId);

            leftSoftKeyCode = Integer.valueOf(midlet.getAppProperty(AppPropertyKeys.leftSoftKey)).intValue();
            rightSoftKeyCode = Integer.valueOf(midlet.getAppProperty(AppPropertyKeys.rightSoftKey)).intValue();

            maxQuality = Integer.valueOf(midlet.getAppProperty(AppPropertyKeys.maxQualityId)).intValue();

            distName = midlet.getAppProperty(AppPropertyKeys.distName);
            friendId = midlet.getAppProperty(AppPropertyKeys.friendId);
        }

        catch (Exception e) {
            // Missing or malformed properties leave the remaining values as they are.
        }
    }


}
