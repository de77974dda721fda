/*
 * Tests the floating calculator that CalculatorCoreService adds to the window manager, from the
 * menu entry through calculating to closing. openFloatItem opens the main menu popup and taps its
 * float entry; windows and floatWindow search the views Robolectric's window manager shadow holds,
 * null meaning no calculator is attached. The service is driven by hand: each intent the app
 * starts is taken from the application shadow and delivered with startCommand, so the window
 * appears or goes only after that delivery. ShadowSettings sets overlay permission to choose the
 * granted or refused path.
 */
package com.ellatix.calculator;

import static com.ellatix.calculator.CalculatorPagesTest.storedHistory;
import static com.ellatix.calculator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ellatix.calculator.floatview.ui.FloatCalculatorLayout;
import com.ellatix.calculator.ui.activity.MainActivity;
import com.ellatix.calculator.ui.service.CalculatorCoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatCalculatorTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void openFloatItem(MainActivity activity) {
        activity.findViewById(R.id.iv_menu).performClick();
        // 100 ms of looper time lets the popup show before its content view is read.
        idle(100);
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.menu_float).performClick();
        idle(100);
    }

    private static List<View> windows() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
    }

    private static FloatCalculatorLayout floatWindow() {
        for (View view : windows()) {
            if (view instanceof FloatCalculatorLayout) {
                return (FloatCalculatorLayout) view;
            }
        }
        return null;
    }

    @Test
    public void floatingCalculatorFromTheMenuCalculatesAndCloses() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openFloatItem(activity);
        // With permission granted, choosing the item starts the service with the refresh action
        // rather than adding a window itself.
        Intent start = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("action_refresh_float_calculator_state", start.getAction());

        // Delivering that intent attaches the window and puts the service in the foreground with a
        // notification.
        ServiceController<CalculatorCoreService> service = Robolectric.buildService(CalculatorCoreService.class, start).create().startCommand(0, 1);
        FloatCalculatorLayout window = floatWindow();
        assertNotNull(window);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // The first time, the guide covers the keys; it goes with two taps.
        window.findViewById(R.id.drag_guide).performClick();
        window.findViewById(R.id.copy_guide).performClick();

        for (int id : new int[]{R.id.input_7, R.id.input_mul, R.id.input_6}) {
            window.findViewById(id).performClick();
        }
        // Keys are clicked with no idling between them; one short idle then lets the live result
        // show 7×6 = 42.
        idle(10);
        EditText result = window.findViewById(R.id.result);
        assertEquals("42", result.getText().toString());
        window.findViewById(R.id.input_equal).performClick();
        // The stored history is polled until the entry is saved; the following second lets the
        // formula field take the result.
        waitFor(() -> storedHistory().size() == 1);
        idle(1000);
        assertEquals("42", ((EditText) window.findViewById(R.id.formula)).getText().toString());
        assertEquals("7×6", storedHistory().get(0).expression);

        // Close starts the service again; only delivering that intent removes the window and stops
        // the foreground state.
        window.findViewById(R.id.close).performClick();
        idle(1000);
        Intent stop = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        service.withIntent(stop).startCommand(0, 2);
        assertEquals(null, floatWindow());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void errorsShowTheirMessageAndAStickyRestartDoesNothing() {
        ServiceController<CalculatorCoreService> service = Robolectric.buildService(CalculatorCoreService.class).create();
        // A null intent is what a sticky restart delivers; the service answers START_STICKY and
        // attaches no window.
        assertEquals(android.app.Service.START_STICKY, service.get().onStartCommand(null, 0, 1));
        assertEquals(null, floatWindow());

        // Enabling through FloatWindowManager starts the service; that started intent is delivered
        // to the existing service to attach the window.
        com.lorretec.config.FloatWindowManager.setEnabled(RuntimeEnvironment.getApplication(), true);
        service.withIntent(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        FloatCalculatorLayout window = floatWindow();
        for (int id : new int[]{R.id.input_1, R.id.input_div, R.id.input_0, R.id.input_equal}) {
            window.findViewById(id).performClick();
        }
        idle(10);
        assertEquals(window.getContext().getString(R.string.error_math), ((EditText) window.findViewById(R.id.result)).getText().toString());
        // After an error, the next digit starts a new formula instead of appending.
        window.findViewById(R.id.input_2).performClick();
        idle(10);
        assertEquals("2", ((EditText) window.findViewById(R.id.formula)).getText().toString());
    }

    @Test
    public void withoutPermissionTheMenuAsksForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openFloatItem(activity);
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // The settings intent names this app's package, and no service is started while permission
        // is missing.
        assertEquals("package:com.ellatix.calculator", asked.getDataString());
        assertFalse(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService() != null);
    }
}
