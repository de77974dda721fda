/*
 * Forwards cell checking, per-cell long-click listeners and the item click listener to the
 * CellLayout it holds.
 */
package com.ellatix.calculator.floatview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ellatix.calculator.ui.widget.CellLayout;

public class FloatInputLayout extends LinearLayout {

    public FloatInputLayout(Context context) {
        super(context);
    }

    public FloatInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatInputLayout(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every method here assumes the first child is a CellLayout: any other first child throws
     * ClassCastException, and an empty layout yields null and then a NullPointerException.
     */
    public void setCellEnabled(int position, boolean enabled) {
        CellLayout layout = (CellLayout) getChildAt(0);
        layout.setItemChecked(position, enabled);
    }

    public void setCellListener(int position, CellLayout.ItemLongClickListener listener) {
        CellLayout layout = (CellLayout) getChildAt(0);
        layout.setItemLongClickListener(position, listener);
    }

    public void setOnItemClickListener(com.ellatix.calculator.ui.widget.CellLayout.ItemClickListener itemClickListener) {
        CellLayout layout = (CellLayout) getChildAt(0);
        layout.setOnItemClickListener(itemClickListener);
    }
}
