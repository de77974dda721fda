/*
 * Builds a SettingsManager bound to the given backend, filling the ManagerFactory role.
 */
package com.lorretec.config;

/**
 * Manager factory below API 23.
 */
public class LegacyManagerFactory implements SettingsFactory.ManagerFactory {
    @Override
    public SettingsManager create(Backend backend) {
        return new SettingsManager(backend);
    }
}
