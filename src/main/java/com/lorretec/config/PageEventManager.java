package com.lorretec.config;

import android.content.Intent;

import com.ellatix.calculator.ui.activity.MainActivity;
import com.ellatix.calculator.ui.fragment.DrawerFragment;

import java.util.List;

/**
 * What selecting a page does beyond the pager: the page counts as seen, and the bars and the
 * drawer follow it.
 */
public final class PageEventManager {
    private static final PageEventManager INSTANCE = new PageEventManager();

    private PageEventManager() {
    }

    public static PageEventManager getInstance() {
        return INSTANCE;
    }

    public void onPageSelected(MainActivity activity, int position) {
        List<PageInfo> pages = PageManager.getInstance().getPages();
        if (position < 0 || position >= pages.size()) {
            return;
        }
        pages.get(position).markSeen();
        // Every page of the pager is a calculator page: both bars show and the drawer opens.
        activity.setActionBarMode(true);
        activity.setRedDotVisible(PageManager.getInstance().hasUnseenPage());
        activity.sendBroadcast(new Intent(DrawerFragment.DRAWER_REFRESH_ACTION));
    }
}
