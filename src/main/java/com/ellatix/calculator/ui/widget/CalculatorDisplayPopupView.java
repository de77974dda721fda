/*
 * A popup layout holding copy, edit and paste items, whose children are looked up in
 * onFinishInflate and all start hidden. Callers reveal a combination with the show methods and
 * attach click listeners. No method hides an item again, so a shown item stays visible for the
 * life of the view. The view must come from a layout containing the three item ids, since the
 * constructors create no children.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellatix.calculator.R;

/**
 * Popup view with copy, edit and paste items.
 */
public class CalculatorDisplayPopupView extends RelativeLayout {
    private TextView copyView;
    private TextView editView;
    private TextView pasteView;

    public CalculatorDisplayPopupView(Context context) {
        super(context);
    }

    public CalculatorDisplayPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalculatorDisplayPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        copyView = (TextView) findViewById(R.id.item_copy);
        editView = (TextView) findViewById(R.id.item_edit);
        pasteView = (TextView) findViewById(R.id.item_paste);

        copyView.setVisibility(View.GONE);
        editView.setVisibility(View.GONE);
        pasteView.setVisibility(View.GONE);
    }

    /**
     * A null listener leaves that item's existing listener in place rather than clearing it.
     */
    public void setOnItemClickListeners(OnClickListener copyListener, OnClickListener editListener, OnClickListener pasteListener) {

        if (copyListener != null) {
            copyView.setOnClickListener(copyListener);
        }

        if (editListener != null) {
            editView.setOnClickListener(editListener);
        }

        if (pasteListener != null) {
            pasteView.setOnClickListener(pasteListener);
        }
    }

    public void showCopy() {
        copyView.setVisibility(View.VISIBLE);
    }

    public void showEditAndCopy() {
        editView.setVisibility(View.VISIBLE);
        copyView.setVisibility(View.VISIBLE);
    }

    public void showAllItems() {
        editView.setVisibility(View.VISIBLE);
        copyView.setVisibility(View.VISIBLE);
        pasteView.setVisibility(View.VISIBLE);
    }

    public void showPaste() {
        pasteView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the XML children exist; before this every item field is null.
        initViews();
    }
}
