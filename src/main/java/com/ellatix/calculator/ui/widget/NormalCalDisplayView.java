/*
 * Shows a calculator's formula and result in two edit fields, and handles popups, swipes and
 * animations on them. A long press opens a copy/paste popup placed just above the pressed field,
 * and a DisplayEditHelper for that field chooses the items. A vertical drag more than 100 px down
 * passes the current formula and result to a HistoryListener. animateToResult shrinks and moves
 * the result into the formula's place, then writes the new text into both fields. Most methods use
 * fields that bindViews sets in onFinishInflate, so calls must come after inflation.
 */
package com.ellatix.calculator.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorretec.config.CalculatorViewHelper;
import com.lorretec.config.ScreenUtils;
import com.lorretec.config.DisplayEditHelper;
import com.lorretec.config.FormulaEditable;
import com.lorretec.config.LogUtil;
import com.ellatix.calculator.R;

public class NormalCalDisplayView extends LinearLayout {

    /**
     * Distance in raw event pixels that a drag must move down past the touch-down point, tested as
     * event.getY() - touchDownY > 100 in onTouchEvent.
     */
    private static final int SWIPE_DISTANCE = 100;

    private CalculatorEditText formulaView;

    private CalculatorEditText resultView;

    /**
     * Wraps resultView. It only receives the copy popup built by resultLongClickListener.
     */
    private DisplayEditHelper resultHelper;

    /**
     * Wraps formulaView. It chooses the popup type, reports whether an edit view is active, and is
     * the target of resetHelper, stopHelper and the listener setters.
     */
    private DisplayEditHelper formulaHelper;

    /** 当前运行的结果动画 */
    private Animator runningAnimator;

    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and read by both touch methods, so the swipe
     * test always measures from the last down point.
     */
    private float touchDownY;

    private float touchDownX;

    /**
     * May stay null. onTouchEvent checks it before each call.
     */
    private HistoryListener historyListener;

    /**
     * Gives the result field a copy-only popup. For an empty result it still returns true, so the
     * press is consumed and nothing opens.
     */
    private View.OnLongClickListener resultLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (resultView.getText().length() <= 0) {
                return true;
            }
            int[] location = {0, 0};
            // location[1] is the field's top edge on screen, used below as the base of the popup's
            // vertical offset.
            resultView.getLocationOnScreen(location);

            CalculatorDisplayPopupView contentView = (CalculatorDisplayPopupView) LayoutInflater.from(
                    getContext()).inflate(R.layout.copy_popup_layout, null);
            contentView.showCopy();
            final PopupWindow popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // On older platform versions a PopupWindow only closes on an outside touch if it has a
            // background, so an empty drawable is set.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // Anchored to the parent's top-right corner, 20dp in from the right and 48dp above the
            // field. For example, a field top of 600 px at density 2 gives y = 600 - 96 = 504.
            popupWindow.showAtLocation((ViewGroup) getParent(), Gravity.TOP | Gravity.RIGHT,
                    ScreenUtils.dpToPx(getContext(), 20.0F),
                    location[1] - ScreenUtils.dpToPx(getContext(), 48.0F));
            resultHelper.showPopup(contentView, 8, popupWindow);

            ScreenUtils.vibrate(getContext());
            return true;
        }
    };

    private View.OnLongClickListener formulaLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The helper chooses the menu from the formula field's state, so this listener holds
            // no rule of its own for which items appear.
            int type = formulaHelper.getPopupType();
            // POPUP_NONE means no menu. Returning false lets the default long-click handling of the
            // formula view run instead.
            if (DisplayEditHelper.POPUP_NONE == type) {
                return false;
            }
            showPopupMenu(type);
            ScreenUtils.vibrate(getContext());
            return true;
        }
    };

    public NormalCalDisplayView(Context context) {
        super(context);
    }

    public NormalCalDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalCalDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the formula popup for the given helper type and positions it like the result popup.
     * Unlike the result popup, it adds the status bar height when the status bar is not
     * translucent.
     */
    private void showPopupMenu(int type) {
        int[] location = {0, 0};
        formulaView.getLocationOnScreen(location);

        CalculatorDisplayPopupView contentView = (CalculatorDisplayPopupView) LayoutInflater.from(
                getContext()).inflate(R.layout.copy_popup_layout, null);
        // The other popup types choose which items it shows. Any other value shows the inflated
        // layout as it is.
        switch (type) {
            case DisplayEditHelper.POPUP_COPY:
                contentView.showCopy();
                break;
            case DisplayEditHelper.POPUP_PASTE:
                contentView.showPaste();
                break;
            case DisplayEditHelper.POPUP_EDIT_COPY:
                contentView.showEditAndCopy();
                break;
            case DisplayEditHelper.POPUP_ALL:
                contentView.showAllItems();
                break;
        }
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int offsetY;
        // With a translucent status bar the screen position is used as is; otherwise the status
        // bar height is added back. Example at density 3 with a formula top of 300 and a 72 px
        // bar: 300 - 144 = 156, or 228 without translucency.
        if (ScreenUtils.translucentStatusBar) {
            offsetY = location[1] - ScreenUtils.dpToPx(getContext(), 48.0F);
        } else {
            offsetY = location[1] - ScreenUtils.dpToPx(getContext(), 48.0F) + ScreenUtils.getStatusBarHeight(getContext());
        }
        popupWindow.showAtLocation((ViewGroup) getParent(), Gravity.TOP | Gravity.RIGHT,
                ScreenUtils.dpToPx(getContext(), 20.0F), offsetY);
        formulaHelper.showPopup(contentView, 7, popupWindow);
    }

    /**
     * Must run after the children are inflated. The helpers are created last, so each wraps a view
     * that has already been found.
     */
    private void bindViews() {
        formulaView = findViewById(R.id.formula);
        formulaView.setOnLongClickListener(formulaLongClickListener);
        // Each Editable the formula field creates from its text is a FormulaEditable, so
        // appendFormula and setFormula work on that type.
        formulaView.setEditableFactory(new Editable.Factory() {
            @Override
            public Editable newEditable(CharSequence source) {
                return new FormulaEditable(source);
            }
        });
        resultView = findViewById(R.id.result);
        resultView.setOnLongClickListener(resultLongClickListener);

        formulaHelper = new DisplayEditHelper(formulaView);
        resultHelper = new DisplayEditHelper(resultView);
    }

    /**
     * 添加内容到原始计算式
     */
    public void appendFormula(CharSequence text) {
        // Appends to formulaView itself, even while getFormulaView would return the helper's edit
        // text.
        formulaView.getText().append(text);
    }

    /**
     * Returns whichever field currently takes input: the helper's current edit text while it is
     * editing, otherwise the main formula field.
     */
    public EditText getFormulaView() {
        if (formulaHelper.isEditing()) {
            return formulaHelper.getEditView().getCurrentEditText();
        }
        return formulaView;
    }

    public EditText getResultView() {
        return resultView;
    }

    /**
     * 添加文本变化监听
     */
    public void addFormulaWatcher(TextWatcher watcher) {
        // The watcher goes on formulaView only, not on any edit text the helper shows.
        formulaView.addTextChangedListener(watcher);
    }

    /**
     * 添加内容到运算结果
     */
    public void appendResult(CharSequence result) {
        resultView.getText().append(result);
    }

    public boolean isFormulaHelperActive() {
        return formulaHelper.isEditing();
    }

    /**
     * 运算结果变化动画
     *
     * @param newFormula       动画结束后显示的计算式
     * @param clearDataAdapter 动画结束时的回调
     */
    @SuppressWarnings("deprecation")
    public void animateToResult(String newFormula, final AnimatorListenerAdapter clearDataAdapter) {
        // The scale at which the result text matches the size the formula field would use for
        // newFormula. For example, a fitting size of 48 px against a result size of 96 px gives
        // 0.5.
        float scale = formulaView.calculateFittingTextSize(newFormula) / resultView.getTextSize();
        // Scaling happens about the view's centre, so shrinking pulls the text's right edge left
        // by (1 - scale) times half the width. translationX moves it back. For a width of 1000 and
        // right padding of 40 this is 460, and at scale 0.5 the shift is 230.
        float translationRight = (resultView.getWidth() / 2.0F) - resultView.getPaddingRight();
        final float translationX = (1 - scale) * translationRight;
        // Distance between the two fields' vertical centres, which moves the result's centre onto
        // the formula's. Each centre is halved in int arithmetic before the cast. For example,
        // formula 0..200 and result 200..400 give 100 - 300 = -200.
        final float translationYBias = (formulaView.getTop() + formulaView.getBottom()) / 2 * 1f
                - (resultView.getTop() + resultView.getBottom()) / 2 * 1f;
        // Moves the formula field up by its own bottom, which puts it just above its original top.
        final float translationY = -formulaView.getBottom();

        final int textColor = resultView.getCurrentTextColor();
        final int differentColor = formulaView.getCurrentTextColor();
        // Fades the result colour into the formula colour, so at the end the moved result looks
        // like formula text.
        ValueAnimator textColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), textColor, differentColor);
        textColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                resultView.setTextColor((int) animation.getAnimatedValue());
            }
        });
        final String clearData = newFormula;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(textColorAnimator,
                ObjectAnimator.ofFloat(resultView, View.SCALE_X, scale),
                ObjectAnimator.ofFloat(resultView, View.SCALE_Y, scale),
                ObjectAnimator.ofFloat(resultView, View.TRANSLATION_X, translationX),
                ObjectAnimator.ofFloat(resultView, View.TRANSLATION_Y, translationYBias),
                ObjectAnimator.ofFloat(formulaView, View.TRANSLATION_Y, translationY)
        );
        animatorSet.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The result field shows the new formula during the whole move. The formula field
                // gets the same text only at the end.
                resultView.setText(clearData);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears every animated property before writing formulaView. Because the moved
                // result disappears in the same frame that the formula shows the same text, the
                // hand-off cannot be seen. Only after that is the caller's callback run.
                resultView.setTextColor(textColor);
                resultView.setScaleX(1f);
                resultView.setScaleY(1f);
                resultView.setTranslationX(0f);
                resultView.setTranslationY(0f);
                formulaView.setTranslationY(0f);
                formulaView.setText(clearData);
                clearDataAdapter.onAnimationEnd(animation);
                runningAnimator = null;
            }
        });

        // Holds the set only while it runs; onAnimationEnd sets it back to null.
        runningAnimator = animatorSet;
        runningAnimator.start();
    }

    public void resetHelper() {
        formulaHelper.reset();
    }

    public void setCalculatorViewHelper(CalculatorViewHelper viewHelper) {
        formulaHelper.setCalculatorViewHelper(viewHelper);
    }

    /**
     * 设置计算式
     */
    public void setFormula(String formula) {
        formulaView.setText(formula);
    }

    public void setHistoryListener(final HistoryListener historyListener) {
        this.historyListener = historyListener;
    }

    public void setOnFormulaEditViewListener(DisplayEditHelper.OnFormulaEditViewListener listener) {
        formulaHelper.setOnFormulaEditViewListener(listener);
    }

    public void stopHelper() {
        formulaHelper.stop();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // bindViews runs here because the child ids can only be found after inflation.
        bindViews();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always the display height given by ScreenUtils, whatever the parent allows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                (int) ScreenUtils.getDisplayHeight(getContext()), MeasureSpec.EXACTLY));
    }

    /**
     * Takes over the gesture once a move is more vertical than horizontal. For example, dY 30 and
     * dX 10 intercept, and the rest of the gesture goes to onTouchEvent instead of the edit
     * fields.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                touchDownX = event.getX();
                // Returning false on down lets the children still receive taps and long presses.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dY = Math.abs(event.getY() - touchDownY);
                float dX = Math.abs(event.getX() - touchDownX);
                if (dY > dX) {
                    return true;
                } else {
                    return super.onInterceptTouchEvent(event);
                }
            case MotionEvent.ACTION_UP:
                return false;
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Every MOVE that is mostly vertical and more than 100 px below the down point calls the
     * listener. This means it can be called several times in one drag, not just once.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dY = Math.abs(event.getY() - touchDownY);
                float dX = Math.abs(event.getX() - touchDownX);
                if (dY > dX) {
                    if (event.getY() - touchDownY > SWIPE_DISTANCE) {
                        if (null != historyListener) {
                            historyListener.onHistoryRequested(formulaView.getText().toString(),
                                    resultView.getText().toString());
                        }
                    }
                }
                LogUtil.i("ccc", "onTouchEvent event.getY() : " + event.getY() + "  event.getY() - mDownY : " + (event.getY() - touchDownY));
                break;

        }
        return super.onTouchEvent(event);
    }

    /**
     * Shakes both fields sideways by 50, -50, 25 and -25 px, back to 0 between each, over
     * animDuration milliseconds after a 400 ms delay.
     */
    public void shakeDisplays() {
        ObjectAnimator formulaAnim = ObjectAnimator.ofFloat(formulaView, "translationX",
                50, 0, -50, 0, 25, 0, -25, 0);
        formulaAnim.setStartDelay(400);
        formulaAnim.setDuration(animDuration).start();
        ObjectAnimator resultAnim = ObjectAnimator.ofFloat(resultView, "translationX",
                50, 0, -50, 0, 25, 0, -25, 0);
        resultAnim.setStartDelay(400);
        resultAnim.setDuration(animDuration).start();
    }

    /**
     * Used only by shakeDisplays.
     */
    private int animDuration = 300;

    /**
     * Receives the texts of both fields when a downward swipe asks for the history.
     */
    public interface HistoryListener {
        /**
         * 展开历史记录
         *
         * @param formula 当前计算式
         * @param result  当前运算结果
         */
        void onHistoryRequested(String formula, String result);
    }
}
