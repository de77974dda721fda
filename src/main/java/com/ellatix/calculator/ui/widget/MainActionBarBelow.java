/*
 * A fixed-height action bar strip that holds a row of icon buttons supplied by the caller, plus a
 * menu button that opens a popup with a floating-calculator entry and a settings entry. The
 * popup's content view is inflated once and reused, while a new PopupWindow wraps it on each tap
 * of the menu button. Picking the float entry requests the float-window permission and sets
 * floatPending; a later restoreState call consumes that flag and shows the float window.
 * updateRedDot pushes RedDotManager's state to the menu button and the settings entry.
 * addMenuItems must run before setItemListeners, because listeners are matched to icons by index.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorretec.config.AppGlobals;
import com.lorretec.config.FloatWindowManager;
import com.lorretec.config.RedDotManager;
import com.lorretec.config.ScreenUtils;
import com.ellatix.calculator.R;
import com.ellatix.calculator.tools.widget.ImageViewWithRedDot;
import com.ellatix.calculator.ui.activity.SettingActivity;

import java.util.ArrayList;

public class MainActionBarBelow extends LinearLayout {

    private ImageViewWithRedDot menuButton;
    private View menuView;
    private PopupWindow menuPopup;
    private LinearLayout menusLayout;

    /**
     * Set only by the float entry and cleared by restoreState, so the float window is shown only
     * after returning from the permission request.
     */
    private boolean floatPending;

    /**
     * One listener serves the menu button and both popup entries, telling them apart by reference
     * for the button and by view id for the entries.
     */
    private View.OnClickListener menuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == menuButton) {//打开菜单
                // The popup view is inflated on the first open only; updateRedDot runs right after
                // so the settings dot matches the current state.
                if (menuView == null) {
                    menuView = LayoutInflater.from(getContext()).inflate(R.layout.main_menu_setting, null);
                    updateRedDot();
                }
                menuView.findViewById(R.id.menu_float).setOnClickListener(menuClickListener);
                menuView.findViewById(R.id.menu_setting).setOnClickListener(menuClickListener);
                // The last argument makes the popup focusable; with setOutsideTouchable and a
                // non-null background, a touch outside the popup dismisses it.
                menuPopup = new PopupWindow(
                        menuView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                menuPopup.setOutsideTouchable(true);
                menuPopup.setBackgroundDrawable(new BitmapDrawable());

                // Positioning is posted so it runs after this click is handled. Before menuView
                // has been laid out its width is 0, so the first open falls back to 167dp (501px
                // at density 3); a negative x shifts the popup left by that width from the anchor.
                AppGlobals.post(new Runnable() {
                    @Override
                    public void run() {
                        int x = menuView.getWidth() == 0 ?
                                -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 167, getResources().getDisplayMetrics())
                                :
                                -menuView.getWidth();
                        // The reused menuView may still be attached to the previous popup's
                        // container, and a view can have only one parent, so it is detached before
                        // the new popup shows it.
                        if (menuView != null && menuView.getParent() != null) {
                            ((ViewGroup) menuView.getParent()).removeView(menuView);
                        }
                        menuPopup.showAsDropDown(findViewById(R.id.view_anchor), x, 0);
                    }
                });

            } else if (v.getId() == R.id.menu_float) {//浮动屏幕计算器
                menuPopup.dismiss();
                FloatWindowManager.requestPermission(getContext());
                floatPending = true;
            } else if (v.getId() == R.id.menu_setting) {//进入设置界面
                menuPopup.dismiss();
                SettingActivity.start(getContext());
            }
        }
    };

    private ArrayList<ImageView> menuIcons = new ArrayList<>();
    private ArrayList<OnClickListener> menuListeners = new ArrayList<>();


    public MainActionBarBelow(Context context) {
        this(context, null);
    }

    public MainActionBarBelow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainActionBarBelow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTopInset();
    }

    //region View init
    private void applyTopInset() {
        if (ScreenUtils.translucentStatusBar) {
            setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        floatPending = false;
    }

    //endregion

    //region Item clicking handles for out class on below part icon
    public void setItemListeners(OnClickListener[] listeners) {
        if (listeners == null) return;
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == null) continue;
            if (menuIcons != null && menuIcons.size() > i) {
                menuIcons.get(i).setOnClickListener(listeners[i]);
                menuListeners.add(listeners[i]);
            }
        }
    }

    /**
     * Each resource id becomes a 56dp-wide, full-height icon with a 5dp right margin, appended
     * after existing icons; menusLayout exists only after onFinishInflate.
     */
    public void addMenuItems(int[] resIds) {
        if (resIds == null) return;
        for (int menuId : resIds) {
            ImageView menuIcon = new ImageView(getContext());
            LayoutParams params =
                    new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics()),
                            LayoutParams.MATCH_PARENT);
            params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            menuIcon.setImageResource(menuId);
            menuIcon.setBackgroundResource(R.drawable.history_item_selector);
            menuIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            menusLayout.addView(menuIcon, params);
            menuIcons.add(menuIcon);
        }
    }

    /**
     * Restore float widget and update red dot.
     */
    public void restoreState() {
        updateRedDot();
        if (floatPending) {
            floatPending = false;
            AppGlobals.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (FloatWindowManager.hasPermission(getContext())) {
                        FloatWindowManager.show();
                    }
                }
            }, 2000);
        }
    }

    //endregion

    public void updateRedDot() {
        // The menu button dot mirrors RedDotManager, but the settings entry's dot is only ever
        // hidden here, and only once the popup view exists.
        boolean noRedDot = !RedDotManager.isSettingDotVisible();
        menuButton.setDotVisible(!noRedDot);
        if (menuView != null) {
            if (noRedDot) {
                menuView.findViewById(R.id.iv_dot_setting).setVisibility(GONE);
            }
        }
    }

    /**
     * Removes every child of menusLayout and empties both lists, so setItemListeners must be
     * called again after new items are added.
     */
    public void clearMenuItems() {
        menusLayout.removeAllViews();
        menuIcons.clear();
        menuListeners.clear();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // menuButton and menusLayout are looked up here, so updateRedDot, addMenuItems and
        // clearMenuItems need inflation to have finished.
        menuButton = (ImageViewWithRedDot) findViewById(R.id.iv_menu);
        menuButton.setOnClickListener(menuClickListener);
        menusLayout = (LinearLayout) findViewById(R.id.menus_layout);
        updateRedDot();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to 56dp, plus the status bar height when it is translucent to cover the
        // top padding; at density 3 with a 72px status bar that gives 168 + 72 = 240px. The width
        // keeps the parent's size as an exact spec.
        int height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 56, getContext().getResources().getDisplayMetrics());
        if (ScreenUtils.translucentStatusBar) {
            height += ScreenUtils.getStatusBarHeight(getContext());
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
