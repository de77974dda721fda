/*
 * Root of the floating calculator, tying the display view and the input pad to a
 * CalculatorViewHelper presenter. The presenter is created in each constructor and is registered
 * in initViews as the formula text watcher, the pad's item listener and the backspace cell
 * listener. It reports back through onEvaluated, which updates the display, history and presenter
 * state. The layout also runs its own scale-and-fade show/hide animation and inflates the guide
 * stub on first use.
 */
package com.ellatix.calculator.floatview.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.lorretec.config.AppSettings;
import com.lorretec.config.CalculatorState;
import com.lorretec.config.ScreenUtils;
import com.lorretec.config.FloatCalculatorContract;
import com.lorretec.config.CalculatorViewHelper;
import com.lorretec.config.HistoryEntry;
import com.lorretec.config.HistoryStore;
import com.lorretec.config.TaskCallback;
import com.lorretec.config.AppGlobals;
import com.ellatix.calculator.R;

import java.util.List;

/**
 * A View that contains display and input views.
 */
public class FloatCalculatorLayout extends RelativeLayout implements
		FloatCalculatorContract.Display {
	/**
	 * Broadcast once a history insert has completed, so that history views can reload.
	 */
	public static final String ACTION_REFRESH_HISTORY = "refresh_history_view";
	/**
	 * Modes accepted by animateVisibility; any other value runs no animation and never posts the
	 * runnable.
	 */
	public static final int MODE_HIDE = 0;
	public static final int MODE_SHOW = 1;

	private CalculatorViewHelper presenter;
	private FloatCalculatorDisplayView displayView;
	private FloatInputLayout inputView;
	private FloatGuideBar guideBar;
	private ViewStub guideStub;

	public FloatCalculatorLayout(Context context) {
		super(context);
		initPresenter();
	}

	public FloatCalculatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPresenter();
	}

	public FloatCalculatorLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPresenter();
	}

	private void initPresenter() {
		presenter = new CalculatorViewHelper(this);
	}

	private void initViews() {
		AppSettings sets = AppSettings.INSTANCE;
		boolean guideShown = sets.isGuideShown();
		displayView = (FloatCalculatorDisplayView) findViewById(R.id.main_display);
		displayView.addFormulaTextWatcher(presenter);
		inputView = (FloatInputLayout) findViewById(R.id.float_input_layout);
		inputView.setOnItemClickListener(presenter);
		inputView.setCellListener(R.id.input_back, presenter);
		// Backspace starts disabled; nothing in this file enables it again.
		inputView.setCellEnabled(R.id.input_back, false);
		guideBar = (FloatGuideBar) findViewById(R.id.float_guide_layout);
		guideStub = (ViewStub) findViewById(R.id.guide_stub);

		// The guide is inflated only while the setting says it has not been shown, and the flag is
		// saved at once, so later inflations skip it.
		if (!guideShown) {
			guideStub.inflate();
			guideStub.setVisibility(VISIBLE);
			sets.setGuideShown(true);
		}
	}

	@Override
	public void onEvaluated(final String expression, final String formula,
			int errorCode) {
		// While the state is INPUT, the formula argument goes into the result field even when an
		// error code is given.
		if (presenter.getState() == CalculatorState.INPUT) {
			displayView.getResultView().setText(formula);
		} else if (errorCode != -1) {
			if (presenter.getState() == CalculatorState.EVALUATE) {
				presenter.setState(CalculatorState.ERROR);
			}
			displayView.getResultView().setText(errorCode);
		} else {
			if (!TextUtils.isEmpty(formula)) {
				// The history insert runs as a task; its callback only sends the refresh
				// broadcast.
				HistoryStore.insert(formula, expression).setCallback(new TaskCallback<HistoryEntry, Integer, List<HistoryEntry>>() {
					@Override
					public void onComplete(List<HistoryEntry> items) {
						Intent intent = new Intent();
						intent.setAction(ACTION_REFRESH_HISTORY);
						FloatCalculatorLayout.this.getContext().sendBroadcast(intent);
					}
				}).execute();

				// The state changes to RESULT only after the slide finishes, not when the value
				// arrives.
				displayView.animateResultToFormula(formula,
						new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(final Animator animator) {
								presenter.setState(CalculatorState.RESULT);
							}
						});
			} else if (presenter.getState() == CalculatorState.EVALUATE) {
				presenter.setState(CalculatorState.INPUT);
			}
		}
	}

	public void animateVisibility(int visibility, final Runnable runnable) {
		// Scaling pivots on the top edge at 240dp from the left, for example 720px at density 3.
		setPivotX(ScreenUtils.dpToPx(getContext(), 240));
		setPivotY(0);
		if (visibility == MODE_HIDE) {
			setAlpha(1.0F);
			animate().scaleX(0.0F).scaleY(0.0F).alpha(0.0F).setDuration(300L)
					.setListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator animator) {
							super.onAnimationEnd(animator);
							setVisibility(GONE);
							AppGlobals.post(runnable);
						}
					}).start();
		} else if (visibility == MODE_SHOW) {
			// The view is made visible at scale and alpha 0 before growing, so it never flashes at
			// full size.
			setVisibility(VISIBLE);
			setScaleX(0.0F);
			setScaleY(0.0F);
			setAlpha(0.0F);
			animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(300L)
					.setListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator animator) {
							super.onAnimationEnd(animator);
							AppGlobals.post(runnable);
						}
					}).start();
		}
	}

	public void clearInputs() {
		displayView.getResultView().setText("");
		displayView.getFormulaView().setText("");
	}

	/**
	 * True only when both the result and the formula fields are empty.
	 */
	public boolean isDisplayEmpty() {
		return TextUtils.isEmpty(displayView.getResultView().getText())
				&& TextUtils.isEmpty(displayView.getFormulaView().getText());
	}

	public FloatCalculatorDisplayView getDisplayView() {
		return displayView;
	}

	public Editable getFormulaText() {
		return displayView.getFormulaView().getText();
	}

	public FloatInputLayout getInputView() {
		return inputView;
	}

	public void setGuideListeners(FloatGuideBar.GuideActionListener listener,
			OnTouchListener touchListener) {
		guideBar.setActionListeners(listener, touchListener);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
}
