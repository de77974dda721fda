package com.lorretec.config;

public final class RedDotManager {
    private RedDotManager() {
    }

    /** The settings red dot shows until the decimal-symbol screen has been seen. */
    public static boolean isSettingDotVisible() {
        return !AppSettings.INSTANCE.isDotSettingSeen();
    }
}
