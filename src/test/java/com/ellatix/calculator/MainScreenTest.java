/*
 * Exercises page navigation on the main screen through synthesized touches and checks several
 * behaviours. Tapping the indicator and choosing a drawer row both move the pager. A red dot marks
 * pages not yet seen. Long-press dragging a drawer row reorders the pages, moves the pager to
 * match and persists the new order. The static helpers, which other tests also use, advance the
 * paused Robolectric main looper by set amounts, because animations, scrollers and long-press
 * timeouts only progress when its clock moves forward.
 */
package com.ellatix.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ellatix.calculator.tools.widget.ImageViewWithRedDot;
import com.ellatix.calculator.ui.activity.MainActivity;
import com.ellatix.calculator.ui.widget.CalculatorIndicatorView;
import com.lorretec.config.ConfigSettings;
import com.lorretec.config.PageInfo;
import com.lorretec.config.PageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Moves the paused main looper's clock forward and runs every task due in that window; delayed
     * posts and animations advance only this way.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sends one event with the given down time, so a DOWN, its MOVEs and its UP form one gesture.
     * The event time is the current uptime, which idle moves forward between calls.
     */
    static void touch(View view, int action, float x, float y, long downTime) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Coordinates come from the child's layout bounds in the parent's space, and the events go to
     * the parent so normal dispatch routes them to the child. The closing 500 ms lets click
     * handling posted after the UP run.
     */
    static void tapCenter(View parent, View child) {
        long t = SystemClock.uptimeMillis();
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        touch(parent, MotionEvent.ACTION_DOWN, x, y, t);
        touch(parent, MotionEvent.ACTION_UP, x, y, t);
        idle(500);
    }

    /** Runs a page change or a drawer slide to its end; scrollers advance as frames are drawn. */
    static void settle(View view) {
        // Sixty 16 ms steps cover 960 ms, so a page change or drawer slide must finish within that
        // span for settle to reach its end.
        for (int i = 0; i < 60; i++) {
            idle(16);
            view.computeScroll();
        }
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_main_title)).getText().toString();
    }

    @Test
    public void pagesSwitchByIndicatorAndDrawerAndKeepADraggedOrder() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        ViewPager pager = activity.findViewById(R.id.main_pager);
        ImageViewWithRedDot navigation = activity.findViewById(R.id.iv_navigation);
        assertEquals(activity.getString(R.string.page_normal), title(activity));
        // Right after startup only page 0 has been seen, so the navigation dot shows.
        assertTrue(navigation.isDotVisible());

        CalculatorIndicatorView indicator = activity.findViewById(R.id.indicator_view);
        // The indicator has one child per page, four in all. Tapping the third child selects
        // position 2, the BMI page.
        assertEquals(4, indicator.getChildCount());
        tapCenter(indicator, indicator.getChildAt(2));
        settle(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.page_bmi), title(activity));

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        navigation.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.navigation_drawer)));
        // getDrawerItem is expected to be the current page's entry, so its index in the page list
        // matches pager position 2.
        assertEquals(2, PageManager.getInstance().getPages().indexOf(activity.getDrawerItem()));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Choosing the fourth drawer row both moves the pager to page 3 and closes the drawer, so
        // both views are settled before checking.
        tapCenter(list, list.getChildAt(3));
        settle(pager);
        settle(drawer);
        assertEquals(3, pager.getCurrentItem());
        assertFalse(drawer.isDrawerOpen(activity.findViewById(R.id.navigation_drawer)));
        // Pages 0, 2 and 3 are seen; the scientific page keeps its dot.
        assertTrue(navigation.isDotVisible());
        // Showing page 1 without animation marks the last unseen page, after which the dot must
        // disappear.
        pager.setCurrentItem(1, false);
        idle(100);
        assertFalse(navigation.isDotVisible());

        // Long-press the current (scientific) item and drag it past the BMI item beside it.
        navigation.performClick();
        settle(drawer);
        // The extra wait lets the drawer list finish laying out its rows before their bounds are
        // read.
        idle(500);
        View from = list.getChildAt(1);
        View to = list.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y, t);
        // Holding the DOWN still for 1 s passes the long-press timeout, which starts dragging row
        // 1.
        idle(1000);
        // The target is 20 pixels right of the BMI row's centre. The path is cut into ten equal
        // MOVEs 50 ms apart, so step 5 lies halfway between the two centres.
        float tx = to.getLeft() + to.getWidth() / 2f + 20;
        float ty = to.getTop() + to.getHeight() / 2f;
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10, t);
            idle(50);
        }
        touch(list, MotionEvent.ACTION_UP, tx, ty, t);
        idle(1000);

        // After the drop, entries 1 and 2 of the page manager have swapped. The pager follows the
        // scientific page to position 2, so the shown page stays the same, and "page_order" holds
        // the four type values joined by commas.
        int[] order = new int[4];
        for (int i = 0; i < 4; i++) {
            order[i] = PageManager.getInstance().getPages().get(i).getType();
        }
        assertEquals(PageInfo.TYPE_BMI, order[1]);
        assertEquals(PageInfo.TYPE_SCIENTIFIC, order[2]);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.page_scientific), title(activity));
        assertEquals(order[0] + "," + order[1] + "," + order[2] + "," + order[3],
                new ConfigSettings("page_settings").getString("page_order", ""));
    }
}
