package com.lorretec.config;

/**
 * A SettingsFactory product, bound to the backend it was made for.
 */
public class DefaultSettingsWatcher implements SettingsWatcher {
    private final Backend backend;

    public DefaultSettingsWatcher(Backend backend) {
        this.backend = backend;
    }
}
