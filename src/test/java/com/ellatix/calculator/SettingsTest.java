/*
 * Walks the settings flow across activities. Choosing the comma as decimal symbol must at once
 * reformat the main keypad, formula, result and stored history. The about item must open an
 * article page with the expected title and address. Activities are chained by reading the intent
 * each one started from its shadow and building the next activity from that intent, so the main
 * activity built first stays alive and sees the symbol change. Helpers from CalculatorPagesTest
 * and TestSupport supply page lookup, taps, text reads and a wait for history written off the main
 * thread.
 */
package com.ellatix.calculator;

import static com.ellatix.calculator.CalculatorPagesTest.page;
import static com.ellatix.calculator.CalculatorPagesTest.storedHistory;
import static com.ellatix.calculator.CalculatorPagesTest.tap;
import static com.ellatix.calculator.CalculatorPagesTest.text;
import static com.ellatix.calculator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellatix.calculator.tools.widget.ImageViewWithRedDot;
import com.ellatix.calculator.ui.activity.AboutActivity;
import com.ellatix.calculator.ui.activity.DotSettingActivity;
import com.ellatix.calculator.ui.activity.MainActivity;
import com.ellatix.calculator.ui.activity.SettingActivity;
import com.ellatix.calculator.ui.activity.web.ArticleActivity;
import com.ellatix.calculator.ui.widget.DotSettingItem;
import com.ellatix.calculator.ui.widget.ItemView;
import com.lorretec.config.NumberSymbols;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Advances main-looper time by 100 ms so that posted UI updates run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void choosingTheCommaChangesKeypadsDisplaysAndHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(main, 0);
        // Enters 1.5+1000 and evaluates it. The history row is written from a background thread,
        // so the test waits until it is stored.
        tap(page, R.id.input_1, R.id.input_dot, R.id.input_5, R.id.input_add, R.id.input_1, R.id.input_0, R.id.input_0, R.id.input_0, R.id.input_equal);
        waitFor(() -> storedHistory().size() == 1);
        idle();
        // Typing ×2 continues from the previous result, 1001.5, which shows grouped with the dot
        // as decimal mark.
        tap(page, R.id.input_mul, R.id.input_2);
        assertEquals("1,001.5×2", text(page, R.id.formula));
        ImageViewWithRedDot menu = main.findViewById(R.id.iv_menu);
        // The menu shows a red dot before the settings have been visited; it is checked again
        // after the main activity resumes.
        assertTrue(menu.isDotVisible());

        menu.performClick();
        idle();
        // The menu opens a popup window, found through the application shadow's latest popup
        // rather than by a view lookup.
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.menu_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("v1.0.0", ((TextView) settings.findViewById(R.id.item_about).findViewById(R.id.tv_sub_title)).getText().toString());

        settings.findViewById(R.id.item_dot_setting).performClick();
        intent = shadowOf(settings).getNextStartedActivity();
        DotSettingActivity dots = Robolectric.buildActivity(DotSettingActivity.class, intent).setup().get();
        DotSettingItem dot = dots.findViewById(R.id.item_dot);
        DotSettingItem comma = dots.findViewById(R.id.item_comma);
        // The dot is the starting decimal symbol.
        assertTrue(dot.isChecked());
        assertFalse(comma.isChecked());

        // Choosing the comma swaps the global NumberSymbols and must refresh the main page already
        // built. The dot key now shows a comma, and the formula swaps grouping and decimal marks,
        // so 1,001.5×2 becomes 1.001,5×2. The result 2003 is grouped with a dot.
        comma.performClick();
        assertTrue(comma.isChecked());
        assertFalse(dot.isChecked());
        assertEquals(",", NumberSymbols.inputDot);
        assertEquals(",", ((ItemView) page.findViewById(R.id.input_dot)).getText().toString());
        idle();
        assertEquals("1.001,5×2", text(page, R.id.formula));
        assertEquals("2.003", text(page, R.id.result));
        // The stored history is rewritten off the main thread. The expression gets only the
        // decimal change, 1,5+1000, while the result gets grouping as well, 1.001,5.
        waitFor(() -> "1,5+1000".equals(storedHistory().get(0).expression));
        assertEquals("1.001,5", storedHistory().get(0).result);

        // Pausing and resuming the main activity refreshes the menu dot, which is hidden once the
        // settings have been opened.
        main.onPause();
        main.onResume();
        assertFalse(menu.isDotVisible());
        // The first button in the action bar must finish the settings screen.
        settings.findViewById(R.id.action).findViewById(R.id.first_button).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutOpensThePrivacyArticle() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.item_about).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // The second about item starts an article activity, whose title and loaded address are
        // both checked.
        about.findViewById(R.id.about_item_2).performClick();
        Intent article = shadowOf(about).getNextStartedActivity();
        ArticleActivity page = Robolectric.buildActivity(ArticleActivity.class, article).setup().get();
        assertEquals("《隐私政策》", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://download.vendor.example/resources/com.ellatix.calculator/html/PrivacyPolicy.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // An article intent with no extras makes the activity load a fallback address.
        ArticleActivity empty = Robolectric.buildActivity(ArticleActivity.class, new Intent(about, ArticleActivity.class)).setup().get();
        assertEquals("https://www.baidu.com", shadowOf((WebView) empty.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
