package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellatix.calculator.R;

/**
 * A key of a CellLayout, placed in the cell given by its row and column attributes. Checked shows
 * the key as active (the back key while there is something to delete, show_more while expanded).
 */
public class ItemView extends TextView {
    private final int row;
    private final int column;

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        row = array.getInt(R.styleable.ItemView_row, 0);
        column = array.getInt(R.styleable.ItemView_column, 0);
        array.recycle();
        setGravity(Gravity.CENTER);
    }

    public void setChecked(boolean checked) {
        setActivated(checked);
    }

    public boolean isChecked() {
        return isActivated();
    }

    public void setDisplayText(int resId) {
        setText(resId);
    }

    /** Lays the key out in its cell of the given size, inside the parent's padding. */
    public void bindAttributes(int cellWidth, int cellHeight) {
        ViewGroup parent = (ViewGroup) getParent();
        int left = parent.getPaddingLeft() + column * cellWidth;
        int top = parent.getPaddingTop() + row * cellHeight;
        layout(left, top, left + cellWidth, top + cellHeight);
    }
}
