/*
 * Draws nothing; it only takes up the action bars' height, 56dp plus the status bar height when
 * translucent, at the full width offered by the parent.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorretec.config.AppGlobals;
import com.lorretec.config.ScreenUtils;

public class MainActionBarHolderView extends View {
    public MainActionBarHolderView(Context context) {
        this(context, null);
    }

    public MainActionBarHolderView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public MainActionBarHolderView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Display metrics come from the application context in AppGlobals rather than from this
        // view's own context.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, AppGlobals.getContext().getResources().getDisplayMetrics());
        if (ScreenUtils.translucentStatusBar) {
            height += ScreenUtils.getStatusBarHeight(AppGlobals.getContext());
        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
