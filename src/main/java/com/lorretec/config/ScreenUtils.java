package com.lorretec.config;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen sizes and the layout figures derived from them. Below the action bar (56dp) the screen
 * splits into the display and the key area; the key area is as high as the screen is wide, which
 * holds a CellLayout in MODE_WIDTH (screen width - 20dp) with 10dp above and below it.
 */
public final class ScreenUtils {
    /** Whether activities draw under a translucent status bar; the app's themes do not. */
    public static boolean translucentStatusBar = false;
    public static boolean fullScreen = false;
    public static int sdkInt = Build.VERSION.SDK_INT;

    private static int screenWidth;
    private static int screenHeight;

    private ScreenUtils() {
    }

    public static void refreshScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            refreshScreenSize(context);
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            refreshScreenSize(context);
        }
        return screenHeight;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context.getResources(), "status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return systemDimension(Resources.getSystem(), "navigation_bar_height");
    }

    private static int systemDimension(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The height the activity content gets. */
    public static float getContentHeight(Context context) {
        return translucentStatusBar ? getScreenHeight(context) : getScreenHeight(context) - getStatusBarHeight(context);
    }

    /** The white key area's height, used when a page gives no offset ratio of its own. */
    public static float getDefaultOffset(Context context) {
        return getInputAreaHeight(context);
    }

    public static float getInputAreaHeight(Context context) {
        return getScreenWidth(context);
    }

    public static float getKeyboardHeight(Context context) {
        return getInputAreaHeight(context);
    }

    /** The display starts right below the action bars. */
    public static int getDisplayTopMargin() {
        Context context = AppGlobals.getContext();
        int margin = dpToPx(context, 56);
        return translucentStatusBar ? margin + getStatusBarHeight(context) : margin;
    }

    public static float getDisplayHeight(Context context) {
        return getContentHeight(context) - getDisplayTopMargin() - getInputAreaHeight(context);
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(30);
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
