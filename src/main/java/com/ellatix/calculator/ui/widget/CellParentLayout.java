/*
 * A LinearLayout whose height is always forced to the screen width minus 20dp, whatever height the
 * parent offers.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorretec.config.ScreenUtils;

public class CellParentLayout extends LinearLayout {
    public CellParentLayout(Context context) {
        super(context);
    }

    public CellParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CellParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a 1080 px wide screen at density 3 gives 1080 - 60 = 1020 px, passed on as
        // an EXACTLY spec.
        int heightSize = (int) ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 20);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }
}
