/*
 * Hosts the scientific calculator mode, with two CellLayouts inside one layout that scrolls to
 * show more rows. toggleExpanded scrolls that layout by two sixths of the input area (less 20dp)
 * or back to 0, and sets the show_more cell and the expanded flag to match. A vertical drag that
 * starts below the display is intercepted. On release it expands or collapses according to the
 * direction of the last move, using state shared with toggleExpanded. After the first layout, the
 * display's size and the bubble's margins are set once.
 */
package com.ellatix.calculator.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.config.AppSettings;
import com.lorretec.config.ScreenUtils;
import com.lorretec.config.DisplayEditHelper;
import com.ellatix.calculator.R;

public class ScientificCalLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private LinearLayout scientificInputLayout;

    private TextView bubbleView;

    private CellLayout firstCellLayout;

    private CellLayout secondCellLayout;

    private NormalCalDisplayView displayView;

    private float touchStartY;

    /**
     * Set on each MOVE in onTouchEvent: true when the finger is at or above the start point.
     */
    private boolean swipeUp;

    /**
     * Changed only by toggleExpanded and read by onTouchEvent, so it always matches the last
     * scroll direction asked for.
     */
    private boolean expanded;

    public ScientificCalLayout(Context context) {
        super(context);
    }

    public ScientificCalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScientificCalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hideBubble() {
        if (bubbleView.getVisibility() == VISIBLE) {
            bubbleView.setVisibility(GONE);
        }
    }

    /**
     * The same id is applied to both layouts, since the cell may be in either one.
     */
    public void setCellState(int id, boolean isEnable) {
        firstCellLayout.setItemChecked(id, isEnable);
        secondCellLayout.setItemChecked(id, isEnable);
    }

    public void setCellListener(int id, CellLayout.ItemLongClickListener listener) {
        firstCellLayout.setItemLongClickListener(id, listener);
        secondCellLayout.setItemLongClickListener(id, listener);
    }

    /**
     * The scroll distance is (input area height - 20dp) * 2 / 6. For example, 1200 px with 20dp =
     * 60 px gives 1140 * 2 / 6 = 380 px. The flag and the show_more check change at once, before
     * the 200 ms animation ends.
     */
    public void toggleExpanded() {
        if (!expanded) {
            int from = 0;
            ValueAnimator animator = ValueAnimator.ofInt(from, (int) ((ScreenUtils.getInputAreaHeight(getContext()) -
                    ScreenUtils.dpToPx(getContext(), 20.0F)) * 2.0f / 6));
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int v = (int) animation.getAnimatedValue();
                    // scrollTo moves the contents of scientificInputLayout, not its bounds, so the
                    // lower rows slide up into view.
                    scientificInputLayout.scrollTo(0, v);
                }
            });
            animator.start();
            firstCellLayout.setItemChecked(R.id.show_more, true);
            expanded = true;
        } else {
            int from = (int) ((ScreenUtils.getInputAreaHeight(getContext()) - ScreenUtils.dpToPx(getContext(), 20.0F)) * 2.0f / 6);
            ValueAnimator animator = ValueAnimator.ofInt(from, 0);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int v = (int) animation.getAnimatedValue();
                    scientificInputLayout.scrollTo(0, v);
                }
            });
            animator.start();
            firstCellLayout.setItemChecked(R.id.show_more, false);
            expanded = false;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        scientificInputLayout = findViewById(R.id.scientific_input_layout);
        firstCellLayout = findViewById(R.id.scientific_first_layout);
        secondCellLayout = findViewById(R.id.scientific_second_layout);

        displayView = findViewById(R.id.main_display);

        bubbleView = findViewById(R.id.bubble_scientific);

        // Removed at the end of onGlobalLayout, so the sizing below runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        AppSettings viewPreference = AppSettings.INSTANCE;
        if (viewPreference.isShowScientificBubble()) {
            bubbleView.setVisibility(VISIBLE);
            // Cleared straight away, so the bubble appears on one inflation only while the stored
            // flag stays false.
            viewPreference.setShowScientificBubble(false);
        } else {
            bubbleView.setVisibility(GONE);
        }
    }

    @Override
    public void onGlobalLayout() {
        LayoutParams lp1 = (LayoutParams) displayView.getLayoutParams();
        // Sets the display's height and top margin from ScreenUtils, overriding whatever the
        // layout file gives.
        lp1.height = (int) ScreenUtils.getDisplayHeight(getContext());
        lp1.topMargin = ScreenUtils.getDisplayTopMargin();
        displayView.setLayoutParams(lp1);

        LayoutParams lp2 = (LayoutParams) bubbleView.getLayoutParams();
        // Puts the bubble below the display, 5/6 of the way down the input area, raised by 2/3 of
        // its own height. For example, 100 + 600 + 1140 * 5 / 6 - 90 * 2 / 3 = 100 + 600 + 950 -
        // 60 = 1590.
        lp2.topMargin = (int) (ScreenUtils.getDisplayTopMargin() +
                ScreenUtils.getDisplayHeight(getContext()) +
                (ScreenUtils.getInputAreaHeight(getContext()) - ScreenUtils.dpToPx(getContext(), 20.0F)) * 5f / 6 -
                bubbleView.getHeight() * 2 / 3);
        // One tenth of the first cell layout's width, less 18dp. For example, a width of 1080 at
        // density 3 gives 108 - 54 = 54.
        lp2.leftMargin = (int) (firstCellLayout.getWidth() / 10d + ScreenUtils.dpToPx(getContext(), -18.0F));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Intercepts only when the down point lies below the display (top margin plus display height)
     * and the finger has moved past the touch slop, either up or down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchStartY > ScreenUtils.getDisplayTopMargin() + ScreenUtils.getDisplayHeight(getContext())) {
                    if (Math.abs(y - touchStartY) >
                            ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        return true;
                    }
                }
            // A MOVE that does not intercept falls through to here and is left to the framework.
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (swipeUp && !expanded) {
                    toggleExpanded();
                } else if (!swipeUp && expanded) {
                    toggleExpanded();
                }
                // Consuming UP means the release that ends a swipe never reaches super.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (y - touchStartY > 0) {
                    swipeUp = false;
                } else {
                    swipeUp = true;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setItemClickListener(CellLayout.ItemClickListener itemClickListener) {
        firstCellLayout.setOnItemClickListener(itemClickListener);
        secondCellLayout.setOnItemClickListener(itemClickListener);
    }

    public void setOnFormulaEditViewListener(DisplayEditHelper.OnFormulaEditViewListener listener) {
        displayView.setOnFormulaEditViewListener(listener);
    }
}
