package com.lorretec.config;

import android.app.Application;

/**
 * App start: the config library, the screen metrics and the saved decimal symbol.
 */
public final class AppSetup {
    private AppSetup() {
    }

    public static void init(Application app) {
        ConfigSettings.initialize(app);
        ScreenUtils.refreshScreenSize(app);
        NumberSymbols.load(app);
    }
}
