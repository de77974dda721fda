package com.lorretec.config;

/**
 * Manager factory for API 23 and later.
 */
public class ModernManagerFactory implements SettingsFactory.ManagerFactory {
    @Override
    public SettingsManager create(Backend backend) {
        return new SettingsManager(backend);
    }
}
