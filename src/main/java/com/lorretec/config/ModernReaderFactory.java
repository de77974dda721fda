package com.lorretec.config;

/**
 * Reader factory for API 26 and later.
 */
public class ModernReaderFactory implements SettingsFactory.ReaderFactory {
    @Override
    public SettingsReader create(Backend backend) {
        return new SettingsReader(backend);
    }
}
