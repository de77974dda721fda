/*
 * A spacer whose height is the status bar height when ScreenUtils.translucentStatusBar is set, and
 * 0 otherwise. Its width is the size the parent offers.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorretec.config.AppGlobals;
import com.lorretec.config.ScreenUtils;

/**
 * 状态栏占位View
 */
public class StatusBarViewStub extends View {
    public StatusBarViewStub(Context context) {
        super(context);
    }

    public StatusBarViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is read through the application-wide context from AppGlobals, not this view's
        // context.
        int height = 0;
        if (ScreenUtils.translucentStatusBar) {
            height = ScreenUtils.getStatusBarHeight(AppGlobals.getContext());
        }
        // Uses the parent's width size whatever its mode, and ignores the height spec entirely.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height,
                        MeasureSpec.EXACTLY));
    }
}
