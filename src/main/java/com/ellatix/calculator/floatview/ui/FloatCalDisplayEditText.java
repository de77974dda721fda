/*
 * EditText that tells a horizontal drag from a tap. It records the x position on touch down and
 * marks a drag once the finger has moved sideways beyond the paging touch slop. It then consumes
 * the lift that ends the drag; every other event goes to the normal EditText handling.
 */
package com.ellatix.calculator.floatview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;
import android.widget.EditText;

public class FloatCalDisplayEditText extends EditText {

    private float touchDownX;

    /**
     * Read from the paging touch slop in onFinishInflate; for an instance not inflated from XML it
     * stays 0, so any sideways movement counts as a drag.
     */
    private int touchSlop;
    private boolean dragging = false;

    public FloatCalDisplayEditText(Context context) {
        super(context);
    }

    public FloatCalDisplayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatCalDisplayEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ViewConfiguration config = ViewConfiguration.get(getContext());
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(config);
    }

    // A horizontal drag beyond the touch slop swallows the following up event,
    // so it is not taken as a click.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A drag that ended in a cancel, not a lift, is cleared here.
                dragging = false;
                touchDownX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts: with a slop of 16px, moving from x=100 to x=120
                // gives 20 > 16 and marks a drag, while vertical movement never does.
                if (Math.abs(touchDownX - event.getX()) > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // Returning true without calling super keeps the EditText's own lift handling
                    // from running, including click dispatch, for this gesture.
                    return true;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }
}
