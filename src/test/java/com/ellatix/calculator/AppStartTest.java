/*
 * Drives the splash screen under Robolectric through agreeing, refusing and an early back press,
 * then checks the main pager it leads to. startSplash builds the splash activity and runs three
 * seconds of main-looper time, so the splash screen's delayed work has shown its dialog or started
 * the next activity before anything is asserted. The agreement preference is read and written
 * directly through PreferenceUtil to pick the first-run or later-run path.
 */
package com.ellatix.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.ellatix.calculator.ui.activity.MainActivity;
import com.ellatix.calculator.ui.activity.SplashActivity;
import com.lorretec.config.BmiCalculatorFragment;
import com.lorretec.config.EquationFragment;
import com.lorretec.config.InputCalculatorFragment;
import com.lorretec.config.PageManager;
import com.lorretec.config.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time lets delayed splash work fire before the caller inspects
        // the dialog or the next started activity.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void firstRunAgreeingOpensMainWithFourPages() {
        SplashActivity splash = startSplash();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing stores false under a key whose default here is true, and that false value is
        // what makes later starts skip the dialog.
        assertFalse(PreferenceUtil.get("sp_is_show_agreement", true));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main activity is built from the intent the splash actually started, so whatever that
        // intent carries reaches MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.main_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Each page inflates its own layout as the pager reaches it.
        Class<?>[] expected = {InputCalculatorFragment.class, InputCalculatorFragment.class,
                BmiCalculatorFragment.class, EquationFragment.class};
        // Index 0 and 1 both hold InputCalculatorFragment; each index is selected and the looper
        // idled before its fragment type and view are checked.
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(expected[i].isInstance(PageManager.getInstance().getPages().get(i).getFragment()));
            assertNotNull(PageManager.getInstance().getPages().get(i).getFragment().getView());
        }
    }

    @Test
    public void declineFinishesAndLaterRunsSkipTheAgreement() {
        SplashActivity splash = startSplash();
        // Refusing finishes the splash without starting any activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // With the preference false the splash shows no dialog and goes straight to MainActivity.
        PreferenceUtil.put("sp_is_show_agreement", false);
        SplashActivity again = startSplash();
        assertNull(again.getSplashDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backWithinTheDelayOpensNothing() {
        // Both first-run and later-run starts are tried; back is pressed before any looper time
        // passes, and after three seconds neither a dialog nor a started activity may exist.
        for (boolean firstRun : new boolean[]{true, false}) {
            PreferenceUtil.put("sp_is_show_agreement", firstRun);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            splash.onBackPressed();
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            assertNull(splash.getSplashDialog());
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }
}
