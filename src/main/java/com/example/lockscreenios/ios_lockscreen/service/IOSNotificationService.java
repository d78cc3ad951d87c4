/*
 * Keeps a map of titled notifications posted by other apps, keyed by the string tag + id +
 * package. Whenever the map changes, the whole set is sent as a parcelable list in the
 * package-scoped "updatelist" broadcast. The map is rebuilt from getActiveNotifications when the
 * listener connects, or on a start intent carrying "getlist". It is updated one entry at a time by
 * onNotificationPosted and onNotificationRemoved. Other start intents open a notification's
 * content intent or cancel notifications, using the same key format. When the
 * "sb_enable_screen_lock" preference is on, creation and unbinding both call
 * CropResultHolder.startLockService.
 */
package com.example.lockscreenios.ios_lockscreen.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import app.lockscreen.player.CropResultHolder;
import app.lockscreen.player.NotificationData;

import com.appsstudio.lockscreen.inotify.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IOSNotificationService extends NotificationListenerService {
    public String logTag = IOSNotificationService.class.getSimpleName();
    /**
     * Values are NotificationData. Keys concatenate tag, id and package, and a null tag becomes
     * the text "null". For example, tag null, id 5 and package "com.x" give the key "null5com.x".
     */
    public Map notifications = new HashMap();
    /**
     * Static flag, set true in onListenerConnected and false on disconnect or unbind.
     * onStartCommand checks it before querying active notifications.
     */
    public static boolean listenerConnected = false;

    public IOSNotificationService() {
    }

    /**
     * Clears the map first, so notifications that are gone disappear from it. Any exception, such
     * as a query made before the listener is connected, is caught and leaves only the entries
     * added so far.
     */
    public void loadActiveNotifications() {
        Log.i(logTag, "getActiviveNotification");
        this.notifications.clear();
        try {

            for (StatusBarNotification statusBarNotification : getActiveNotifications()) {
                String pkg = statusBarNotification.getPackageName();
                Integer id = statusBarNotification.getId();
                String tag = statusBarNotification.getTag();
                Long time = statusBarNotification.getPostTime();
                CharSequence titleText = statusBarNotification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
                String title = titleText != null ? titleText.toString() : null;
                CharSequence contentText = statusBarNotification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
                String content = contentText != null ? contentText.toString() : null;
                if (title != null && pkg != null) {
                    // Skips this app's own notifications and any whose title starts with the app
                    // name string.
                    if (!pkg.equals(getPackageName()) && !title.startsWith(getString(R.string.app_name))) {
                        // Entries are keyed by tag + id + package name
                        this.notifications.put(tag + id + pkg, new NotificationData(pkg, title, content, tag + id + pkg, time));
                    }
                    Log.i(logTag, "getActiviveNotification current app notifiation");
                }


            }

            Log.i(logTag, "end get ActiviveNotification size: " + this.notifications.size());


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void broadcastNotifications() {
        Intent intent = new Intent("updatelist");
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(getPackageName());

        // Copies the values into an ArrayList because putParcelableArrayListExtra takes one. An
        // empty list is still sent when the last entry is removed.
        ArrayList<NotificationData> list = new ArrayList(this.notifications.values());
        intent.putParcelableArrayListExtra("list", list);
        sendBroadcast(intent);
    }


    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }


    public void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);
        // The preference defaults to false, so startLockService is called only after the setting
        // has been switched on.
        if (prefs.getBoolean("sb_enable_screen_lock", false)) {
            CropResultHolder.startLockService(this);

        } else {
            Log.i(logTag, "off setting ");
        }
    }

    public void onDestroy() {
        super.onDestroy();
        Log.i(logTag, "service destroy");
    }

    public void onListenerConnected() {
        listenerConnected = true;
        Log.i(logTag, "onListenerConnected");
        loadActiveNotifications();
        // On connect, the broadcast is skipped when no notifications qualify.
        if (this.notifications.size() > 0) {
            Log.i(logTag, "onListenerConnected  : " + notifications.size());
            broadcastNotifications();
        }
    }

    public void onListenerDisconnected() {
        Log.i(logTag, "onListenerDisconnected");
        listenerConnected = false;
        super.onListenerDisconnected();
    }

    public void onNotificationPosted(StatusBarNotification notification) {

        String pkg = notification.getPackageName();
        Integer id = notification.getId();
        String tag = notification.getTag();
        Long time = notification.getPostTime();

        CharSequence titleText = notification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
        // Notifications without a title are ignored completely. The content text may be null.
        if (titleText == null) {
            return;
        }
        String title = titleText.toString();
        CharSequence contentText = notification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
        String content = contentText != null ? contentText.toString() : null;

        if (pkg != null) {
            if (!pkg.equals(getPackageName()) && !title.startsWith(getString(R.string.app_name))) {
                Log.i(logTag, "onNotificationPosted title: " + title + " con " + content);
                Log.i(logTag, "onNotificationPosted key: " + tag + id + pkg);

                // A repost with the same tag, id and package overwrites the earlier entry instead
                // of adding a duplicate.
                this.notifications.put(tag + id + pkg, new NotificationData(pkg, title, content, tag + id + pkg, time));
                Log.i(logTag, "onNotificationPosted : " + notifications.size());
                broadcastNotifications();
            } else {
                Log.i(logTag, "onNotificationPosted current app notifiation");

            }
        }


    }

    public void onNotificationRemoved(StatusBarNotification sbn) {

        // The key is rebuilt the same way as on posting. The broadcast goes out only when an entry
        // was actually removed.
        if (notifications.containsKey(sbn.getTag() + sbn.getId() + sbn.getPackageName())) {
            notifications.remove(sbn.getTag() + sbn.getId() + sbn.getPackageName());
            Log.i(logTag, "onNotificationRemoved  : " + notifications.size());
            broadcastNotifications();

        } else {
            Log.i(logTag, "onNotificationRemoved  : remove current notification app ");
        }


    }

    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extras are checked in order and only the first match is acted on.
        if (intent != null) {
            if (intent.getBooleanExtra("getlist", false)) {

                Log.i(logTag, "onStartCommand  get List");
                // When the listener is not connected, the cached map is broadcast without being
                // reloaded.
                if (listenerConnected) {
                    loadActiveNotifications();
                }
                if (notifications.size() > 0) {
                    broadcastNotifications();
                }

            } else if (intent.getStringExtra("opennotification") != null) {

                // Looks the key up among active notifications without cancelling it, then fires
                // its content intent.
                StatusBarNotification notification = findNotification(intent.getStringExtra("opennotification"), false);
                if (notification != null) {
                    Log.i(logTag, "onStartCommand open sb");
                    sendContentIntent(notification);
                }

            } else if (intent.getStringArrayListExtra("deletenotification") != null) {

                List<String> keys = intent.getStringArrayListExtra("deletenotification");
                for (String key : keys) {
                    // Passing cancel=true cancels each matching notification. Its map entry is
                    // dropped when the resulting onNotificationRemoved call arrives.
                    StatusBarNotification notification = findNotification(key, true);
                    if (notification != null) {
                        Log.i(logTag, "onStartCommand delete sb");
                    }
                }
            } else if (intent.getBooleanExtra("rebind", false)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (!listenerConnected) {
                        Log.i(logTag, "onStartCommand request rebind");

                    }
                }
            }
        }
        return START_STICKY;
    }


    public boolean onUnbind(Intent intent) {
        // Clears the flag and stops the service. Afterwards it calls startLockService again if the
        // lock setting is on.
        listenerConnected = false;
        Log.i(logTag, "on Unbind  : ");
        stopSelf();
        SharedPreferences prefs = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);
        if (prefs.getBoolean("sb_enable_screen_lock", false)) {
            CropResultHolder.startLockService(this);
        } else {
            Log.i(logTag, "onUnbind off setting ");
        }

        return super.onUnbind(intent);
    }

    public void sendContentIntent(StatusBarNotification sbn) {
        try {
            Log.i(logTag, "sendIntent");
            // Any failure, including a notification with no content intent, is caught and only
            // printed.
            sbn.getNotification().contentIntent.send();
        } catch (Exception e) {
            System.out.println("Sending contentIntent failed: ");
        }
    }


    /**
     * Scans the active notifications and rebuilds each key to compare it. On API 21+ a cancel uses
     * the system key; on older versions it uses package, tag and id. Returns null when nothing
     * matches or the scan throws.
     */
    public StatusBarNotification findNotification(String key, boolean cancel) {
        try {
            for (StatusBarNotification statusBarNotification : getActiveNotifications()) {
                String pkg = statusBarNotification.getPackageName();
                Integer id = statusBarNotification.getId();
                String tag = statusBarNotification.getTag();
                if ((tag + id + pkg).equals(key)) {

                    if (cancel) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            cancelNotification(statusBarNotification.getKey());
                        } else {
                            cancelNotification(pkg, tag, id);
                        }
                    }
                    return statusBarNotification;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }
}
