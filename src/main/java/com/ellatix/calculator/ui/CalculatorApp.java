/*
 * Application class that keeps a static reference to itself, enables MultiDex and initializes
 * shared app services at startup.
 */
package com.ellatix.calculator.ui;

import android.content.Context;

import com.lorretec.config.AppInitializer;
import com.lorretec.config.AppSetup;
import com.lorretec.config.BaseApplication;
import com.lorretec.config.AppGlobals;
import androidx.multidex.MultiDex;

public class CalculatorApp extends BaseApplication {

    private static CalculatorApp instance;

    public CalculatorApp() {
        super();

        // Set in the constructor, so getInstance returns null only until the process has created
        // the application object.
        CalculatorApp.instance = this;
    }

    public static CalculatorApp getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);

        // MultiDex needs the base context, so this comes after super.attachBaseContext.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.getInstance().init();
        AppSetup.init(this);
        AppGlobals.init(instance.getApplicationContext());
    }
}
