/*
 * Hosts the normal calculator mode: a keypad CellLayout, the display view and a hint bubble. The
 * bubble is shown on the first inflation for which AppSettings still has its flag set, and the
 * flag is cleared at once. A one-time global layout listener then sets the bubble's top margin.
 * The cell and formula-edit setters pass straight to the keypad or display, so they depend on
 * onFinishInflate having run.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.config.AppSettings;
import com.lorretec.config.ScreenUtils;
import com.lorretec.config.DisplayEditHelper;
import com.ellatix.calculator.R;

public class NormalCalLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private TextView bubbleView;

    private NormalCalDisplayView displayView;

    private CellLayout normalInputLayout;

    private LinearLayout inputLayout;

    public NormalCalLayout(Context context) {
        super(context);
    }

    public NormalCalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalCalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only a visible bubble is changed, so repeated calls do nothing.
     */
    public void hideBubble() {
        if (bubbleView.getVisibility() == VISIBLE) {
            bubbleView.setVisibility(GONE);
        }
    }

    public void setCellState(int id, boolean isEnable) {
        normalInputLayout.setItemChecked(id, isEnable);
    }

    public void setCellListener(int id, CellLayout.ItemLongClickListener listener) {
        normalInputLayout.setItemLongClickListener(id, listener);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        normalInputLayout = findViewById(R.id.normal_input_layout);
        inputLayout = findViewById(R.id.input_layout);
        displayView = findViewById(R.id.main_display);
        bubbleView = findViewById(R.id.bubble_normal);
        AppSettings viewPreference = AppSettings.INSTANCE;
        // Clearing the flag straight away means the next inflation reads false and keeps the
        // bubble hidden.
        if (viewPreference.isShowNormalBubble()) {
            bubbleView.setVisibility(VISIBLE);
            viewPreference.setShowNormalBubble(false);
        } else {
            bubbleView.setVisibility(GONE);
        }

        // Removed inside onGlobalLayout, so the bubble is positioned after the first layout pass
        // only.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // 设置提示泡泡位置
        LayoutParams lp2 = (LayoutParams) bubbleView.getLayoutParams();
        // 80% of the display's top margin. For example, 200 gives 160.
        lp2.topMargin = (int) (ScreenUtils.getDisplayTopMargin() * 0.8);
        bubbleView.setLayoutParams(lp2);

        // removeOnGlobalLayoutListener exists from API 16; earlier versions only have the older
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    public void setItemClickListener(CellLayout.ItemClickListener itemClickListener) {
        normalInputLayout.setOnItemClickListener(itemClickListener);
    }

    public void setOnFormulaEditViewListener(DisplayEditHelper.OnFormulaEditViewListener listener) {
        displayView.setOnFormulaEditViewListener(listener);
    }
}
