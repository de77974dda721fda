package com.lorretec.config;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.ellatix.calculator.R;
import com.ellatix.calculator.ui.activity.MainActivity;

/**
 * Brings up the page the pager starts on, which the pager itself does not report as selected:
 * its action icons, its seen mark and the red dots.
 */
public class MainPresenter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MainActivity activity;
    private final MainView view;

    public MainPresenter(MainActivity activity, MainView view) {
        this.activity = activity;
        this.view = view;
        handler.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    private void refresh() {
        if (activity == null) {
            return;
        }
        view.onRefreshStart();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
        if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            view.onRefreshFailed();
            return;
        }
        activity.onPageSelected(pager.getCurrentItem());
        view.onRefreshSuccess();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        activity = null;
    }
}
