package com.lorretec.config;

/**
 * A SettingsFactory product, bound to the backend it was made for.
 */
public class SettingsReader {
    private final Backend backend;

    public SettingsReader(Backend backend) {
        this.backend = backend;
    }
}
