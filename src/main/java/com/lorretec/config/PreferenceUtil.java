/*
 * Reads and writes boolean flags in the config store named "preference", opening a new
 * ConfigSettings on each call rather than holding one.
 */
package com.lorretec.config;

/**
 * Single flags stored through the config library.
 */
public final class PreferenceUtil {
    private static final String NAME = "preference";

    private PreferenceUtil() {
    }

    public static Boolean get(String key, boolean defaultValue) {
        return new ConfigSettings(NAME).getBoolean(key, defaultValue);
    }

    public static void put(String key, Boolean value) {
        new ConfigSettings(NAME).putBoolean(key, value);
    }
}
