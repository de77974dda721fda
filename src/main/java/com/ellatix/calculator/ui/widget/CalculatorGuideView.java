/*
 * A full-screen guide overlay shown over the calculator in two stages: first a swipe guide, then,
 * after a tap, a tap guide with a hand and a label. It shows the given formulas as
 * FormulaEditTexts with the soft keyboard disabled, and puts their concatenation in an
 * EditNavigationView. A global-layout listener positions the hand just below the formula container
 * and reveals it once the tap stage has been requested. Because every touch is intercepted, taps
 * anywhere reach onClick, which advances the stage and finally hides the whole overlay.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.config.ScreenUtils;
import com.lorretec.config.FormulaEditText;
import com.lorretec.config.MessageHelper;
import com.ellatix.calculator.R;

import java.lang.reflect.Method;
import java.util.List;

public class CalculatorGuideView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout tapGuideLayout;

    private RelativeLayout swipeGuideLayout;

    private LinearLayout formulaContainer;

    private EditNavigationView editNavigation;

    private RelativeLayout originLayout;

    private Method softInputMethod;

    /**
     * Set by setData; onFinishInflate also passes it to showFormulas, where null or empty only
     * shows a message.
     */
    public List<String> formulas;

    private ImageView tapHand;

    private TextView tapText;

    /**
     * Set when the tap stage is entered, and cleared by the layout listener once it has shown the
     * hand and text.
     */
    private boolean pendingShow;//待展示布局

    private int guideTopMargin;//hand的top距离

    public CalculatorGuideView(Context context) {
        super(context);
    }

    public CalculatorGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalculatorGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void showFormulas(List<String> formulas) {
        // A null or empty list adds nothing and only shows a message.
        if (formulas == null || formulas.isEmpty()) {
            MessageHelper.show("没有表达式");
            return;
        }

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each formula is followed by a 16 by 16 px spacer. Calls append to the container without
        // removing earlier children, so each call adds another full set.
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(16, 16);
        for (String formula : formulas) {
            EditText edit = createFormulaText(formula);
            View space = new View(getContext());

            formulaContainer.addView(edit, textParams);
            formulaContainer.addView(space, spaceParams);
        }
        // Formulas are joined with no separator, so ["1+2", "3×4"] gives "<<< 1+23×4 >>>".
        editNavigation.setContent("<<< " + joinFormulas(formulas) + " >>>");
    }

    private EditText createFormulaText(String t) {
        EditText edit = new FormulaEditText(getContext());
        // 8 dp of horizontal padding in pixels; each formula is a single line at 35 sp.
        int padding = ScreenUtils.dpToPx(getContext(), 8);
        edit.setText(t);
        edit.setTextColor(Color.parseColor("#ff5e35"));
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        Typeface typeface = Typeface.createFromFile("/system/fonts//Roboto-Regular.ttf");
        edit.setTypeface(typeface);
        edit.setBackgroundResource(R.drawable.formula_normal_bg);
        edit.setPadding(padding, 0, padding, 0);
        edit.setMaxLines(1);

        disableSoftInput(edit);

        return edit;
    }

    private String joinFormulas(List<String> formulas) {
        StringBuffer buffer = new StringBuffer();
        for (String formula : formulas) {
            buffer.append(formula);
        }
        return buffer.toString();
    }

    private void disableSoftInput(EditText formulaText) {
        try {
            // The Method is looked up once per view and reused. If the lookup or the call fails,
            // the trace is printed and the field keeps its default soft-input behavior.
            if (softInputMethod == null) {
                softInputMethod = EditText.class.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                softInputMethod.setAccessible(true);
            }
            softInputMethod.invoke(formulaText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        tapGuideLayout = (RelativeLayout) findViewById(R.id.guide_tap);
        swipeGuideLayout = (RelativeLayout) findViewById(R.id.guide_swipe);
        formulaContainer = (LinearLayout) findViewById(R.id.guide_formula_container);
        tapHand = (ImageView) findViewById(R.id.tap_hand);
        tapText = (TextView) findViewById(R.id.tap_text);
        // The listener is never removed, so it runs again on every layout pass; it acts only when
        // the container's screen y is above zero.
        formulaContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] homes = new int[2];
                getFormulaContainer(CalculatorGuideView.this).getLocationOnScreen(homes);
                if (homes[1] > 0) {
                    //calculate top margin
                    int container = getFormulaContainer(CalculatorGuideView.this).getHeight();
                    if (ScreenUtils.fullScreen) {
                        // The hand's top margin is the container's bottom on screen plus 14 dp,
                        // with the status bar height subtracted outside full screen. With y 300,
                        // height 120, 14 dp as 42 px and a 72 px status bar, the margin is 390.
                        int topMargin = homes[1] + container + ScreenUtils.dpToPx(getContext(), 14);
                        setGuideTopMargin(CalculatorGuideView.this, topMargin);
                    } else {
                        int topMargin = homes[1] + container + ScreenUtils.dpToPx(getContext(), 14) - ScreenUtils.getStatusBarHeight(getContext());
                        setGuideTopMargin(CalculatorGuideView.this, topMargin);
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getTapHand(CalculatorGuideView.this).getLayoutParams();
                    layoutParams.topMargin = getGuideTopMargin(CalculatorGuideView.this);
                    getTapHand(CalculatorGuideView.this).setLayoutParams(layoutParams);

                    // The hand and text appear only on a layout after the switch to the tap stage,
                    // so they are already positioned when they become visible.
                    if (isPendingShow(CalculatorGuideView.this)) {
                        setPendingShow(CalculatorGuideView.this, false);
                        getTapHand(CalculatorGuideView.this).setVisibility(VISIBLE);
                        getTapText(CalculatorGuideView.this).setVisibility(VISIBLE);
                    }
                }
            }
        });
        editNavigation = (EditNavigationView) findViewById(R.id.guide_edit_navigation);
        originLayout = (RelativeLayout) findViewById(R.id.guide_origin_layout);
        setOnClickListener(this);

        RelativeLayout.LayoutParams tapParams = (RelativeLayout.LayoutParams) tapGuideLayout.getLayoutParams();
        // Both the tap guide and the origin layout get the content height plus the navigation bar
        // height.
        tapParams.height = (int) ScreenUtils.getContentHeight(getContext()) + ScreenUtils.getNavigationBarHeight();
        tapGuideLayout.setLayoutParams(tapParams);

        RelativeLayout.LayoutParams originParams = (RelativeLayout.LayoutParams) originLayout.getLayoutParams();
        originParams.height = (int) ScreenUtils.getContentHeight(getContext()) + ScreenUtils.getNavigationBarHeight();
        originLayout.setLayoutParams(originParams);

    }

    @Override
    public void onClick(View v) {
        // On the first tap the tap layout is still hidden, so the view swaps the swipe guide for
        // the tap guide and flags pendingShow. A tap while the tap guide is visible hides it and
        // the whole overlay.
        if (tapGuideLayout.getVisibility() == GONE) {
            pendingShow = true;
            swipeGuideLayout.setVisibility(GONE);
            tapGuideLayout.setVisibility(VISIBLE);
        } else {
            tapGuideLayout.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        initViews();
        // The views must be found first, because showFormulas writes into the container and the
        // navigation view.
        showFormulas(formulas);
    }

    public void setData(List<String> formulas) {
        this.formulas = formulas;
        showFormulas(formulas);
    }

    /**
     * Static accessors used by the layout listener; each setter returns the value it stored.
     */
    private static LinearLayout getFormulaContainer(CalculatorGuideView calculatorGuideView) {
        return calculatorGuideView.formulaContainer;
    }

    private static int getGuideTopMargin(CalculatorGuideView calculatorGuideView) {
        return calculatorGuideView.guideTopMargin;
    }

    private static int setGuideTopMargin(CalculatorGuideView calculatorGuideView, int value) {
        calculatorGuideView.guideTopMargin = value;
        return calculatorGuideView.guideTopMargin;
    }

    private static ImageView getTapHand(CalculatorGuideView calculatorGuideView) {
        return calculatorGuideView.tapHand;
    }

    private static boolean isPendingShow(CalculatorGuideView calculatorGuideView) {
        return calculatorGuideView.pendingShow;
    }

    private static boolean setPendingShow(CalculatorGuideView calculatorGuideView, boolean value) {
        calculatorGuideView.pendingShow = value;
        return calculatorGuideView.pendingShow;
    }

    private static TextView getTapText(CalculatorGuideView calculatorGuideView) {
        return calculatorGuideView.tapText;
    }

    /**
     * Children, including the formula edit texts, never receive touches, so this view's click
     * listener handles every tap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //拦截所有子view的触摸事件
        return true;
    }
}
