/*
 * Draws a fixed 16dp circle whose colour and size follow an offset from 0 to 1. Paging code can
 * set a fractional offset through setOffset, while setChecked jumps to either end. The colour is
 * blended with ArgbEvaluator from a translucent white to the checked colour.
 */
package com.lorretec.config;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A page dot: from the plain colour at offset 0 to its page's colour, and larger, at offset 1.
 */
public class IndicatorDot extends View {
    /**
     * Opaque-white ARGB with alpha 0x80, which makes it about half transparent.
     */
    private static final int PLAIN_COLOR = 0x80FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private final int size;
    private int checkedColor = 0xFFFFFFFF;
    private float offset;

    public IndicatorDot(Context context) {
        super(context);
        size = ScreenUtils.dpToPx(context, 16);
    }

    public void setChecked(boolean checked) {
        setOffset(checked ? 1f : 0f);
    }

    public void setCheckedColor(int color) {
        checkedColor = color;
        invalidate();
    }

    public void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }

    public float getOffset() {
        return offset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view always takes its 16dp square.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor((Integer) evaluator.evaluate(offset, PLAIN_COLOR, checkedColor));
        // Offset 0 gives size/4 (4dp of a 16dp view). Offset 1 gives size/4·4/3 = size/3 (about
        // 5.3dp), so the circle still fits inside the square.
        float radius = size / 4f * (1 + offset / 3);
        canvas.drawCircle(size / 2f, size / 2f, radius, paint);
    }
}
