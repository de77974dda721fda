/*
 * A row of indicator dots, one per ViewPager page, that follows the pager and lets a tap jump to a
 * page. setPager builds the dots and adds a scroll listener that shares each dot's offset with its
 * neighbour while the page moves, snapping all dots to 0 or 1 once the scroll settles. Touches are
 * matched against per-dot hit rectangles rebuilt on every ACTION_DOWN, so onTouchEvent relies on
 * setPager having stored the pager. refreshColors and setCurrentIndex update the same dots list
 * from outside.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.lorretec.config.IndicatorDot;
import androidx.viewpager.widget.ViewPager;
import com.lorretec.config.PageManager;

import java.util.ArrayList;
import java.util.List;

public class CalculatorIndicatorView extends LinearLayout {
    private List<IndicatorDot> dots = new ArrayList<>();
    /**
     * One hit area per child, spanning the child's left-to-right extent and the full view height,
     * so a tap above or below a dot still counts.
     */
    private Rect[] rects;

    private ViewPager pager;

    public CalculatorIndicatorView(Context context) {
        this(context, null);
    }

    public CalculatorIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalculatorIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    private void updateRects() {
        rects = new Rect[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            Rect rect = new Rect();
            rect.left = getChildAt(i).getLeft();
            rect.right = getChildAt(i).getRight();
            rect.top = 0;
            rect.bottom = getHeight();
            rects[i] = rect;
        }
    }

    public void refreshColors() {
        // Pages and dots are matched by index; pages beyond the number of dots are skipped.
        for (int index = 0; index < PageManager.getInstance().getPages().size(); index++) {
            if (dots.size() > index) {
                dots.get(index).setCheckedColor(PageManager.getInstance().getPages().get(index).getStartColor());
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Rects are rebuilt at the start of each gesture so they follow the current layout of
            // the dots.
            updateRects();
        }
        // True only when the touch falls inside a dot's column; the gesture is consumed then, and
        // otherwise it is left to others.
        boolean findRect = false;
        for (int i = 0; i < getChildCount(); i++) {
            if (rects[i].contains((int) event.getX(), (int) event.getY())) {
                findRect = true;
                // Switches only when the pager has that page and is not already on it, so repeated
                // moves over the same dot do nothing.
                if (pager.getAdapter().getCount() > i && pager.getCurrentItem() != i) {
                    pager.setCurrentItem(i, true);
                }
                break;
            }
        }
        return findRect;
    }

    public void setCurrentIndex(int index) {
        // The dot at index gets offset 1 and every other dot 0; an index outside the list turns
        // all dots off.
        for (int i = 0; i < dots.size(); i++) {
            if (dots.get(i) != null) {
                if (i == index) {
                    dots.get(i).setOffset(1.0f);
                } else {
                    dots.get(i).setOffset(0.0f);
                }
            }
        }
    }

    public void setPager(ViewPager pager) {
        if ( pager != null && pager.getAdapter() != null) {
            // Rebuilds the dots from scratch, one per adapter page, with only the first marked
            // checked.
            removeAllViews();
            dots.clear();
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                IndicatorDot dot = new IndicatorDot(getContext());
                dot.setChecked(i == 0);
                dots.add(dot);
                addView(dot);
            }

            this.pager = pager;
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if(position >= dots.size()){
                        return;
                    }
                    if (dots.get(position) != null) {
                        // The current dot fades as the next one fills; for example, position 1
                        // with offset 0.3 gives dot 1 an offset of 0.7 and dot 2 an offset of 0.3.
                        dots.get(position).setOffset(1 - positionOffset);
                    }
                    if (dots.size() > position + 1 && dots.get(position + 1) != null) {
                        dots.get(position + 1).setOffset(positionOffset);
                    }
                    if (positionOffset == 0.0f) {
                        //只在移动结束的时候，解决快速滚动问题
                        for (int i = 0; i < dots.size(); i++) {
                            if (dots.get(i) != null) {
                                if (i == position && dots.get(i).getOffset() != 1.0f) {
                                    dots.get(i).setOffset(1.0f);
                                } else if (i != position && dots.get(i).getOffset() != 0.0f) {
                                    dots.get(i).setOffset(0.0f);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int state) {

                }
            });
        }
    }
}
