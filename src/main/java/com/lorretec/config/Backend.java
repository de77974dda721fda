package com.lorretec.config;

/**
 * The store that SettingsFactory's products work on.
 */
public class Backend {
    private final SettingStore store;

    public Backend(SettingStore store) {
        this.store = store;
    }
}
