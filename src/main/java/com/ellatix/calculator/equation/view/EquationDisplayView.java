/*
 * Shows a main formula field and a sub formula field beside a bracket image, and moves between a
 * bracket-shown and a bracket-hidden state. In the animated paths, the bracket slides and fades
 * over ANIMATION_DURATION ms. A ValueAnimator moves the edit layout's left padding between 0 and
 * bracketOffset and fades the sub formula in step with it. The child views are found in
 * onFinishInflate, so every other method needs the view to be inflated first. The animating flag
 * lets only one animated show or hide run at a time; setBracketVisible and showContents do not
 * check it.
 */
package com.ellatix.calculator.equation.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorretec.config.ScreenUtils;
import com.ellatix.calculator.R;

public class EquationDisplayView extends RelativeLayout {
    public static final int ANIMATION_DURATION = 200;
    private EquationEditText formulaView;
    private EquationEditText subFormulaView;
    private ImageView bracketView;
    /**
     * Set when an animated show or hide starts, and cleared by that animation's update listener on
     * the frame whose value equals the end value; while set, new animated show or hide calls
     * return at once.
     */
    private boolean animating = false;

    private LinearLayout editLayout;
    /**
     * 40dp converted to pixels, for example 80px at density 2. It is used both as the full left
     * padding of the edit layout and as the distance the bracket slides.
     */
    private float bracketOffset;

    public EquationDisplayView(Context context) {
        this(context, null);
    }

    public EquationDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquationDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public boolean isBracketVisible() {
        return bracketView.getVisibility() == VISIBLE;
    }

    /**
     * The non-animated path neither checks nor sets the animating flag, so it can run while an
     * animation is still in progress.
     */
    public void hideBracket(boolean animate) {
        if (animate) {
            if (animating) {
                return;
            }

            animating = true;
            bracketView.animate()
                    .alpha(0)
                    .translationX(-bracketOffset)
                    .setDuration(ANIMATION_DURATION)
                    .start();

            // Runs from 1 to 0 so that padding and alpha shrink together; at value 0.5 with an
            // 80px offset the padding is 40px and the sub formula alpha is 0.5.
            ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
            anim.setDuration(ANIMATION_DURATION);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    editLayout.setPadding((int) (bracketOffset * value), 0, 0, 0);

                    subFormulaView.setAlpha(value);
                    // Visibility changes only on the final frame so both views stay drawn while
                    // fading; the sub formula becomes INVISIBLE and keeps its space, while the
                    // bracket becomes GONE.
                    if (value == 0) {
                        bracketView.setVisibility(GONE);
                        subFormulaView.setVisibility(INVISIBLE);
                        animating = false;
                    }
                }
            });
            anim.start();

        } else {
            // The edit layout padding drops at once. The sub formula alpha keeps its current value.
            editLayout.setPadding(0, 0, 0, 0);
            bracketView.setVisibility(GONE);
            subFormulaView.setVisibility(INVISIBLE);
        }
    }

    public EquationEditText getFormula() {
        return formulaView;
    }

    public EquationEditText getSubFormula() {
        return subFormulaView;
    }

    public void showBracket() {

        if (animating) {
            return;
        }

        animating = true;
        bracketView.setVisibility(VISIBLE);
        subFormulaView.setVisibility(VISIBLE);
        // Places the bracket bracketOffset px to the left before its translationX is animated back
        // to 0, so it slides in from the left while its alpha goes to 1.
        bracketView.setX(-bracketOffset);
        bracketView.animate()
                .alpha(1)
                .translationX(0)
                .setDuration(ANIMATION_DURATION)
                .start();

        // Runs from 0 to 1, mirroring hideBracket, so the padding grows to the full bracketOffset
        // as the sub formula fades in.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(ANIMATION_DURATION);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                editLayout.setPadding((int) (bracketOffset * value), 0, 0, 0);

                subFormulaView.setAlpha(value);

                if (value == 1) {
                    animating = false;
                }
            }
        });
        anim.start();
    }

    /**
     * Changes visibility only; the padding and the sub formula alpha stay as they were, so after a
     * non-animated hide the alpha left by an earlier animation is kept.
     */
    public void showContents() {
        bracketView.setVisibility(VISIBLE);
        subFormulaView.setVisibility(VISIBLE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bracketOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                40, getResources().getDisplayMetrics());
        bracketView = (ImageView) findViewById(R.id.iv_bracket);
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);

        formulaView = (EquationEditText) findViewById(R.id.formula_edit);
        subFormulaView = (EquationEditText) findViewById(R.id.formula_sub_edit);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly the display height from ScreenUtils, whatever the parent
        // offers. Width follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                (int) ScreenUtils.getDisplayHeight(getContext()),
                MeasureSpec.EXACTLY));
    }

    /**
     * Applies no animation, ignores the animating flag and leaves the sub formula field untouched.
     */
    public void setBracketVisible(boolean visible) {
        if (visible) {
            bracketView.setVisibility(VISIBLE);
            // Padding is applied at once to match the shown bracket, and dropped when it hides.
            editLayout.setPadding((int) bracketOffset, 0, 0, 0);
        } else {
            editLayout.setPadding(0, 0, 0, 0);
            bracketView.setVisibility(GONE);
        }
    }
}
