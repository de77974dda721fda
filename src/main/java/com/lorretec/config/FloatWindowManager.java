package com.lorretec.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ellatix.calculator.ui.service.CalculatorCoreService;

/**
 * Turns the floating calculator on, after the overlay permission.
 */
public final class FloatWindowManager {
    public static final String KEY_ENABLED = "float_calculator_enabled";
    public static final String ACTION_REFRESH_STATE = "action_refresh_float_calculator_state";

    private FloatWindowManager() {
    }

    public static boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Asks for the overlay permission; with it granted already, the calculator shows at once. */
    public static void requestPermission(Context context) {
        if (hasPermission(context)) {
            show();
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void show() {
        setEnabled(AppGlobals.getContext(), true);
    }

    /** Keeps the choice and has the service add or remove the window. */
    public static void setEnabled(Context context, boolean enabled) {
        PreferenceUtil.put(KEY_ENABLED, enabled);
        Intent intent = new Intent(context, CalculatorCoreService.class);
        intent.setAction(ACTION_REFRESH_STATE);
        context.startService(intent);
    }
}
