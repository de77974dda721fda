/*
 * Shows a message as a short Toast, using the application context from AppGlobals.
 */
package com.lorretec.config;

import android.widget.Toast;

public final class MessageHelper {
    private MessageHelper() {
    }

    public static void show(String message) {
        Toast.makeText(AppGlobals.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
