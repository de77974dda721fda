/*
 * Builds a SettingsReader bound to the given backend, filling the ReaderFactory role.
 */
package com.lorretec.config;

/**
 * Reader factory below API 26.
 */
public class LegacyReaderFactory implements SettingsFactory.ReaderFactory {
    @Override
    public SettingsReader create(Backend backend) {
        return new SettingsReader(backend);
    }
}
