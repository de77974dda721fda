/*
 * Drives MainActivity's title, drawer and history callbacks directly and checks what ends up on
 * screen. The two stacked titles must crossfade while a page scroll or drawer slide is in
 * progress. Drawer positions outside the pages must leave the pager where it is. The history list
 * must label only the first entry of each day. Each test builds a fresh activity and advances the
 * main looper by hand with the idle and settle helpers from MainScreenTest.
 */
package com.ellatix.calculator;

import static com.ellatix.calculator.MainScreenTest.idle;
import static com.ellatix.calculator.MainScreenTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.ellatix.calculator.ui.activity.MainActivity;
import com.ellatix.calculator.ui.widget.HistoryListView;
import com.lorretec.config.HistoryEntry;
import com.lorretec.config.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {

    @Test
    public void titlesCrossfadeWithinBoundsAndTheLastPageStandsAlone() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView below = activity.findViewById(R.id.tv_main_title);
        TextView fore = activity.findViewById(R.id.tv_drawer_title);

        // Halfway between page 0 and page 1, the lower title still names page 0 and the upper
        // title page 1. Both are expected at alpha 2/7, not the 0.5 each that a plain linear split
        // would give.
        activity.onPageScrolled(0, 0.5f, 0);
        assertEquals(activity.getString(R.string.page_normal), below.getText().toString());
        assertEquals(activity.getString(R.string.page_scientific), fore.getText().toString());
        assertEquals(2 / 7f, below.getAlpha(), 1e-6);
        assertEquals(2 / 7f, fore.getAlpha(), 1e-6);

        // A fully open drawer, offset 1, must show the blur image fully opaque, give the
        // foreground title to the app name and hide the lower title. The drawer view is passed as
        // null, so the slide handler is expected to work without it.
        activity.onDrawerSlide(null, 1f);
        ImageView blur = activity.findViewById(R.id.iv_blur_bg);
        assertEquals(1f, blur.getAlpha(), 0);
        Bitmap capture = ((BitmapDrawable) blur.getDrawable()).getBitmap();
        // The blurred capture is made at one eighth of the screen width with integer division, so
        // a 1080-pixel-wide screen gives a 135-pixel bitmap.
        assertEquals(ScreenUtils.getScreenWidth(activity) / 8, capture.getWidth());
        assertEquals(0f, below.getAlpha(), 0);
        assertEquals(1f, fore.getAlpha(), 0);
        assertEquals(activity.getString(R.string.app_name), fore.getText().toString());

        // Position 3 is the last of the four pages, so no following page fades in. The lower title
        // shows the equation page at full alpha and the upper title is hidden, even though the
        // previous step left the drawer fully open.
        activity.onPageScrolled(3, 0f, 0);
        assertEquals(activity.getString(R.string.page_equation), below.getText().toString());
        assertEquals(1f, below.getAlpha(), 0);
        assertEquals(0f, fore.getAlpha(), 0);
    }

    @Test
    public void drawerPositionsOutsideThePagesAreIgnored() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.main_pager);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View drawerView = activity.findViewById(R.id.navigation_drawer);
        activity.onNavigationClick();
        settle(drawer);
        // Positions -1 and 4 fall outside pages 0 to 3. Both calls must leave the pager on page 0
        // and the drawer open, so only the back press below closes it.
        activity.onItemSelected(-1);
        activity.onItemSelected(4);
        settle(drawer);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(drawer.isDrawerOpen(drawerView));
        activity.onBackPressed();
        settle(drawer);
        assertTrue(!drawer.isDrawerOpen(drawerView));
    }

    /**
     * Only the timestamp varies between entries, and the timestamp is what decides which day
     * header a row falls under.
     */
    private static HistoryEntry entry(long time) {
        HistoryEntry entry = new HistoryEntry();
        entry.time = time;
        entry.expression = "1+1";
        entry.result = "2";
        return entry;
    }

    @Test
    public void historyGetsOneHeaderPerDay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted to the main looper during startup run before history is added.
        idle(100);
        long now = System.currentTimeMillis();
        long day = 24 * 3600 * 1000L;
        // One entry three days ago, two yesterday and one now gives three distinct days.
        long[] times = {now - 3 * day, now - day, now - day, now};
        for (long time : times) {
            activity.addHistory(entry(time));
        }
        HistoryListView list = activity.findViewById(R.id.history_list);
        // Seven rows for four entries means each header is its own adapter item, followed by that
        // day's entries, whose dateTitle is null. Days older than yesterday get a US-format date;
        // yesterday and today get their labels.
        String[] headers = {new SimpleDateFormat("MMM.dd.yyyy", Locale.US).format(now - 3 * day), null,
                activity.getString(R.string.history_day_yesterday), null, null,
                activity.getString(R.string.history_day_today), null};
        for (int i = 0; i < headers.length; i++) {
            assertEquals("row " + i, headers[i], ((HistoryEntry) list.getAdapter().getItem(i)).dateTitle);
        }
    }
}
