/*
 * Shared helpers for the lock service tests. They start IOSLockService with a layout request, find
 * the overlay it added through the window manager shadow, advance the main looper in small steps,
 * and send synthetic touches. Settings must be written before start because the service reads them
 * while building the layout.
 */
package com.example.lockscreenios.ios_lockscreen.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.appsstudio.lockscreen.inotify.Host;
import com.appsstudio.lockscreen.inotify.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public final class LockOverlay {

    private LockOverlay() {
    }

    public static SharedPreferences settings() {
        return Host.context().getSharedPreferences("lockscreen_setting", 0);
    }

    public static ServiceController<IOSLockService> start(String simOperator) {
        shadowOf((TelephonyManager) Host.context().getSystemService("phone")).setSimOperatorName(simOperator);
        // With the choreographer paused, frame callbacks run only as idle moves the looper clock,
        // so animations advance in step with idle calls.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(Host.context(), IOSLockService.class).putExtra("needInitLayout", true);
        ServiceController<IOSLockService> controller = Robolectric.buildService(IOSLockService.class, intent)
                .create().startCommand(0, 1);
        idle(100);
        return controller;
    }

    public static View overlay(IOSLockService service) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(WindowManager.class))).getViews();
        // The view added last is the newest overlay; this throws if the service has added none.
        return views.get(views.size() - 1);
    }

    public static void idle(long millis) {
        // The looper runs in 10 ms steps so each frame gets its turn; a time that is not a
        // multiple of 10 rounds up, so 15 gives two steps (20 ms).
        for (long at = 0; at < millis; at += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
    }

    public static void touch(View view, int action, float rawY) {
        long now = SystemClock.uptimeMillis();
        // X is fixed at 10; with no offset on the event, the Y given is also its raw Y, which the
        // lock's drag handling is given as.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void swipeUp(View overlay) {
        touch(overlay, MotionEvent.ACTION_DOWN, 460);
        touch(overlay, MotionEvent.ACTION_MOVE, 200);
        touch(overlay, MotionEvent.ACTION_UP, 200);
        idle(300);
    }

    public static void type(View overlay, String digits) {
        ViewGroup grid = overlay.findViewById(R.id.pass_code_gridview);
        for (char digit : digits.toCharArray()) {
            // Digits 1 to 9 map to grid children 0 to 8; only DOWN is sent for each key.
            touch(grid.getChildAt(digit - '1'), MotionEvent.ACTION_DOWN, 0);
        }
    }
}
