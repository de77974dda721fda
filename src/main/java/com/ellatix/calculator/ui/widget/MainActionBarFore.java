/*
 * A top action bar with a white arrow navigation icon and two titles, sized like the lower bar:
 * 56dp plus the status bar height when it is translucent. The arrow drawable is built in the
 * constructor, placed into the icon in onFinishInflate, driven by setPosition, and clicks on the
 * icon are forwarded to the registered OnNavigationClickListener.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.config.ArrowDrawable;
import com.lorretec.config.ScreenUtils;
import com.ellatix.calculator.R;
import com.ellatix.calculator.tools.widget.ImageViewWithRedDot;

public class MainActionBarFore extends LinearLayout {

    private ArrowDrawable navigationDrawable;
    private ImageViewWithRedDot navigationIcon;
    private TextView foreTitle;
    private TextView belowTitle;

    private OnNavigationClickListener listener;

    public MainActionBarFore(Context context) {
        this(context, null);
    }

    public MainActionBarFore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainActionBarFore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNavigationDrawable();
    }


    private void initNavigationDrawable() {
        // Top padding equal to the status bar height keeps the content below it, matching the
        // extra height added in onMeasure.
        if (ScreenUtils.translucentStatusBar) {
            setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        navigationDrawable = new ArrowDrawable(getContext());
        navigationDrawable.setColor(Color.WHITE);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        navigationIcon = (ImageViewWithRedDot) findViewById(R.id.iv_navigation);
        navigationIcon.setImageDrawable(navigationDrawable);
        navigationIcon.setDotVisible(false);
        foreTitle = (TextView) findViewById(R.id.tv_drawer_title);
        belowTitle = (TextView) findViewById(R.id.tv_main_title);
        // The listener field is read at click time, so setListener may come before or after
        // inflation; with no listener a click does nothing.
        findViewById(R.id.iv_navigation).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNavigationClick();
                }
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 56, getContext().getResources().getDisplayMetrics());
        if (ScreenUtils.translucentStatusBar) {
            height += ScreenUtils.getStatusBarHeight(getContext());
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public interface OnNavigationClickListener {
        void onNavigationClick();
    }

    //region Setters
    public void setListener(OnNavigationClickListener listener) {
        this.listener = listener;
    }

    /**
     * The arrow flips only at exactly 0 or 1, while in-between values keep the last flip state;
     * e.g. moving from 1 to 0.5 stays flipped, and progress is set in every case.
     */
    public void setPosition(float position) {
        if (position == 1) {
            navigationDrawable.setFlipped(true);
        } else if (position == 0) {
            navigationDrawable.setFlipped(false);
        }
        navigationDrawable.setProgress(position);
    }

    public void setNavigationIconRedDotVisible(boolean visible) {
        navigationIcon.setDotVisible(visible);
    }
    //endregion

    //region Getters

    public TextView getBelowTitle() {
        return belowTitle;
    }

    public TextView getForeTitle() {
        return foreTitle;
    }

    //endregion
}
