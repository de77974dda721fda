/*
 * Implements SettingStore by passing each read and write to one private SharedPreferences file,
 * opened once in the constructor. Every write opens its own editor and applies it. Each put,
 * remove or clear is therefore visible to later reads at once and is written to disk in the
 * background.
 */
package com.lorretec.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SettingStore over the SharedPreferences of the given name. Doubles are kept as their raw
 * long bits, so they come back exactly.
 */
public class ContextSettingStore implements SettingStore {
    private final SharedPreferences preferences;

    public ContextSettingStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        // The contains check is needed because a stored long of 0 decodes to the valid double 0.0,
        // so a missing key could not otherwise be told from a stored zero.
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        // Decodes the bits written by putDouble. A key written by putLong is decoded the same way,
        // and a key holding another type makes getLong throw ClassCastException.
        return Double.longBitsToDouble(preferences.getLong(key, 0));
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    @Override
    public void putDouble(String key, double value) {
        // Raw bits keep values that a float could not hold exactly, and keep signed zero. For
        // example, -0.0 is stored as a long with only the sign bit set and reads back as -0.0.
        preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    @Override
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public void clear() {
        // Removes every key in this preferences file, not only the keys written through this
        // class.
        preferences.edit().clear().apply();
    }
}
