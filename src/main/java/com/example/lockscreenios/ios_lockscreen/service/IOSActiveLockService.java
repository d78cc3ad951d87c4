/*
 * Keeps the app in the foreground and suspends the system keyguard while it runs. When the
 * "sb_enable_screen_lock" preference is set, it also sends screen-on and screen-off broadcasts to
 * an ActiveLockReceiver. onCreate takes the keyguard lock and registers the receiver, and
 * onStartCommand makes the service a foreground service through showNotification. onDestroy gives
 * both back. The keyguard lock and the optional receiver are the state that onCreate and onDestroy
 * share, so every disable or register in the first must be matched in the second.
 */
package com.example.lockscreenios.ios_lockscreen.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.lock.receiver.ActiveLockReceiver;

import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.activity.IOSMainActivity;

public class IOSActiveLockService extends Service {
    public String tag = IOSActiveLockService.class.getSimpleName();
    public BroadcastReceiver screenReceiver;
    public NotificationManager notificationManager;
    /**
     * Created and disabled in onCreate and re-enabled in onDestroy; onDestroy uses it without a
     * null check, which relies on onCreate having run first.
     */
    public KeyguardManager.KeyguardLock keyguardLock;
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        keyguardLock = km.newKeyguardLock("IN");
        keyguardLock.disableKeyguard();
        super.onCreate();
        // The preference is read only here, so changing it later has no effect until the service
        // is created again.
        SharedPreferences preferences = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);
        boolean isLock = preferences.getBoolean("sb_enable_screen_lock", false);
        if (isLock) {
            // One filter carries both screen actions, so a single receiver instance handles screen
            // on and screen off.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            intentFilter.setPriority(999);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenReceiver = new ActiveLockReceiver();
            registerReceiver(screenReceiver, intentFilter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so clients can only start this service, never bind to it.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keyguardLock.reenableKeyguard();

        // The receiver is only registered when the screen lock is enabled
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        Log.i(tag, "stop IOSActiveLockService");
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // From API 26 the notification needs a channel, which showNotification creates; if it
        // throws, the exception is only printed and the service is not made foreground. Older
        // versions get an empty Notification with id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                showNotification("INotify app is running",this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            startForeground(1, new Notification());
        }

        Log.i(tag, "start IOSActiveLockService");

        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @SuppressLint("WrongConstant")
    public void showNotification(String message,Context context) {

        // Fetched on first use and cached in the field, so repeated calls reuse the same manager.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder builder ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is looked up first so it is created only once; later calls reuse the
            // existing channel with the settings it was created with.
            NotificationChannel channel = notificationManager.getNotificationChannel("com.android.lockscreen");

            if (channel == null) {
                channel = new NotificationChannel("com.android.lockscreen", "INotify app is running", NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(channel);
            }


            builder = new NotificationCompat.Builder(context, "com.android.lockscreen");
            Intent notificationIntent = new Intent(context, IOSMainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing IOSMainActivity forward when the
            // notification is tapped, instead of stacking a new one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            builder.setContentTitle(message);
            builder.setSmallIcon(R.drawable.app_icon);

            builder.setContentText("tap for more information or to stop the app");
            builder.setColor(Color.WHITE);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, 0));
            builder.setTicker(message);

        } else {
            // Below API 26 there are no channels, so the channel id is ignored and the
            // notification's importance comes from setPriority instead.
            builder = new NotificationCompat.Builder(context, "com.android.lockscreen");
            Intent notificationIntent = new Intent(context, IOSMainActivity.class);

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.setContentTitle(message);
            builder.setSmallIcon(R.drawable.app_icon);
            builder.setContentText(context.getString(R.string.app_name));
            builder.setColor(Color.WHITE);
            builder.setAutoCancel(true);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, 0));
            builder.setTicker(message);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        Notification notification = builder.build();
        // Uses id 2, while the older-API path in onStartCommand uses id 1 with an empty
        // notification.
        startForeground(2, notification);
    }
}
