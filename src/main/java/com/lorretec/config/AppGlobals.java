/*
 * Static holder: init stores a Context for getContext, which returns null until init has run. post
 * and postDelayed run tasks on the main looper through a single Handler made on first use.
 */
package com.lorretec.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application context and the main thread, for code that has neither at hand.
 */
public final class AppGlobals {
    private static Context context;
    private static Handler mainHandler;

    private AppGlobals() {
    }

    public static void init(Context context) {
        AppGlobals.context = context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Bound to the main looper, so posted tasks run on the main thread whichever thread posts
     * them.
     */
    private static Handler handler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void post(Runnable runnable) {
        handler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }
}
