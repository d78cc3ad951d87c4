/*
 * Robolectric tests drive IOSActiveLockService and check its foreground notification and which
 * services the screen and boot broadcasts start. The "sb_enable_screen_lock" flag in the
 * preferences from LockOverlay.settings decides whether anything starts. Each test reads started
 * services off the application shadow's queue in the order they were started.
 * ActiveLockReceiver.receiverActive is static, so tearDown clears it before the next test.
 */
package com.example.lockscreenios.ios_lockscreen.service;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.example.lockscreenios.ios_lockscreen.activity.IOSMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.lock.receiver.ActiveLockReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IOSActiveLockServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // A static field outlives the test instance, so without this reset one test's receiver
        // state would carry into the next.
        ActiveLockReceiver.receiverActive = false;
    }

    /**
     * Sends the broadcast, runs the main looper for 10 ms so the receiver gets to act, then pops
     * the next started service intent. The result is null when nothing was started, and each call
     * uses up one queue entry.
     */
    private Intent broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        LockOverlay.idle(10);
        return shadowOf(app).getNextStartedService();
    }

    // With the lock on: foreground notification opening home; screen off/on start IOSLockService until the service stops.
    @Test
    public void screenBroadcastsStartLockServiceWhileLockOn() {
        LockOverlay.settings().edit().putBoolean("sb_enable_screen_lock", true).commit();
        ServiceController<IOSActiveLockService> service = Robolectric.buildService(IOSActiveLockService.class)
                .create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("INotify app is running", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(IOSMainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        Intent started = broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(IOSLockService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("needInitLayout", false));
        // The default passed is true, so this fails unless the screen-on start carries the extra
        // set to false.
        assertFalse(broadcast(Intent.ACTION_SCREEN_ON).getBooleanExtra("needInitLayout", true));
        service.destroy();
        // After destroy, screen off starts nothing, so the receiver goes away with the service.
        assertNull(broadcast(Intent.ACTION_SCREEN_OFF));
    }

    // With the lock off neither screen off nor boot starts anything; after boot with it on, both services start.
    @Test
    public void bootStartsBothServicesOnlyWhileLockOn() {
        Robolectric.buildService(IOSActiveLockService.class).create().startCommand(0, 1);
        assertNull(broadcast(Intent.ACTION_SCREEN_OFF));
        assertNull(broadcast(Intent.ACTION_BOOT_COMPLETED));
        LockOverlay.settings().edit().putBoolean("sb_enable_screen_lock", true).commit();
        // Boot starts the active-lock service first; the lock service follows it in the queue and
        // is read on the next line.
        assertEquals(IOSActiveLockService.class.getName(),
                broadcast(Intent.ACTION_BOOT_COMPLETED).getComponent().getClassName());
        Intent lock = shadowOf(app).getNextStartedService();
        assertEquals(IOSLockService.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("needInitLayout", false));
    }
}
