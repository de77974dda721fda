/*
 * Hosts the navigation drawer's page grid and connects it to a DrawerLayout owned by the activity.
 * onAttach requires the activity to implement DrawerListener and registers a broadcast receiver
 * that refreshes the adapter; onDetach drops both. onCreateView builds a three-column
 * RecyclerView: a tap reports a page index to the listener and marks that page seen, and a long
 * press starts a drag through an ItemTouchHelper. setUp must run after the view exists and before
 * any tap, because the tap handler and the drawer callbacks use drawerLayout, drawerView,
 * recyclerView and adapter without checks. Open and close events change grid item visibility and
 * are forwarded to the activity.
 */
package com.ellatix.calculator.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretec.config.BaseFragment;
import com.lorretec.config.DrawerAdapter;
import com.lorretec.config.PageInfo;
import com.lorretec.config.PageManager;
import com.lorretec.config.DrawerItemTouchCallback;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.annotation.Nullable;
import com.lorretec.config.RecyclerItemClickListener;
import com.ellatix.calculator.R;

import java.lang.reflect.Field;

/**
 * Navigation side bar.
 */
public class DrawerFragment extends BaseFragment {
    /**
     * Action string the refresh receiver listens for; broadcasting it makes the adapter reload
     * while the fragment is attached and its view exists.
     */
    public static final String DRAWER_REFRESH_ACTION = "ACTION_DRAWER_REFRESH";

    private RecyclerView recyclerView;
    private DrawerAdapter adapter;
    private DrawerItemTouchCallback itemTouchCallback;
    private View drawerView;
    private DrawerLayout drawerLayout;
    private DrawerListener callbacks;
    private GridLayoutManager layoutManager;

    /**
     * Registered in onAttach and unregistered in onDetach. It refreshes only once onCreateView has
     * created the list and adapter, so broadcasts that arrive earlier are dropped.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DRAWER_REFRESH_ACTION)) {
                if (recyclerView != null && adapter != null) {
                    adapter.refresh();
                }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (drawerLayout.isDrawerOpen(drawerView)) {
                drawerLayout.closeDrawer(drawerView);
            }
            if (callbacks != null) {
                callbacks.onItemSelected(v.getId());
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        adapter = new DrawerAdapter();
        recyclerView.setAdapter(adapter);
        // Three columns per row, so position 4 sits in the second row, second column.
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // The callback shares the adapter and list, and it also stores the current position that
        // setCurrentPosition writes and getDrawerItem reads.
        itemTouchCallback = new DrawerItemTouchCallback(adapter, recyclerView);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // Positions at or past the page count, such as position 5 when there are five
                // pages, are ignored. Only cells backed by a PageInfo close the drawer or notify
                // the listener.
                if (viewHolder.getLayoutPosition() >= PageManager.getInstance().getPages().size()) {
                    return;
                }
                if (drawerLayout.isDrawerOpen(drawerView)) {
                    drawerLayout.closeDrawer(drawerView);
                }
                if (callbacks != null) {
                    callbacks.onItemSelected(viewHolder.getLayoutPosition());
                }
                // The page is marked seen after the listener is told, using the same layout
                // position as the index into PageManager's list.
                PageInfo tag = PageManager.getInstance().getPages().get(viewHolder.getLayoutPosition());
                tag.markSeen();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The same bound keeps cells past the last page from being dragged.
                if (vh.getLayoutPosition() >= PageManager.getInstance().getPages().size()) {
                    return;
                }
                itemTouchHelper.startDrag(vh);
            }
        });

        return view;
    }

    @SuppressWarnings("unused")
    public boolean isDrawerOpen() {
        // Returns false instead of failing when setUp has not run yet.
        return drawerLayout != null && drawerView != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * Depends on onCreateView having created itemTouchCallback.
     */
    public void setCurrentPosition(int position) {
        itemTouchCallback.setCurrentPosition(position);
    }

    public void setDrawerEnabled(boolean enabled) {
        // Disabling locks the drawer closed against user swipes; enabling restores normal
        // gestures.
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Sets up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The drawer view is found through the fragment's container id in the activity.
        // toggleDrawer and isDrawerOpen treat a null view as "no drawer".
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // ARGB scrim: black at alpha 0x99, about 60% opacity, drawn over the content while the
        // drawer is out.
        this.drawerLayout.setScrimColor(0x99000000);
        this.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                callbacks.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Hide all visible items.
                int last = recyclerView.getChildCount() - 1;
                for (int i = 0; i <= last; i++) {
                    View view = recyclerView.getChildAt(i);
                    view.setAlpha(0.0f);
                }
                callbacks.onDrawerClose(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Animation is switched off on the adapter before each attached child is handed to
                // animateItem with its child index, starting at 0.
                adapter.setAnimated(false);

                int last = recyclerView.getChildCount() - 1;
                for (int i = 0; i <= last; i++) {
                    View view = recyclerView.getChildAt(i);
                    adapter.animateItem(view, i);
                }
                callbacks.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // Remove the drawer's minimum margin via reflection.
        Class clazz = this.drawerLayout.getClass();
        Field field = null;
        try {
            field = clazz.getDeclaredField("mMinDrawerMargin");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (field != null) {
            field.setAccessible(true);
            try {
                field.set(this.drawerLayout, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;

        // Removes the receiver registered in onAttach; any exception, such as when registration
        // had failed, is ignored.
        try {
            getContext().unregisterReceiver(refreshReceiver);
        } catch (Exception ignore) {
        }
    }

    /** The page marked as current in the drawer. */
    public PageInfo getDrawerItem() {
        // Indexes PageManager's list by the callback's current position, so that position must lie
        // inside the page list.
        return PageManager.getInstance().getPages().get(itemTouchCallback.getCurrentPosition());
    }

    public DrawerAdapter getAdapter() {
        return this.adapter;
    }

    public void toggleDrawer() {
        // Returns quietly when the fragment is not attached or when setUp has not yet provided the
        // layout and view.
        if (!isAdded()) {
            return;
        }

        if (drawerLayout == null || drawerView == null) {
            return;
        }

        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else {
            drawerLayout.openDrawer(drawerView);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement DrawerListener; otherwise attaching fails with a
            // ClassCastException carrying the message below.
            callbacks = (DrawerListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }

        try {
            // Registration failures are swallowed, leaving the fragment working without refresh
            // broadcasts.
            IntentFilter filter = new IntentFilter(DRAWER_REFRESH_ACTION);
            getContext().registerReceiver(refreshReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * 侧边栏回调
     */
    public interface DrawerListener {
        /**
         * 点击某一个item
         *
         * @param position 位置
         */
        void onItemSelected(int position);

        /**
         * 打开侧边栏
         *
         * @param drawerView ignore
         */
        void onDrawerOpened(View drawerView);

        /**
         * 关闭侧边栏
         *
         * @param drawerView ignore
         */
        void onDrawerClose(View drawerView);

        /**
         * 侧边栏滑动
         *
         * @param drawerView ignore
         * @param slideOffset ignore
         */
        void onDrawerSlide(View drawerView, float slideOffset);
    }
}
