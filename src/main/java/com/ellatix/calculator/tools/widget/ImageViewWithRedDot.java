/*
 * Draws an image with a small decor drawable overlaid in one corner. Style attributes set the
 * corner, the X and Y margins from the view edges, the drawable and whether it shows, and the
 * setters can change these later. onDraw paints the image first, then translates the canvas to the
 * computed corner and draws the decor there.
 */
package com.ellatix.calculator.tools.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorretec.config.R;

public class ImageViewWithRedDot extends ImageView {
    
    private static final int GRAVITY_LEFT_TOP = 1;
    
    private static final int GRAVITY_LEFT_BOTTOM = 2;
    
    public static final int GRAVITY_RIGHT_TOP = 4;
    
    private static final int GRAVITY_RIGHT_BOTTOM = 8;
    
    /**
     * Must equal one of the four GRAVITY constants exactly. Although they are bit values, a
     * combined value such as 5 makes onDraw throw.
     */
    private int dotGravity = GRAVITY_LEFT_TOP;
    
    private int dotMarginX;
    
    private int dotMarginY;
    
    private Drawable decor;
    
    private boolean dotVisible = true;

    public ImageViewWithRedDot(Context context) {
        this(context, null);
    }

    public ImageViewWithRedDot(Context context, AttributeSet attrs) {
        // Uses the theme attribute as the default style, so a theme can style every instance.
        this(context, attrs, R.attr.imageViewWithRedDotStyle);
    }

    public ImageViewWithRedDot(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

        initAttributes(context, attrs, defaultStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defaultStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageViewWithRedDot, defaultStyle, 0);

        if (ta == null) {
            return;
        }

        dotGravity = ta.getInteger(R.styleable.ImageViewWithRedDot_dotGravity, GRAVITY_LEFT_TOP);
        dotMarginX = ta.getDimensionPixelSize(R.styleable.ImageViewWithRedDot_dotMarginX, 0);
        dotMarginY = ta.getDimensionPixelSize(R.styleable.ImageViewWithRedDot_dotMarginY, 0);
        decor = ta.getDrawable(R.styleable.ImageViewWithRedDot_dotIcon);
        // Only bitmap drawables get bounds from their intrinsic size. Other drawable types keep
        // whatever bounds they already have, and those bounds decide both the size and the
        // placement in onDraw.
        if (BitmapDrawable.class.isInstance(decor)) {
            decor.setBounds(0, 0, decor.getIntrinsicWidth(), decor
                    .getIntrinsicHeight());
        }
        dotVisible = ta.getBoolean(R.styleable.ImageViewWithRedDot_dotVisible, true);
        ta.recycle();

    }

    public boolean isDotVisible() {
        return dotVisible;
    }

    public Drawable getDecor() {
        return decor;
    }

    public int getDotGravity() {
        return dotGravity;
    }

    public int getDotMarginX() {
        return dotMarginX;
    }

    public int getDotMarginY() {
        return dotMarginY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Placement worked through: on a 100px-wide view with dotMarginX 4 and a 12px-wide decor,
        // right gravity gives left = 100 - 4 - 12 = 84. The decor's right edge then sits 4px in
        // from the view's right edge.
        if (decor != null && dotVisible) {
            int left, top;

            switch (dotGravity) {
                case GRAVITY_LEFT_TOP:
                    left = dotMarginX;
                    top = dotMarginY;
                    break;

                case GRAVITY_LEFT_BOTTOM:
                    left = dotMarginX;
                    top = getHeight() - dotMarginY - decor.getBounds().height();
                    break;

                case GRAVITY_RIGHT_TOP:
                    left = getWidth() - dotMarginX - decor.getBounds().width();
                    top = dotMarginY;
                    break;

                case GRAVITY_RIGHT_BOTTOM:
                    left = getWidth() - dotMarginX - decor.getBounds().width();
                    top = getHeight() - dotMarginY - decor.getBounds().height();
                    break;

                default:
                    throw new IllegalStateException("Illegal mDotGravity: " + dotGravity);

            }

            // Saving and restoring keeps the translate from shifting anything drawn after this
            // method.
            int saveCount = canvas.save();

            canvas.translate(left, top);
            decor.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    public void setDecor(Drawable decor) {
        this.decor = decor;
    }

    public void setDotGravity(int dotGravity) {
        this.dotGravity = dotGravity;
    }

    public void setDotMarginX(int dotMarginX) {
        this.dotMarginX = dotMarginX;
    }

    public void setDotMarginY(int dotMarginY) {
        this.dotMarginY = dotMarginY;
    }

    /**
     * Only this setter calls invalidate, so changes made through the other setters show at the
     * next redraw.
     */
    public void setDotVisible(boolean dotVisible) {
        this.dotVisible = dotVisible;
        invalidate();
    }
}
