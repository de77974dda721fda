/*
 * Passes info messages straight to Android's Log.i with the given tag.
 */
package com.lorretec.config;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
