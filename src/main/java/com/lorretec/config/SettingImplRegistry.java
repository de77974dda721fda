package com.lorretec.config;

import kotlin.reflect.KClass;

/**
 * Remembers which SettingStore class the config library was set up with.
 */
public final class SettingImplRegistry {
    public static final SettingImplRegistry companion = new SettingImplRegistry();

    private KClass<? extends SettingStore> settingImplCls;

    private SettingImplRegistry() {
    }

    public void register(KClass<? extends SettingStore> settingImplCls) {
        this.settingImplCls = settingImplCls;
    }
}
