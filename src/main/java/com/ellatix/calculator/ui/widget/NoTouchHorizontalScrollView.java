/*
 * A horizontal scroller that ignores every touch and scrolls only from code. On layout, once its
 * first child is a TextView wider than the screen, it clears the child's gravity and scrolls so
 * that the text's right end is visible.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.lorretec.config.ScreenUtils;

public class NoTouchHorizontalScrollView extends HorizontalScrollView {
    public NoTouchHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoTouchHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchHorizontalScrollView(Context context) {
        super(context);
    }

    private boolean scrollApplied = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent leaves every touch to the parent views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View child = getChildAt(0);
        // scrollApplied makes this run once per instance, so later layouts with different text do
        // not scroll again; e.g. a 1500px child on a 1080px screen scrolls to x = 420.
        if (!scrollApplied && child instanceof TextView) {
            if (child.getWidth() > ScreenUtils.getScreenWidth(getContext())) {
                scrollApplied = true;
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                params.gravity = Gravity.NO_GRAVITY;
                child.setLayoutParams(params);
                scrollTo(child.getWidth() - ScreenUtils.getScreenWidth(getContext()), 0);
            }
        }
    }
}
