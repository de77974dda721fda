package com.lorretec.config;

/**
 * A SettingsFactory product, bound to the backend it was made for.
 */
public class DefaultSettingsEditor implements SettingsEditor {
    private final Backend backend;

    public DefaultSettingsEditor(Backend backend) {
        this.backend = backend;
    }
}
