package ru.zalneren;

/**
 * Key codes that actions and the Navigator compare against: the left soft key, the right soft
 * key and the default code, copied from Limits when the MIDlet starts.
 */
public final class Config {
    public static int leftSoftKey;
    public static int rightSoftKey;
    public static int defaultKey;
}
