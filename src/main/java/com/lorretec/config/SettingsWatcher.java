package com.lorretec.config;

/**
 * A SettingsFactory product, bound to the backend it was made for.
 */
public interface SettingsWatcher {
}
