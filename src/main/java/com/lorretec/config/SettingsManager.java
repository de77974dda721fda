package com.lorretec.config;

/**
 * A SettingsFactory product, bound to the backend it was made for.
 */
public class SettingsManager {
    private final Backend backend;

    public SettingsManager(Backend backend) {
        this.backend = backend;
    }
}
