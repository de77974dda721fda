/*
 * An input display whose text size shrinks and grows in steps to fit its width. The constructor
 * reads max, min and step sizes from attributes, disables the selection action mode and starts at
 * the max size. onMeasure records the usable width and onTextChanged refits; both go through
 * calculateFittingTextSize, and every text change also moves the cursor to the end. While
 * attached, the view listens on the default EventBus and reformats its text on each
 * TextRefreshEvent. Size changes reach an optional listener through setTextSize.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lorretec.config.BaseEditText;
import com.lorretec.config.FormulaFormatter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.lorretec.config.TextRefreshEvent;
import com.ellatix.calculator.R;

public class CalculatorEditText extends BaseEditText {

    /**
     * Bounds of the fitting range in pixels; stepSize is the increment tried between them.
     * onMeasure may lower max and min and set the step to 8 when the view is short.
     */
    private float maxTextSize;
    private float minTextSize;
    private float stepSize;
    /**
     * Stays -1 until the first onMeasure; while it is negative, fitting keeps the current size.
     */
    private int availableWidth = -1;
    /**
     * Scratch paint copied from the view's paint before each fit, so measuring trial sizes never
     * changes the displayed size.
     */
    private final Paint textPaint = new TextPaint();
    private final Rect textBounds = new Rect();
    private OnTextSizeChangeListener sizeChangeListener;
    private float savedTextSize;

    public CalculatorEditText(Context context) {
        this(context, null);
    }

    /**
     * Interface for listeners that will be called when the text size changes.
     */
    public static interface OnTextSizeChangeListener {
        /**
         * Called when the text size has changed.
         *
         * @param textView The CalculatorEditText instance calling this method.
         * @param oldSize  previous text size
         */
        public abstract void onTextSizeChanged(TextView textView, float oldSize);
    }

    public CalculatorEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalculatorEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Each size defaults to the current text size, and the step defaults to a third of the
        // range, e.g. 30 to 60 px gives a step of 10. Equal defaults make fitting return the
        // current size.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalculatorEditText, defStyle, 0);

        // 最大字体
        maxTextSize = a.getDimension(R.styleable.CalculatorEditText_maxTextSize, getTextSize());

        // 最小字体
        minTextSize = a.getDimension(R.styleable.CalculatorEditText_minTextSize, getTextSize());

        // 调整字体大小的最小粒度
        stepSize = a.getDimension(R.styleable.CalculatorEditText_stepTextSize, (maxTextSize - minTextSize) / 3);

        a.recycle();

        // Disable cut/copy/paste/share.
        this.setCustomSelectionActionModeCallback(EMPTY_ACTION_MODE_CALLBACK);

        // Scrolling is enabled only for focusable instances, so long text can be scrolled inside
        // the view.
        if (this.isFocusable()) {
            this.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        //Default text size is the max textSize.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);

        // Minimum height is one line at the max size plus the trimmed top and bottom padding from
        // the overrides below.
        setMinHeight(getLineHeight() + getCompoundPaddingBottom() + getCompoundPaddingTop());
    }

    /**
     * Returning false from onCreateActionMode stops the mode before it appears. The callback holds
     * no state, so one static instance serves every view.
     */
    private static final ActionMode.Callback EMPTY_ACTION_MODE_CALLBACK = new ActionMode.Callback() {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // nop
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    };

    /**
     * Returns the largest text size, stepping up from the minimum size, at which the
     * specified text fits the available width.
     *
     * @param text source
     * @return result
     */
    public float calculateFittingTextSize(String text) {
        // With no measured width, or an empty range, the current size is kept.
        if (availableWidth < 0 || maxTextSize <= minTextSize) {
            return getTextSize();
        }

        float newTextSize = minTextSize;
        textPaint.set(getPaint());
        // Tries min+step, min+2*step and so on, capped at max, and keeps the last size that fits.
        // With min 30, max 60 and step 10, text that fits at 40 but not at 50 gets 40. Text too
        // wide even at 40 gets 30, the minimum, although it may still overflow.
        while (newTextSize < maxTextSize) {
            float size = Math.min(newTextSize + stepSize, maxTextSize);

            textPaint.setTextSize(size);

            if (textPaint.measureText(text) > availableWidth) {
                break;
            }

            newTextSize = size;
        }

        return newTextSize;
    }


    @Override
    public int getCompoundPaddingBottom() {
        final Paint.FontMetricsInt fm = getPaint().getFontMetricsInt();
        // Trims up to one font descent from the bottom padding. With padding 20 and descent 12 the
        // compound padding drops by 12; padding smaller than the descent is removed entirely.
        return super.getCompoundPaddingBottom() - Math.min(getPaddingBottom(), fm.descent);
    }

    @Override
    public int getCompoundPaddingTop() {
        getPaint().getTextBounds("H", 0, 1, textBounds);
        final Paint.FontMetricsInt fm = getPaint().getFontMetricsInt();
        // offset is the gap between the font ascent and the top of a capital H. With ascent -50
        // and an H height of 36 it is 14, and up to that much top padding is removed so capitals
        // sit nearer the top edge.
        int offset = -(fm.ascent + textBounds.height());
        return super.getCompoundPaddingTop() - Math.min(getPaddingTop(), offset);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow; onMessageEvent receives events only
        // while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Takes the spec's size whatever its mode, minus horizontal padding.
        availableWidth = widthSize - getPaddingLeft() - getPaddingRight();

        float newTextSize = calculateFittingTextSize(getText().toString());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);

        // Shrink the text size range when the view is too low for the max text size.
        int height = getHeight();
        // getHeight is from the previous layout, so the shrink affects later fits, not the one
        // just made. With height 100 and max 90, max becomes 70, min 46 and step 8.
        if (maxTextSize > height - 15 && height > 0) {
            maxTextSize = height - 30;
            minTextSize = maxTextSize - 24;
            stepSize = 8;
        }
    }

    @Subscribe
    public void onMessageEvent(TextRefreshEvent event) {
        // setText goes through onTextChanged, which moves the cursor to the end and refits the
        // size.
        if (getText() != null) {
            setText(FormulaFormatter.format(getText().toString()));
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Returning null means the framework restores no text or selection for this view; the
        // superclass still runs.
        super.onSaveInstanceState();
        return null;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        final int cursorPosition = text.length();
        // Keeps the caret pinned after the last character unless it already sits there with no
        // selection.
        if ((getSelectionStart() != cursorPosition) || (getSelectionEnd() != cursorPosition)) {
            setSelection(cursorPosition);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, calculateFittingTextSize(text.toString()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // Lifting the finger cancels any pending long press before normal touch handling.
                cancelLongPress();
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    @Override
    public void setTextSize(int unit, float size) {
        // notify the text size changed
        float oldTextSize = getTextSize();
        super.setTextSize(unit, size);
        // The listener fires only when the resulting pixel size differs, and it receives the old
        // size; setting the same size again is silent.
        if (sizeChangeListener != null && getTextSize() != oldTextSize) {
            sizeChangeListener.onTextSizeChanged(this, oldTextSize);
        }
    }
}
