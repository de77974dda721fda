/*
 * Frame layout whose height is forced to exactly the keyboard height from ScreenUtils minus 20dp,
 * whatever the parent offers, while the width follows the parent's spec.
 */
package com.ellatix.calculator.equation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorretec.config.ScreenUtils;

public class EquationKeyboardViewGroup extends FrameLayout {

    public EquationKeyboardViewGroup(Context context) {
        this(context, null);
    }

    public EquationKeyboardViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquationKeyboardViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cast applies to the keyboard height before the subtraction; for example, an 800px
        // keyboard at density 2 gives 800 - 40 = 760px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                (int) ScreenUtils.getKeyboardHeight(getContext()) - ScreenUtils.dpToPx(getContext(), 20),
                MeasureSpec.EXACTLY));
    }
}
