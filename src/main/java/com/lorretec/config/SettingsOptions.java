package com.lorretec.config;

/**
 * What SettingsFactory hands out for its backend.
 */
public interface SettingsOptions {
    SettingsHandler handler();

    SettingsManager manager();

    SettingsEditor editor();

    SettingsReader reader();

    SettingsWatcher watcher();
}
