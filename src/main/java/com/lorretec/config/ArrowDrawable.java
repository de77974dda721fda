package com.lorretec.config;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Three menu bars that turn into an arrow as progress goes from 0 to 1. Flipped, the arrow
 * points the other way, so closing turns it back from the other side.
 */
public class ArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private float progress;
    private boolean flipped;

    public ArrowDrawable(Context context) {
        size = ScreenUtils.dpToPx(context, 24);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(context, 2));
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
        invalidateSelf();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float unit = bounds.width() / 24f;
        float t = progress;
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        // Turning half a circle on the way, the arrow ends pointing left, or right when flipped.
        canvas.rotate((flipped ? -180 : 180) * t, 12 * unit, 12 * unit);
        if (flipped) {
            canvas.scale(-1, 1, 12 * unit, 12 * unit);
        }
        float left = lerp(3, 5, t) * unit;
        float right = lerp(21, 19, t) * unit;
        // The middle bar becomes the shaft; the outer bars close in to the head at the right.
        canvas.drawLine(left, 12 * unit, right, 12 * unit, paint);
        canvas.drawLine(lerp(3, 12, t) * unit, lerp(6, 5, t) * unit, right, lerp(6, 12, t) * unit, paint);
        canvas.drawLine(lerp(3, 12, t) * unit, lerp(18, 19, t) * unit, right, lerp(18, 12, t) * unit, paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
