/*
 * Hosts the calculator's paged main screen. It combines a pager of pages listed by PageManager, a
 * background and two-layer title bar that follow the scroll, a navigation drawer whose opening
 * shows a blurred capture of the content, and a history panel. Pager scroll and selection
 * callbacks drive the titles, background colours, per-page offsets and bottom menu, while drawer
 * callbacks drive the title cross-fade and the blur. Pager positions index into PageManager's page
 * list, so the adapter, indicator and drawer are refreshed whenever that list reports a change.
 * The callbacks rely on view fields that are only assigned in onCreate.
 */
package com.ellatix.calculator.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lorretec.config.AppGlobals;
import com.lorretec.config.BlurProcessor;
import com.lorretec.config.CalculatorFragment;
import com.lorretec.config.ScreenUtils;
import com.lorretec.config.HistoryEntry;
import com.lorretec.config.InputCalculatorFragment;
import com.lorretec.config.LogUtil;
import com.lorretec.config.MainPagerAdapter;
import com.lorretec.config.MainPresenter;
import com.lorretec.config.MainView;
import com.lorretec.config.PageEventManager;
import com.lorretec.config.PageInfo;
import com.lorretec.config.PageManager;
import androidx.viewpager.widget.ViewPager;
import androidx.fragment.app.FragmentActivity;
import com.ellatix.calculator.R;
import com.ellatix.calculator.ui.fragment.DrawerFragment;
import com.ellatix.calculator.ui.widget.CalculatorHistoryView;
import com.ellatix.calculator.ui.widget.CalculatorIndicatorView;
import com.ellatix.calculator.ui.widget.MainActionBarBelow;
import com.ellatix.calculator.ui.widget.MainActionBarFore;
import com.ellatix.calculator.ui.widget.MainPager;
import com.ellatix.calculator.ui.widget.MainPagerBgView;

import java.util.List;

public class MainActivity extends FragmentActivity
        implements MainView,
        DrawerFragment.DrawerListener,
        ViewPager.OnPageChangeListener,
        MainActionBarFore.OnNavigationClickListener // 导航菜单
         {

    /**
     * An intent whose EXTRA_SHOW_TYPE extra equals EXTRA_SHOW_HISTORY opens the history page. It
     * is checked in onCreate and again in onNewIntent when the activity is reused.
     */
    public static final String EXTRA_SHOW_TYPE = "activity_show_type"; // 弹出页面类型
    public static final String EXTRA_SHOW_HISTORY = "activity_show_history"; // 历史记录页面

    private MainPresenter presenter;

    private MainPager pager;
    private MainPagerAdapter pagerAdapter;

    private MainPagerBgView pagerBgView;

    private MainActionBarFore actionBarFore;
    private MainActionBarBelow actionBarBelow;
    private CalculatorIndicatorView indicatorView;

    private DrawerLayout drawerLayout;
    private DrawerFragment drawerFragment;

    private FrameLayout containLayout;
    private ImageView blurBgView;
    private BlurProcessor blurProcessor;

    private CalculatorHistoryView historyView;

    /**
     * True while the drawer is at rest. onDrawerSlide clears it on the first slide event so the
     * opening work runs once, and sets it again when the offset returns to 0.
     */
    private boolean drawerIdle = true;

    /**
     * A page of TYPE_NORMAL is looked up, with page 0 used when none matches. The pager is switched
     * only if it is not already there. The history view then gets the input and result text, with
     * null shown as an empty string.
     */
    private void showHistoryPage() {
        // 找到类型为 0 的页面，找不到则用第一页
        int position = 0;
        for (int i = 0; i < PageManager.getInstance().getPages().size(); i++) {
            if (PageManager.getInstance().getPages().get(i).getType() == PageInfo.TYPE_NORMAL) {
                position = i;
                break;
            }
        }

        if (pager.getCurrentItem() != position) {
            pager.setCurrentItem(position, false);
        }

        // Only an InputCalculatorFragment exposes input and result text; for any other page type
        // the history view is left untouched.
        if (pagerAdapter.getFragment(position) != null && pagerAdapter.getFragment(position) instanceof InputCalculatorFragment) {
            Editable editable = ((InputCalculatorFragment) pagerAdapter.getFragment(position)).getInputText();
            Editable subEditable = ((InputCalculatorFragment) pagerAdapter.getFragment(position)).getResultText();
            updateHistoryText((editable == null) ? "" : editable.toString(), (subEditable == null) ? "" : subEditable.toString());
        }
    }

    /**
     * Runs when PageManager reports that its pages changed. The adapter is notified first so the
     * pager knows the new page count before setCurrentItem moves to newIndex; the indicator and
     * drawer are then brought in line with that index.
     */
    private final PageManager.OnPageChangedListener tabChangeListener = new PageManager.OnPageChangedListener() {
        @Override
        public void onPageChanged(int newIndex) {
            // 更新tab位置
            pagerAdapter.notifyDataSetChanged();

            // 更新指示器
            indicatorView.refreshColors();

            pager.setCurrentItem(newIndex, false);

            // 更新侧滑位置
            drawerFragment.setCurrentPosition(newIndex);
        }
    };

    /**
     * Cross-fades the two title layers from an offset between 0 and 1, scaled by 10. The below
     * title goes from 1 to 0 over offsets 0 to 0.7, and the fore title from 0 to 1 over 0.3 to 1,
     * both clamped to 0..1. For example, 0.5 becomes 5, so the below alpha is 1 - 5/7 ≈ 0.29 and
     * the fore alpha is (5 - 3)/7 ≈ 0.29. At 1 the below alpha is clamped from -3/7 to 0 and the
     * fore alpha is 1.
     */
    private void updateTitleAlpha(float posOffset) {

        float newPosOffset = posOffset * 10;

        float alpha1 = 1 - newPosOffset / 7;

        if (alpha1 < 0) {
            alpha1 = 0;
        }

        if (alpha1 > 1) {
            alpha1 = 1;
        }

        actionBarFore.getBelowTitle().setAlpha(alpha1);

        float alpha2 = (newPosOffset - 3) / 7;

        if (alpha2 < 0) {
            alpha2 = 0;
        }

        if (alpha2 > 1) {
            alpha2 = 1;
        }

        actionBarFore.getForeTitle().setAlpha(alpha2);
    }

    public void updateHistoryText(String firstLine, String result) {
        historyView.show(pager.getCurrentItem(), firstLine, result);
    }

    @Override
    public void onRefreshSuccess() {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Passes the current page to the drawer fragment each time the drawer opens fully.
        drawerFragment.setCurrentPosition(pager.getCurrentItem());
    }

    @Override
    public void onDrawerClose(View drawerView) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // 更新标题栏
        actionBarFore.setPosition(Math.min(1, Math.max(0, slideOffset)));
        // While the drawer slides, the fore title shows the app name and fades in through the same
        // cross-fade used between pages. The blurred background's alpha follows the slide offset
        // directly.
        actionBarFore.getForeTitle().setText(R.string.app_name);
        updateTitleAlpha(slideOffset);

        blurBgView.setAlpha(slideOffset);

        // On the first slide event after rest, the current fragment is told the drawer is opening
        // and a fresh blurred background is captured once. Later events only update alphas until
        // the offset is back at 0; then, if a current fragment exists, it is told the drawer
        // closed and the flag is set again.
        if (drawerIdle) {
            drawerIdle = false;
            if (pagerAdapter.getCurrentFragment() != null) {
                pagerAdapter.getCurrentFragment().onDrawerOpening();
            }
            captureBackground();
        } else if (slideOffset == 0) {
            if (pagerAdapter.getCurrentFragment() != null) {
                drawerIdle = true;
                pagerAdapter.getCurrentFragment().onDrawerClosed();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ((CalculatorFragment) pagerAdapter.getFragment(pager.getCurrentItem())).onActivityTouch();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        List<PageInfo> datas = PageManager.getInstance().getPages();

        // On the last page there is no next page. The below title is shown fully, the fore title
        // is hidden, and the background is drawn from this page's colours alone with a zero
        // offset.
        if (position + 1 == datas.size()) { // 最后一页
            actionBarFore.getBelowTitle().setText(datas.get(position).getTitle());

            actionBarFore.getBelowTitle().setAlpha(1);
            actionBarFore.getForeTitle().setAlpha(0);

            // 背景随之更新
            pagerBgView.onPageScrolled(0, datas.get(position).getStartColor(), datas.get(position).getEndColor(), 0, 0,
                    datas.get(position).getOffsetRatio(), 0);
        } else {
            // Between two pages, the below title shows the current page and the fore title the
            // next one, cross-faded by positionOffset.
            actionBarFore.getBelowTitle().setText(datas.get(position).getTitle());
            actionBarFore.getForeTitle().setText(datas.get(position + 1).getTitle());

            updateTitleAlpha(positionOffset);

            // 背景随之更新
            pagerBgView.onPageScrolled(positionOffset, datas.get(position).getStartColor(), datas.get(position).getEndColor(),
                    datas.get(position + 1).getStartColor(), datas.get(position + 1).getEndColor(),
                    datas.get(position).getOffsetRatio(), datas.get(position + 1).getOffsetRatio());

            // The current page gets positionOffset and the next page its complement, for example
            // 0.25 and 0.75. The next page is skipped at offset 0, when it is not in view.
            for (int i = 0; i < datas.size(); i++) {
                if (i == position) {
                    datas.get(i).getFragment().setPageOffset(positionOffset);
                } else if (i == position + 1 && positionOffset != 0) {
                    datas.get(i).getFragment().setPageOffset(1 - positionOffset);
                }
            }
        }
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onPageSelected(int position) {
        // The bottom bar's menu is rebuilt for the selected page from that page's action icons and
        // menu listeners, and then PageEventManager is told of the selection.
        actionBarBelow.clearMenuItems();
        actionBarBelow.addMenuItems(PageManager.getInstance().getPages().get(position).getActionIcon());
        actionBarBelow.setItemListeners(PageManager.getInstance().getPages().get(position).getActionMenu());

        PageEventManager.getInstance().onPageSelected(this, position);
    }

    @Override
    public void onRefreshFailed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is taken by the first open layer: the history view, then the drawer, then the
        // current page's fragment. The default back handling runs only when the fragment returns
        // false.
        if (historyView.isShowing()) { // 显示状态则隐藏
            historyView.hide(true);
        } else if (drawerFragment.isDrawerOpen()) {
            drawerFragment.toggleDrawer();
        } else {
            if (!((CalculatorFragment) pagerAdapter.getFragment(pager.getCurrentItem())).onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        presenter = new MainPresenter(this, this);

        pager = (MainPager) findViewById(R.id.main_pager);
        // The adapter is set before setupIndicator runs, since that method hands this pager to the
        // indicator.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        pagerBgView = (MainPagerBgView) findViewById(R.id.iv_bg);
        pager.setBgView(pagerBgView);

        pager.addOnPageChangeListener(this);

        indicatorView = (CalculatorIndicatorView) findViewById(R.id.indicator_view);
        setupIndicator();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer fragment is declared in the layout, so it is looked up rather than created,
        // and setUp ties it to the drawer layout.
        drawerFragment = (DrawerFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerFragment.setUp(R.id.navigation_drawer, drawerLayout);

        actionBarFore = (MainActionBarFore) findViewById(R.id.action_fore);
        actionBarFore.setListener(this);

        actionBarBelow = (MainActionBarBelow) findViewById(R.id.action_below);

        containLayout = (FrameLayout) findViewById(R.id.contain_layout);
        blurBgView = (ImageView) findViewById(R.id.iv_blur_bg);
        // Drawing cache on the content container lets captureBackground take a bitmap of it for
        // blurring.
        containLayout.setDrawingCacheEnabled(true);

        historyView = (CalculatorHistoryView) findViewById(R.id.history_layout);
        pager.setHistoryView(historyView);
        historyView.setHistoryCallBack(new CalculatorHistoryView.HistoryHideListener() {
            @Override
            public void onHide() {
            }
        });

        // The blur size matches the content area. It uses the full screen width, and the full
        // screen height when the status bar is translucent, otherwise that height minus the status
        // bar height.
        blurProcessor = new BlurProcessor(ScreenUtils.getScreenWidth(AppGlobals.getContext()), ScreenUtils.translucentStatusBar ? ScreenUtils.getScreenHeight(AppGlobals.getContext()) : (ScreenUtils.getScreenHeight(AppGlobals.getContext()) - ScreenUtils.getStatusBarHeight(AppGlobals.getContext())));

        // The history page is posted to the pager so it runs later on the UI thread, after
        // onCreate has returned.
        if (getIntent().hasExtra(EXTRA_SHOW_TYPE) && getIntent().getStringExtra(EXTRA_SHOW_TYPE).equals(EXTRA_SHOW_HISTORY)) {
            pager.post(new Runnable() {
                @Override
                public void run() {
                    showHistoryPage();
                }
            });
        }

        // Registered last, once the adapter, indicator and drawer fragment used by the listener
        // all exist.
        PageManager.getInstance().setOnPageChangedListener(tabChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees the container's cached bitmap that was built for the blur.
        containLayout.destroyDrawingCache();

        presenter.destroy();
    }

    @Override
    public void onNavigationClick() {
        // 切换侧滑
        drawerFragment.toggleDrawer();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The activity already exists here, so the history page is shown at once instead of being
        // posted.
        if (intent.hasExtra(EXTRA_SHOW_TYPE) && intent.getStringExtra(EXTRA_SHOW_TYPE).equals(EXTRA_SHOW_HISTORY)) {
            showHistoryPage();
            LogUtil.i("ccc", "enter history from on new intent");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        actionBarBelow.restoreState();

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onItemSelected(int position) {
        // Positions outside 0 to pagerAdapter.getCount() - 1 are ignored, and the drawer stays open.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // A valid pick scrolls the pager with animation to that page and then toggles the
            // drawer.
            pager.setCurrentItem(position, true);

            drawerFragment.toggleDrawer();
        }
    }

    public void addHistory(HistoryEntry entry) {
        historyView.addHistory(entry);
    }

    public PageInfo getDrawerItem() {
        return drawerFragment.getDrawerItem();
    }

    // 捕获背景图作模糊用处
    public void captureBackground() {
        // On API levels above JELLY_BEAN_MR1, the old cache is destroyed first so getDrawingCache
        // rebuilds it from the current content. The bitmap is then blurred and shown in
        // blurBgView, whose alpha is driven by onDrawerSlide.
        if (ScreenUtils.sdkInt > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            containLayout.destroyDrawingCache();
        }
        blurBgView.setImageBitmap(blurProcessor.blur(AppGlobals.getContext(), containLayout.getDrawingCache(true)));
    }

    public void setupIndicator() {
        indicatorView.setPager(pager);
        indicatorView.refreshColors();
    }

    /**
     * Calculator mode shows both action bars, passes false to setChildIntercept and enables the
     * drawer. Any other mode hides the bars, passes true and disables the drawer.
     */
    public void setActionBarMode(boolean isCalculator) {
        actionBarFore.setVisibility(isCalculator ? View.VISIBLE : View.GONE);
        actionBarBelow.setVisibility(isCalculator ? View.VISIBLE : View.GONE);
        pager.setChildIntercept(!isCalculator);
        drawerFragment.setDrawerEnabled(isCalculator);
    }

    public void setRedDotVisible(boolean isShow) {
        actionBarFore.setNavigationIconRedDotVisible(isShow);
    }
}
