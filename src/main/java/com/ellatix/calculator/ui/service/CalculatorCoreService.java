/*
 * Runs as a started, sticky service that keeps a FloatCalculatorManager and reacts to one action,
 * "action_refresh_float_calculator_state". On that action it reloads the manager's state and
 * updates its view. On Android O and later it enters the foreground with a notification while the
 * floating calculator is enabled, and leaves the foreground when it is disabled. foregroundStarted
 * tracks that state so repeated refreshes don't post the notification again. Binding is not
 * supported.
 */
package com.ellatix.calculator.ui.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.lorretec.config.FloatCalculatorManager;
import com.ellatix.calculator.R;
import com.ellatix.calculator.ui.activity.MainActivity;

public class CalculatorCoreService extends Service {
    private FloatCalculatorManager floatManager;
    private boolean foregroundStarted;
    private static final int NOTIFICATION_ID = 12345;
    private static final String NOTIFICATION_CHANNEL_ID = "com.ellatix.calculator.CalculatorCoreService.noti";

    @TargetApi(android.os.Build.VERSION_CODES.O)
    private void startForegroundNotification() {
        // The channel is created right before startForeground because on O and later a
        // notification must name an existing channel.
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Test Noti", NotificationManager.IMPORTANCE_LOW);
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentText(getString(R.string.permission_float_noti_desc));
        Intent nfIntent = new Intent(getApplicationContext(), MainActivity.class);
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification opens MainActivity in a new task; request code 0 with
        // FLAG_UPDATE_CURRENT reuses a single PendingIntent.
        builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
        startForeground(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatManager = new FloatCalculatorManager(this);
        foregroundStarted = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the sticky service, and there is nothing
        // to refresh then.
        if (intent == null) {
            return START_STICKY;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return START_STICKY;
        }
        if ("action_refresh_float_calculator_state".equals(action)) {
            if (floatManager != null) {
                floatManager.reloadState();
                floatManager.updateView();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // If the calculator is enabled and the service is already in the foreground,
                    // nothing happens. If it is disabled, stopForeground(true) also removes the
                    // notification, and it runs even when the foreground was never started.
                    if (floatManager.isEnabled() && !foregroundStarted) {
                        startForegroundNotification();
                        foregroundStarted = true;
                    } else if (!floatManager.isEnabled()) {
                        stopForeground(true);
                        foregroundStarted = false;
                    }
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
