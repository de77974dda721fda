/*
 * Builds the settings objects that all share one backend given to the constructor. Each accessor
 * returns a new object per call. The reader and manager implementations come from static factories
 * chosen once, when the class loads, by the device's SDK level.
 */
package com.lorretec.config;

import android.os.Build;

public class SettingsFactory implements SettingsOptions {
    private static ReaderFactory readerFactory;
    private static ManagerFactory managerFactory;

    static {
        // The two checks use different thresholds, so a device on M but below O gets the modern
        // manager with the legacy reader.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            readerFactory = new ModernReaderFactory();
        } else {
            readerFactory = new LegacyReaderFactory();
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            managerFactory = new ModernManagerFactory();
        } else {
            managerFactory = new LegacyManagerFactory();
        }
    }

    public static interface ReaderFactory {
        public SettingsReader create(Backend backend);
    }

    public static interface ManagerFactory {
        public SettingsManager create(Backend backend);
    }

    private Backend backend;

    /**
     * The backend is not checked for null.
     */
    public SettingsFactory(Backend backend){
        this.backend = backend;
    }

    @Override
    public SettingsHandler handler() {
        return new SettingsHandler(this.backend);
    }

    @Override
    public SettingsManager manager() {
        return managerFactory.create(this.backend);
    }

    @Override
    public SettingsEditor editor() {
        return new DefaultSettingsEditor(this.backend);
    }

    @Override
    public SettingsReader reader() {
        return readerFactory.create(backend);
    }

    @Override
    public SettingsWatcher watcher() {
        return new DefaultSettingsWatcher(this.backend);
    }
}
