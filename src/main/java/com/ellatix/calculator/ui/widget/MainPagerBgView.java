/*
 * Paints the pager background as a two-color diagonal gradient, with a white rectangle filling the
 * lower part; the rectangle's top edge is set by a vertical offset. updateOffsetForPage takes that
 * offset from the page's ratio in PageManager. onPageScrolled blends both the colors and the
 * offset between the current and target pages as the user swipes.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import android.animation.ArgbEvaluator;
import com.lorretec.config.PageManager;
import com.lorretec.config.PageInfo;
import com.lorretec.config.ScreenUtils;

public class MainPagerBgView extends View {
    /**
     * A ratio equal to this marks a page that uses ScreenUtils' default offset.
     */
    private static final int UNSET = -1;

    private float offset;
    private Paint paint;
    private GradientDrawable gradient;
    private int[] colors;

    public MainPagerBgView(Context context) {
        this(context, null);
    }

    public MainPagerBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPagerBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawing();
    }

    /**
     * Turns a ratio into pixels over the height below the status bar; e.g. 0.4 × (2000 − 80) =
     * 768px.
     */
    private float computeOffset(float value) {
        return value == UNSET ? ScreenUtils.getDefaultOffset(getContext()) : value * (ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getStatusBarHeight(getContext()));
    }

    private void initDrawing() {
        colors = new int[2];
        colors[0] = PageInfo.MAIN_FRAGMENT.getStartColor();
        colors[1] = PageInfo.MAIN_FRAGMENT.getEndColor();
        gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        updateOffsetForPage(0, false);
    }

    public void onPageScrolled(float positionOffset, int leftColor, int rightColor, int targetLeftColor, int targetRightColor, float currentPageOffset, float targetPageOffset) {
        // ArgbEvaluator blends each color channel, giving the current page's colors at 0 and the
        // target's at 1.
        colors[0] = (Integer) new ArgbEvaluator().evaluate(positionOffset, leftColor, targetLeftColor);
        colors[1] = (Integer) new ArgbEvaluator().evaluate(positionOffset, rightColor, targetRightColor);
        // From API 16 the existing drawable is recolored; on older builds a new gradient is
        // created instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradient.setColors(colors);
        } else {
            gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }
        // The offset is interpolated linearly; e.g. 768 to 960 at positionOffset 0.5 gives 864.
        offset = computeOffset(currentPageOffset) + (computeOffset(targetPageOffset) - computeOffset(currentPageOffset)) * positionOffset;
        setBackgroundDrawable(gradient);
        invalidate();
    }

    public void updateOffsetForPage(int index, boolean invalidate) {
        // An index past the page list is ignored and the offset is left unchanged.
        if (index >= PageManager.getInstance().getPages().size())
            return;
        offset = computeOffset(PageManager.getInstance().getPages().get(index).getOffsetRatio());
        if (invalidate)
            invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        if (ScreenUtils.translucentStatusBar) {
            // The white rectangle runs from offset pixels above the screen height down to the
            // view's bottom; without a translucent status bar the status bar height is subtracted
            // as well.
            canvas.drawRect(0, ScreenUtils.getScreenHeight(getContext()) - offset, ScreenUtils.getScreenWidth(getContext()), getHeight(), paint);
        } else {
            canvas.drawRect(0, ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getStatusBarHeight(getContext()) - offset, ScreenUtils.getScreenWidth(getContext()), getHeight(), paint);
        }
        canvas.restore();
    }
}
