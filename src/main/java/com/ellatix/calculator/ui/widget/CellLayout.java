/*
 * A keypad grid that sizes every child to one cell of a rows by columns grid, read from XML
 * attributes (5 by 4 by default), with the total height chosen by a layout mode. Clicks and long
 * clicks on keys are forwarded to one listener each. The decimal key's label follows the
 * dot-or-comma setting: it is read at inflate and attach, and kept current through DotChangedEvent
 * while registered with EventBus between attach and detach.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorretec.config.AppSettings;
import com.lorretec.config.ScreenUtils;
import com.lorretec.config.DotChangedEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.ellatix.calculator.R;

public class CellLayout extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {
    private int rows;
    private int columns;
    /**
     * Chooses how onMeasure derives the grid height: from screen width, a third of it, or the
     * parent's height spec.
     */
    private int layoutMode;

    public static final int MODE_WIDTH = 0;
    public static final int MODE_RATIO = 1;
    public static final int MODE_HEIGHT = 2;

    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CellLayout);
        rows = array.getInt(R.styleable.CellLayout_cellRows, 5);
        columns = array.getInt(R.styleable.CellLayout_cellColumns, 4);
        layoutMode = array.getInt(R.styleable.CellLayout_cellMode, MODE_WIDTH);
        array.recycle();
    }

    /**
     * Only ItemView children whose id matches are changed; other views with that id are left
     * alone.
     */
    public void setItemChecked(int id, boolean checked) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (id == v.getId() && ItemView.class.isInstance(v)) {
                ((ItemView) v).setChecked(checked);
            }
        }
    }

    /**
     * A single listener serves every view registered this way, so each call replaces the listener
     * for all previously registered ids.
     */
    public void setItemLongClickListener(int id, ItemLongClickListener l) {
        try {
            if (this.findViewById(id) != null) {
                this.findViewById(id).setOnLongClickListener(this);
                this.itemLongClickListener = l;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The registration must be balanced by the unregister in onDetachedFromWindow; EventBus
        // requires the @Subscribe method below.
        EventBus.getDefault().register(this);

        ItemView dotView = (ItemView) findViewById(R.id.input_dot);
        if (dotView != null) {
            // Re-read on attach, so a setting changed while detached still shows. While attached,
            // DotChangedEvent keeps it current.
            dotView.setDisplayText(AppSettings.INSTANCE.isUseDot() ? R.string.input_dot : R.string.input_dot_comma);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Click handling is set only on ItemView children in onFinishInflate, which is why the
            // cast holds for those views.
            itemClickListener.onItemClick((ItemView) v);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Wires clicks for direct ItemView children only; nested or non-ItemView children get no
        // click forwarding.
        for (int i = 0; i < getChildCount(); i++) {
            Class<ItemView> itemClass = ItemView.class;
            View v = getChildAt(i);
            if (itemClass.isInstance(v)) {
                v.setOnClickListener(this);
            }
        }

        ItemView dotView = (ItemView) findViewById(R.id.input_dot);
        if (dotView != null) {
            dotView.setDisplayText(AppSettings.INSTANCE.isUseDot() ? R.string.input_dot : R.string.input_dot_comma);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Cell size comes from the measured size with integer division; for example, 1080 px over
        // 4 columns gives 270 px per cell.
        int width = getMeasuredWidth() / columns;
        int height = getMeasuredHeight() / rows;
        for (int i = 0; i < childCount; i++) {
            Class<ItemView> itemClass = ItemView.class;
            View v = getChildAt(i);
            if (itemClass.isInstance(v)) {
                ItemView childView = (ItemView) v;
                // ItemView children get the cell size through bindAttributes and are not laid out
                // here, while any other child is stretched over the padded area.
                childView.bindAttributes(width, height);
            } else {
                v.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick((ItemView) v);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int height = 0;
        if (layoutMode == MODE_RATIO) {
            // With a 1080 px screen at density 3, 20dp is 60 px, so RATIO gives (1080 - 60) * 2 /
            // 6 = 340 px, while WIDTH gives the full 1020 px.
            height = (int) ((ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 20)) * 2 / 6);
        } else if (layoutMode == MODE_WIDTH) {
            height = (int) ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 20);
        } else if (layoutMode == MODE_HEIGHT) {
            // Only this mode uses the parent's height spec; the other two ignore it and depend on
            // the screen width alone.
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        int widthMeasure = width / columns;
        // Every child, ItemView or not, is measured to exactly one cell; for example, a 1020 px
        // height over 5 rows gives 204 px.
        int heightMeasure = height / rows;


        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            v.measure(MeasureSpec.makeMeasureSpec(widthMeasure, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightMeasure, MeasureSpec.EXACTLY));
        }

        // The width always comes from the spec, while the height is the mode's value, even if the
        // parent offered something different.
        setMeasuredDimension(width, height);
    }

    @Subscribe
    public void onMessageEvent(DotChangedEvent event) {
        ItemView dotView = (ItemView) findViewById(R.id.input_dot);
        if (dotView != null) {
            dotView.setDisplayText(event.useDot ? R.string.input_dot : R.string.input_dot_comma);
        }
    }

    public void setOnItemClickListener(ItemClickListener l) {
        this.itemClickListener = l;
    }

    public interface ItemClickListener {
        void onItemClick(ItemView view);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(ItemView view);
    }

}
