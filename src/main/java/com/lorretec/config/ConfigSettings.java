package com.lorretec.config;

import android.annotation.SuppressLint;
import android.content.Context;
import kotlin.Metadata;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u0006\n\u0002\b\u0002\n\u0002\u0010\u0007\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0019\b\u0007\u0018\0 \u001e2\u00020\u0001:\u0001\u0012B\u000f\u0012\u0006\u0010+\u001a\u00020\u0005\u00a2\u0006\u0004\b,\u0010)J\u0010\u0010\u0003\u001a\u00020\u0002H\u0096\u0001\u00a2\u0006\u0004\b\u0003\u0010\u0004J\"\u0010\t\u001a\u00020\u00072\u0006\u0010\u0006\u001a\u00020\u00052\b\b\u0002\u0010\b\u001a\u00020\u0007H\u0096\u0001\u00a2\u0006\u0004\b\t\u0010\nJ\"\u0010\f\u001a\u00020\u000b2\u0006\u0010\u0006\u001a\u00020\u00052\b\b\u0002\u0010\b\u001a\u00020\u000bH\u0096\u0001\u00a2\u0006\u0004\b\f\u0010\rJ\"\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u0006\u001a\u00020\u00052\b\b\u0002\u0010\b\u001a\u00020\u000eH\u0096\u0001\u00a2\u0006\u0004\b\u000f\u0010\u0010J\"\u0010\u0012\u001a\u00020\u00112\u0006\u0010\u0006\u001a\u00020\u00052\b\b\u0002\u0010\b\u001a\u00020\u0011H\u0096\u0001\u00a2\u0006\u0004\b\u0012\u0010\u0013J\"\u0010\u0015\u001a\u00020\u00142\u0006\u0010\u0006\u001a\u00020\u00052\b\b\u0002\u0010\b\u001a\u00020\u0014H\u0096\u0001\u00a2\u0006\u0004\b\u0015\u0010\u0016J\"\u0010\u0017\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00052\b\b\u0002\u0010\b\u001a\u00020\u0005H\u0096\u0001\u00a2\u0006\u0004\b\u0017\u0010\u0018J\u0018\u0010\u0019\u001a\u00020\u00072\u0006\u0010\u0006\u001a\u00020\u0005H\u0096\u0001\u00a2\u0006\u0004\b\u0019\u0010\u001aJ \u0010\u001c\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u001b\u001a\u00020\u0007H\u0096\u0001\u00a2\u0006\u0004\b\u001c\u0010\u001dJ \u0010\u001e\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u001b\u001a\u00020\u000bH\u0096\u0001\u00a2\u0006\u0004\b\u001e\u0010\u001fJ \u0010 \u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u001b\u001a\u00020\u000eH\u0096\u0001\u00a2\u0006\u0004\b \u0010!J \u0010\"\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u001b\u001a\u00020\u0011H\u0096\u0001\u00a2\u0006\u0004\b\"\u0010#J \u0010$\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u001b\u001a\u00020\u0014H\u0096\u0001\u00a2\u0006\u0004\b$\u0010%J \u0010&\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u001b\u001a\u00020\u0005H\u0096\u0001\u00a2\u0006\u0004\b&\u0010'J\u0018\u0010(\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u0005H\u0096\u0001\u00a2\u0006\u0004\b(\u0010)R\u0016\u0010+\u001a\u00020\u00058\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0012\u0010*\u00a8\u0006-", d2 = {"Lcom/lorretec/x/k60;", "Lcom/lorretec/x/w21;", "Lcom/lorretec/x/y72;", "clear", "()V", "", "key", "", "defaultValue", "f", "(Ljava/lang/String;Z)Z", "", "o", "(Ljava/lang/String;D)D", "", "e", "(Ljava/lang/String;F)F", "", "a", "(Ljava/lang/String;I)I", "", "c", "(Ljava/lang/String;J)J", "l", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", "j", "(Ljava/lang/String;)Z", "value", "m", "(Ljava/lang/String;Z)V", "d", "(Ljava/lang/String;D)V", "p", "(Ljava/lang/String;F)V", "n", "(Ljava/lang/String;I)V", "h", "(Ljava/lang/String;J)V", "b", "(Ljava/lang/String;Ljava/lang/String;)V", "k", "(Ljava/lang/String;)V", "Ljava/lang/String;", "configName", "<init>", "smartkey-android_release"}, k = 1, mv = {1, 4, 0})
@SuppressLint({"StaticFieldLeak"})
public final class ConfigSettings implements SettingStore {
    @NotNull
    public static Context appContext;
    public static final Companion companion = new Companion(null);
    private final SettingStore delegate;
    private final String configName;

    public ConfigSettings(@NotNull String configName) {
        Intrinsics.checkNotNullParameter(configName, "configName");
        this.delegate = Companion.createDelegate(companion, configName);
        this.configName = configName;
    }

    public static final Context getAppContext() {
        return appContext;
    }

    public static final void setAppContext(Context context) {
        ConfigSettings.appContext = context;
    }

    @JvmStatic
    @JvmOverloads
    public static final void initialize(@NotNull Context context) {
        Companion.setupDefault(companion, context, null, 2, null);
    }

    @JvmStatic
    @JvmOverloads
    public static final void initializeWith(@NotNull Context context, @NotNull KClass<? extends SettingStore> settingImplCls) {
        companion.setup(context, settingImplCls);
    }

    @Override
    public int getInt(@NotNull String key, int defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.delegate.getInt(key, defaultValue);
    }

    @Override
    public void putString(@NotNull String key, @NotNull String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        this.delegate.putString(key, value);
    }

    @Override
    public long getLong(@NotNull String key, long defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.delegate.getLong(key, defaultValue);
    }

    @Override
    public void clear() {
        this.delegate.clear();
    }

    @Override
    public void putDouble(@NotNull String key, double value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.delegate.putDouble(key, value);
    }

    @Override
    public float getFloat(@NotNull String key, float defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.delegate.getFloat(key, defaultValue);
    }

    @Override
    public boolean getBoolean(@NotNull String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.delegate.getBoolean(key, defaultValue);
    }

    @Override
    public void putLong(@NotNull String key, long value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.delegate.putLong(key, value);
    }

    @Override
    public boolean contains(@NotNull String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.delegate.contains(key);
    }

    @Override
    public void remove(@NotNull String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.delegate.remove(key);
    }

    @Override
    @NotNull
    public String getString(@NotNull String key, @NotNull String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        return this.delegate.getString(key, defaultValue);
    }

    @Override
    public void putBoolean(@NotNull String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.delegate.putBoolean(key, value);
    }

    @Override
    public void putInt(@NotNull String key, int value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.delegate.putInt(key, value);
    }

    @Override
    public double getDouble(@NotNull String key, double defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.delegate.getDouble(key, defaultValue);
    }

    @Override
    public void putFloat(@NotNull String key, float value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.delegate.putFloat(key, value);
    }

    @Metadata(bv = {1, 0, 3}, d1 = "\u00000\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\f\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0018\u0010\u0019J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006J)\u0010\f\u001a\u00020\u000b2\u0006\u0010\b\u001a\u00020\u00072\u0010\b\u0002\u0010\n\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00040\tH\u0007\u00a2\u0006\u0004\b\f\u0010\rJ\u001d\u0010\u0011\u001a\n \u0010*\u0004\u0018\u00010\u00020\u00022\u0006\u0010\u000f\u001a\u00020\u000e\u00a2\u0006\u0004\b\u0011\u0010\u0012R\"\u0010\b\u001a\u00020\u00078\u0006@\u0006X\u0086.\u00a2\u0006\u0012\n\u0004\b\b\u0010\u0013\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017\u00a8\u0006\u001a", d2 = {"com/lorretec/x/k60$a", "", "", "configName", "Lcom/lorretec/x/w21;", "b", "(Ljava/lang/String;)Lcom/lorretec/x/w21;", "Landroid/content/Context;", "context", "Lcom/lorretec/x/gm2;", "settingImplCls", "Lcom/lorretec/x/y72;", "e", "(Landroid/content/Context;Lcom/lorretec/x/gm2;)V", "", "keyId", "kotlin.jvm.PlatformType", "g", "(I)Ljava/lang/String;", "Landroid/content/Context;", "c", "()Landroid/content/Context;", "h", "(Landroid/content/Context;)V", "<init>", "()V", "smartkey-android_release"}, k = 1, mv = {1, 4, 0})
    public static final class Companion {
        private Companion() {
        }

        public static final SettingStore createDelegate(Companion companion, String configName) {
            return companion.createImpl(configName);
        }

        private final SettingStore createImpl(String configName) {
            return new ContextSettingStore(getContext(), configName);
        }

        // Bit 2 of mask means settingImplCls was left out and ConfigSettings is used.
        public static void setupDefault(Companion companion, Context context, KClass settingImplCls, int mask, Object marker) {
            companion.setup(context, (mask & 2) != 0 ? Reflection.getOrCreateKotlinClass(ConfigSettings.class) : settingImplCls);
        }

        @NotNull
        public final Context getContext() {
            Context context = ConfigSettings.getAppContext();
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }
            return context;
        }

        @JvmStatic
        @JvmOverloads
        public final void setup(@NotNull Context context, @NotNull KClass<? extends SettingStore> settingImplCls) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(settingImplCls, "settingImplCls");
            SettingImplRegistry.companion.register(settingImplCls);
            Logger.companion.init(100);
            ConfigSettings.companion.setContext(context);
        }

        public final String getStringById(int keyId) {
            return getContext().getString(keyId);
        }

        public final void setContext(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "<set-?>");
            ConfigSettings.setAppContext(context);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        @JvmOverloads
        public final void init(@NotNull Context context) {
            setupDefault(this, context, null, 2, null);
        }
    }
}
