/*
 * A ViewPager that tracks changes in its available height and can stand aside from touch handling.
 * The first measure records the height. A later measure with a different height refreshes
 * ScreenUtils' screen size, re-applies the background offset for the current page and re-hides the
 * history view. While childIntercept is set, the pager neither intercepts nor consumes touches.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorretec.config.AppGlobals;
import androidx.viewpager.widget.ViewPager;
import com.lorretec.config.ScreenUtils;

public class MainPager extends ViewPager {
    private MainPagerBgView bgView;
    private CalculatorHistoryView historyView;
    private boolean childIntercept;
    /**
     * -1 means no measure has happened yet.
     */
    private int lastHeight = -1;

    public MainPager(Context context) {
        super(context);
    }

    public MainPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (lastHeight == -1) {
            lastHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // The available height changed: refresh the screen size and re-apply page offsets
            if (lastHeight != MeasureSpec.getSize(heightMeasureSpec)) {
                ScreenUtils.refreshScreenSize(AppGlobals.getContext());
                // The stored screen height only grows here; e.g. a measured 2000px against a
                // stored 1900px raises it to 2000px.
                if (MeasureSpec.getSize(heightMeasureSpec) > ScreenUtils.getScreenHeight(getContext())) {
                    ScreenUtils.setScreenHeight(MeasureSpec.getSize(heightMeasureSpec));
                }
                if (bgView != null)
                    bgView.updateOffsetForPage(getCurrentItem(), true);
                // bgView is optional, but historyView must be set through setHistoryView before
                // any height change.
                if (historyView.getHeight() > 0 && !historyView.isShowing()) {
                    historyView.hide(false);
                }
                lastHeight = MeasureSpec.getSize(heightMeasureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (childIntercept) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (childIntercept) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void setBgView(MainPagerBgView bgView) {
        this.bgView = bgView;
    }

    /**
     * Also asks the ancestors not to intercept, so a child keeps the whole gesture while the flag
     * is set.
     */
    public void setChildIntercept(boolean childIntercept) {
        this.childIntercept = childIntercept;
        requestDisallowInterceptTouchEvent(childIntercept);
    }

    public void setHistoryView(CalculatorHistoryView historyView) {
        this.historyView = historyView;
    }
}
