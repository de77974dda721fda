package com.lorretec.config;

/**
 * A SettingsFactory product, bound to the backend it was made for.
 */
public class SettingsHandler {
    private final Backend backend;

    public SettingsHandler(Backend backend) {
        this.backend = backend;
    }
}
