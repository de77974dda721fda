/*
 * Keeps the single ordered list of pages that the pager, the drawer and the page events all share
 * and change in place. The order is read from "page_order" when a manager is built and changed by
 * movePage. It is stored only when saveOrder runs, which also notifies the one registered
 * listener.
 */
package com.lorretec.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pages in the order the user gave them in the drawer; the order is kept in settings.
 */
public final class PageManager {
    private static PageManager instance;

    private final Context context;
    private final List<PageInfo> pages = new ArrayList<>();
    private OnPageChangedListener listener;

    private PageManager(Context context) {
        this.context = context;
        // An empty saved order splits into no entries, so a first run gets types 0, 1, 2, 3 in
        // that order.
        String order = store().getString("page_order", "");
        List<Integer> types = new ArrayList<>();
        for (String type : TextUtils.split(order, ",")) {
            int value = Integer.parseInt(type);
            // Out-of-range and repeated types are dropped, and the loop below appends any missing
            // type, so the list holds each of the four types once; for example, "2,2,7" becomes 2,
            // 0, 1, 3.
            if (value >= 0 && value < PageInfo.PAGE_COUNT && !types.contains(value)) {
                types.add(value);
            }
        }
        for (int type = 0; type < PageInfo.PAGE_COUNT; type++) {
            if (!types.contains(type)) {
                types.add(type);
            }
        }
        for (int type : types) {
            pages.add(PageInfo.create(type));
        }
    }

    static ConfigSettings store() {
        return new ConfigSettings("page_settings");
    }

    /** One manager for each run of the app. */
    public static synchronized PageManager getInstance() {
        Context context = AppGlobals.getContext();
        // A different application context makes a fresh manager that rereads the saved order,
        // dropping unsaved moves and the listener.
        if (instance == null || instance.context != context) {
            instance = new PageManager(context);
        }
        return instance;
    }

    public List<PageInfo> getPages() {
        return pages;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.listener = listener;
    }

    public boolean hasUnseenPage() {
        for (PageInfo page : pages) {
            if (!page.isSeen()) {
                return true;
            }
        }
        return false;
    }

    /** Moves the page at from to to; the pages between shift by one. */
    public void movePage(int from, int to) {
        // Adjacent swaps carry the page along, so moving 0 to 2 turns A,B,C,D into B,C,A,D.
        // Nothing is saved here.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(pages, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(pages, i, i - 1);
            }
        }
    }

    /** Saves the order and tells the listener where the current page now is. */
    public void saveOrder(int currentIndex) {
        StringBuilder order = new StringBuilder();
        for (PageInfo page : pages) {
            if (order.length() > 0) {
                order.append(',');
            }
            order.append(page.getType());
        }
        store().putString("page_order", order.toString());
        if (listener != null) {
            listener.onPageChanged(currentIndex);
        }
    }

    public interface OnPageChangedListener {
        void onPageChanged(int newIndex);
    }
}
