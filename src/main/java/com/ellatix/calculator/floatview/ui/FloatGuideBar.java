/*
 * Provides the bar of back, history and close buttons for the floating calculator. After inflation
 * the three image views are looked up and given this bar as click listener, and onClick maps each
 * button id to one GuideActionListener callback. setActionListeners stores that listener and
 * spreads one touch listener over the bar and all three buttons, so it must run after
 * onFinishInflate has bound them.
 */
package com.ellatix.calculator.floatview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellatix.calculator.R;

public class FloatGuideBar extends RelativeLayout implements View.OnClickListener {

    private ImageView backButton;
    private ImageView closeButton;
    private ImageView historyButton;

    private GuideActionListener actionListener;

    public FloatGuideBar(Context context) {
        super(context);
    }

    public FloatGuideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatGuideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from onFinishInflate, because the children from the layout file exist only once
     * inflation is done.
     */
    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        historyButton = (ImageView) findViewById(R.id.history);
        historyButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    /**
     * The same touch listener goes on each button as well as on the bar, so a touch that starts on
     * a button still reaches it; setClickable makes the bar consume touches the listener leaves
     * unhandled.
     */
    public void setActionListeners(
            GuideActionListener actionListener,
            View.OnTouchListener touchListener
    ) {
        this.actionListener = actionListener;

        setOnTouchListener(touchListener);
        setClickable(true);

        closeButton.setOnTouchListener(touchListener);
        historyButton.setOnTouchListener(touchListener);
        backButton.setOnTouchListener(touchListener);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click is a no-op, and ids other than the three buttons are
        // ignored.
        switch (v.getId()) {
            case R.id.close:
                if (actionListener != null) {
                    actionListener.onCloseClick();
                }

                break;

            case R.id.history:
                if (actionListener != null) {
                    actionListener.onHistoryClick();
                }

                break;

            case R.id.back:
                if (actionListener != null) {
                    actionListener.onBackClick();
                }

                break;

            default:

                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }

    public interface GuideActionListener {

        void onBackClick();

        void onCloseClick();

        void onHistoryClick();
    }

}
