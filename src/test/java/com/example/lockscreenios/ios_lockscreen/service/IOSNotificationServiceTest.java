/*
 * Robolectric tests for IOSNotificationService, a notification listener. It keeps a list keyed by
 * tag, id and package and broadcasts it as "updatelist", limited to the app's own package, with
 * NotificationData items under "list". Start extras ask it to open ("opennotification"), cancel
 * ("deletenotification") or resend ("getlist") notifications. Active notifications are seeded
 * through the service shadow, while the post and remove callbacks are called directly.
 */
package com.example.lockscreenios.ios_lockscreen.service;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;

import com.appsstudio.lockscreen.inotify.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.lockscreen.player.NotificationData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IOSNotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new controller is built and created for each test instance, so no list carries over
     * between tests.
     */
    private final ServiceController<IOSNotificationService> controller = Robolectric.buildService(IOSNotificationService.class).create();
    private final IOSNotificationService service = controller.get();

    @After
    public void tearDown() {
        // listenerConnected is static and would otherwise stay true into later tests.
        IOSNotificationService.listenerConnected = false;
    }

    @Test
    public void keepsListByTagIdAndPackageBroadcastsItAndOpensAndDeletesOnRequest() {
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent("com.chat.OPEN"), PendingIntent.FLAG_IMMUTABLE);
        StatusBarNotification ann = active("com.chat", 1, null, "Ann", open);
        service.onListenerConnected();
        // The key joins tag, id and package: a null tag gives "null1com.chat". The timestamp is
        // the post time, 1000 * id.
        assertEquals(Arrays.asList("null1com.chat com.chat Ann text 1000"), list());
        service.onNotificationPosted(sbn("com.mail", 2, "t", "Bo", null));
        StatusBarNotification bob = active("com.mail", 2, "t", "Bob", null);
        // Both posts share the key "t2com.mail", so Bob replaces Bo instead of adding a second
        // entry.
        service.onNotificationPosted(bob);
        assertEquals(Arrays.asList("null1com.chat com.chat Ann text 1000", "t2com.mail com.mail Bob text 2000"), list());

        // Opening by key sends that notification's content PendingIntent, which here starts an
        // activity with action com.chat.OPEN.
        start(new Intent().putExtra("opennotification", "null1com.chat"));
        assertEquals("com.chat.OPEN", shadowOf(app).getNextStartedActivity().getAction());
        start(new Intent().putStringArrayListExtra("deletenotification", new ArrayList<>(Arrays.asList("t2com.mail"))));
        // Delete cancels the notification by key, leaving only Ann active; the broadcast list
        // changes only when the removal callback arrives.
        assertEquals(Arrays.asList(ann), Arrays.asList(service.getActiveNotifications()));
        service.onNotificationRemoved(bob);
        assertEquals(Arrays.asList("null1com.chat com.chat Ann text 1000"), list());
    }

    @Test
    public void skipsOwnUntitledAndAppNamedNotificationsOnBothPaths() {
        // Skipped are: the app's own package, a null title, and a title made of the app name plus
        // " running"; only id 4 is kept.
        active(app.getPackageName(), 1, null, "Mine", null);
        active("com.chat", 2, null, null, null);
        active("com.chat", 3, null, app.getString(R.string.app_name) + " running", null);
        active("com.chat", 4, null, "Ann", null);
        service.onListenerConnected();
        assertEquals(Arrays.asList("null4com.chat com.chat Ann text 4000"), list());
        int sent = shadowOf(app).getBroadcastIntents().size();
        // The same filters apply on the post path, and removing a notification that was never
        // listed sends nothing.
        service.onNotificationPosted(sbn(app.getPackageName(), 5, null, "Mine", null));
        service.onNotificationPosted(sbn("com.chat", 6, null, null, null));
        service.onNotificationRemoved(sbn("com.chat", 7, null, "Gone", null));
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void getListReloadsWhileConnectedAndSendsTheKeptListOtherwise() {
        // Before any connection the kept list is empty, and a getlist request broadcasts nothing.
        start(new Intent().putExtra("getlist", true));
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
        active("com.chat", 1, null, "Ann", null);
        service.onListenerConnected();
        active("com.chat", 2, null, "Bob", null);
        // While connected, getlist reloads the active notifications, so Bob, added after
        // connecting, is now included.
        start(new Intent().putExtra("getlist", true));
        assertEquals(2, list().size());
        service.onListenerDisconnected();
        active("com.chat", 3, null, "Cid", null);
        // After disconnect, the kept list is sent again without a reload, so Cid is left out.
        start(new Intent().putExtra("getlist", true));
        assertEquals(2, list().size());
    }

    private void start(Intent intent) {
        controller.withIntent(intent).startCommand(0, 1);
    }

    private StatusBarNotification active(String pkg, int id, String tag, String title, PendingIntent open) {
        StatusBarNotification sbn = sbn(pkg, id, tag, title, open);
        shadowOf(service).addActiveNotification(sbn);
        return sbn;
    }

    /** The text is styled, as messaging apps post it. */
    private StatusBarNotification sbn(String pkg, int id, String tag, String title, PendingIntent open) {
        Notification notification = new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText(new SpannableString("text")).setContentIntent(open).build();
        // The post time of 1000 * id gives each notification a known timestamp: 1000, 2000, and so
        // on.
        return new StatusBarNotification(pkg, pkg, id, tag, 0, 0, notification, Process.myUserHandle(), null, 1000L * id);
    }

    private List<String> list() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast must be the list; with no broadcasts at all this throws instead of
        // returning empty.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("updatelist", last.getAction());
        assertEquals(app.getPackageName(), last.getPackage());
        List<String> list = new ArrayList<>();
        for (NotificationData data : last.<NotificationData>getParcelableArrayListExtra("list")) {
            list.add(data.key + " " + data.packageName + " " + data.title + " " + data.content + " " + data.timestamp);
        }
        // Sorted so the checks do not depend on the order the service keeps.
        Collections.sort(list);
        return list;
    }
}
