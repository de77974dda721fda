/*
 * Shows or hides the floating calculator as a system overlay window owned by a Service, and lets
 * the user drag it by its guide bar. reloadState only reads the stored KEY_ENABLED flag into a
 * field. updateView then compares that flag with whether a view is attached and adds or removes
 * the window, so the two are called in that order. The guide bar's back and history buttons open
 * MainActivity. Close plays the hide animation and then stores the disabled choice through
 * FloatWindowManager.setEnabled. onTouch moves the window by rewriting the shared layout params.
 */
package com.lorretec.config;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ellatix.calculator.R;
import com.ellatix.calculator.floatview.ui.FloatCalculatorLayout;
import com.ellatix.calculator.floatview.ui.FloatGuideBar;
import com.ellatix.calculator.ui.activity.MainActivity;

/**
 * The floating calculator's window: added as an application overlay while it is turned on.
 */
public class FloatCalculatorManager implements FloatGuideBar.GuideActionListener, View.OnTouchListener {
    private final Service service;
    private final WindowManager windowManager;
    /**
     * Null whenever no window is attached; updateView uses this as its "window shown" flag.
     */
    private FloatCalculatorLayout view;
    /**
     * Kept after the window is added because onTouch changes x and y here and hands them back to
     * the WindowManager.
     */
    private WindowManager.LayoutParams params;
    private boolean enabled;
    /**
     * Raw touch position and window position captured on ACTION_DOWN; each ACTION_MOVE measures
     * its offset from these.
     */
    private float downX;
    private float downY;
    private int startX;
    private int startY;

    public FloatCalculatorManager(Service service) {
        this.service = service;
        this.windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Only updates the field, with false as the default, and leaves the window as it is; call
     * updateView afterwards to apply it.
     */
    public void reloadState() {
        enabled = PreferenceUtil.get(FloatWindowManager.KEY_ENABLED, false);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Acts only on a mismatch, so repeated calls with an unchanged flag do nothing.
     */
    public void updateView() {
        if (enabled && view == null) {
            view = (FloatCalculatorLayout) LayoutInflater.from(service).inflate(R.layout.float_calculator, null);
            view.setGuideListeners(this, this);
            // 280dp wide and as tall as its content. FLAG_NOT_FOCUSABLE keeps the overlay from
            // taking input focus and lets touches outside it reach the windows behind.
            params = new WindowManager.LayoutParams(
                    ScreenUtils.dpToPx(service, 280), WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // With TOP|START gravity, x and y are offsets from the top-left corner, which the
            // delta arithmetic in onTouch relies on.
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = ScreenUtils.dpToPx(service, 40);
            params.y = ScreenUtils.dpToPx(service, 120);
            windowManager.addView(view, params);
        } else if (!enabled && view != null) {
            windowManager.removeView(view);
            view = null;
        }
    }

    private void openMain(boolean showHistory) {
        Intent intent = new Intent(service, MainActivity.class);
        // A Service context needs NEW_TASK to start an activity. SINGLE_TOP reuses MainActivity
        // when it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (showHistory) {
            intent.putExtra(MainActivity.EXTRA_SHOW_TYPE, MainActivity.EXTRA_SHOW_HISTORY);
        }
        service.startActivity(intent);
    }

    @Override
    public void onBackClick() {
        openMain(false);
    }

    @Override
    public void onCloseClick() {
        // Expects the window to be shown (view non-null). The choice is stored only after the hide
        // animation ends.
        view.animateVisibility(FloatCalculatorLayout.MODE_HIDE, new Runnable() {
            @Override
            public void run() {
                FloatWindowManager.setEnabled(service, false);
            }
        });
    }

    @Override
    public void onHistoryClick() {
        openMain(true);
    }

    /** Dragging the guide bar moves the window. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a press at raw x 500 with the window at x 100, dragged to raw x
                // 530, gives x 130.
                params.x = startX + (int) (event.getRawX() - downX);
                params.y = startY + (int) (event.getRawY() - downY);
                windowManager.updateViewLayout(view, params);
                break;
        }
        // Returns false so the event stays unconsumed and the guide bar's own touch and click
        // handling still runs.
        return false;
    }
}
