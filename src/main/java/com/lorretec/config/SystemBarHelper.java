package com.lorretec.config;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * Transparent status bar, with dark icons on the app's light screens.
 */
public final class SystemBarHelper {
    private SystemBarHelper() {
    }

    /**
     * Makes the status bar transparent. A given view is padded by the status bar height, so it
     * stays below the bar.
     */
    public static void setTransparent(Activity activity, View view) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ScreenUtils.getStatusBarHeight(activity),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
