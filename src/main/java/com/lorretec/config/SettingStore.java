/*
 * Declares string-keyed get and put pairs for six value types, each getter taking a default value,
 * plus contains, remove and clear.
 */
package com.lorretec.config;

/**
 * Typed key-value storage that ConfigSettings implements and delegates to.
 */
public interface SettingStore {
    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    float getFloat(String key, float defaultValue);

    double getDouble(String key, double defaultValue);

    String getString(String key, String defaultValue);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putDouble(String key, double value);

    void putString(String key, String value);

    boolean contains(String key);

    void remove(String key);

    void clear();
}
