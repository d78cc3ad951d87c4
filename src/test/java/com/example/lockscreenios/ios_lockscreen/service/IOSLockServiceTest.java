/*
 * Robolectric tests for IOSLockService: each test starts it through LockOverlay, finds the overlay
 * view the service added to the window manager, and drives it with synthetic touches, clicks and
 * broadcasts. Visibility is read as the result: INVISIBLE means unlocked or hidden for a call, and
 * VISIBLE means locked. The passcode, theme and text settings must be written to the preferences
 * before the start, because the service reads them when it builds the layout. Taps on the pad and
 * controls go through the overlay's dispatchTouchEvent, so the parents route them as a real touch
 * would.
 */
package com.example.lockscreenios.ios_lockscreen.service;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.lock.view.LockHomeView;

import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.activity.IOSTransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.List;

import static com.example.lockscreenios.ios_lockscreen.service.LockOverlay.idle;
import static com.example.lockscreenios.ios_lockscreen.service.LockOverlay.swipeUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IOSLockServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads a TextView's text by id; the cast fails if the id names another view type.
     */
    private static String text(View overlay, int id) {
        return ((TextView) overlay.findViewById(id)).getText().toString();
    }

    /**
     * Returns the View visibility constant (VISIBLE, INVISIBLE or GONE) of the view with that id.
     */
    private static int shown(View overlay, int id) {
        return overlay.findViewById(id).getVisibility();
    }

    /**
     * Finds the view's centre in window coordinates and sends DOWN then UP there with one
     * timestamp, so the press reads as a tap and not a drag. For a view at 100,40 that is 80 by 60
     * in size, both events land at 140,70.
     */
    private static void tap(View overlay, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
    }

    /**
     * Pops the next started activity, asserts that it is IOSTransparentActivity, and returns its
     * ACTIVITY_CALL extra, or 0 when the extra is absent.
     */
    private int nextActivityCall() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(IOSTransparentActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("ACTIVITY_CALL", 0);
    }

    /**
     * Saves a simple passcode of 1234 before starting, so the swipe opens the pad instead of
     * unlocking at once.
     */
    private View startWithPasscode() {
        LockOverlay.settings().edit().putBoolean("sb_simple_passcode", true).putString("pass_code", "1234").commit();
        return LockOverlay.overlay(LockOverlay.start("Carrier").get());
    }

    // The theme X overlay is added to the window manager with the saved texts and switches applied.
    @Test
    public void overlayShownWithSettingsApplied() {
        LockOverlay.settings().edit().putString("swipe_unlock_text", "Up to open")
                .putBoolean("sb_battery_percentage", false).commit();
        // A "name_mobiphone" value in the "pre_lock" preferences is shown in place of the SIM
        // operator "Carrier X".
        app.getSharedPreferences("pre_lock", 0).edit().putString("name_mobiphone", "My Net").commit();
        View overlay = LockOverlay.overlay(LockOverlay.start("Carrier X").get());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Up to open", text(overlay, R.id.lock_screen_home_text));
        assertEquals("My Net", text(overlay, R.id.lockscreen_statusbar_textcarrier));
        // With battery percentage off, the text is GONE and not only blank.
        assertEquals(View.GONE, shown(overlay, R.id.lockscreen_statusbar_textbattery));
    }

    // An unlock request that arrives before any layout is shown leaves the service running, and the next start shows the lock.
    @Test
    public void unlockBeforeLayoutThenStartShowsLock() {
        // This test builds the service itself, so it sets the operator that LockOverlay.start
        // would otherwise set.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperatorName("Carrier");
        // The first start asks only to unlock and has no needInitLayout, so no overlay exists yet
        // for it to hide.
        IOSLockService service = Robolectric.buildService(IOSLockService.class,
                new Intent(app, IOSLockService.class).putExtra("needUnlock", true)).create().startCommand(0, 1).get();
        // A plain second start with a new startId still builds and shows the lock.
        service.onStartCommand(new Intent(app, IOSLockService.class), 0, 2);
        assertEquals(View.VISIBLE, LockOverlay.overlay(service).getVisibility());
    }

    // Without a passcode, swiping up from the bottom strip unlocks.
    @Test
    public void swipeUpUnlocks() {
        View overlay = LockOverlay.overlay(LockOverlay.start("Carrier").get());
        swipeUp(overlay);
        // Gives the unlock animation time to finish; the overlay stays added and becomes
        // INVISIBLE.
        idle(100);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    // With a passcode, the swipe opens the pad and the right code unlocks.
    @Test
    public void swipeOpensPadAndRightCodeUnlocks() {
        View overlay = startWithPasscode();
        swipeUp(overlay);
        // isShown is true only when the grid and all its ancestors are visible.
        assertTrue(overlay.findViewById(R.id.pass_code_gridview).isShown());
        LockOverlay.type(overlay, "1234");
        idle(100);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    // A touch on the strip stops the home animations' chain; a drag brought back below its start snaps the strip and
    // the control center back.
    @Test
    public void dragBroughtBackSnapsBack() {
        View overlay = startWithPasscode();
        LockHomeView layout = ((IOSLockService) overlay.getContext()).appleLayout;
        // A raw Y of 460 is the same strip start that swipeUp uses; the press alone stops the home
        // alpha animator.
        LockOverlay.touch(overlay, MotionEvent.ACTION_DOWN, 460);
        assertFalse(layout.bottomAlphaAnimator.isStarted());
        LockOverlay.touch(overlay, MotionEvent.ACTION_MOVE, 430);
        // The drag goes up to 430 and then back down to 500, which is below the 460 start, so the
        // release snaps back instead of unlocking.
        LockOverlay.touch(overlay, MotionEvent.ACTION_MOVE, 500);
        LockOverlay.touch(overlay, MotionEvent.ACTION_UP, 500);
        // 450 ms lets the snap-back animations of the strip and the control center reach their end
        // values.
        idle(450);
        assertEquals(1f, layout.bottomView.getAlpha(), 0.01f);
        assertEquals(0f, layout.bottomView.getTranslationY(), 0.01f);
        assertEquals(1f, layout.controlCenter.getView().getAlpha(), 0.01f);
    }

    // Cancel with nothing typed goes back home; delete takes back the last digit.
    @Test
    public void cancelGoesHomeAndDeleteRemovesLastDigit() {
        View overlay = startWithPasscode();
        TextView handle = overlay.findViewById(R.id.pass_code_handle);
        swipeUp(overlay);
        // The handle reads Cancel while no digit is typed and Delete once one is.
        assertEquals("Cancel", handle.getText().toString());
        handle.performClick();
        assertFalse(overlay.findViewById(R.id.pass_code_gridview).isShown());
        assertTrue(overlay.findViewById(R.id.lock_screen_home_text).isShown());

        swipeUp(overlay);
        // Types 1 and 9 (grid children 0 and 8); Delete then leaves only 1, and typing 234
        // completes 1234.
        LockOverlay.type(overlay, "19");
        assertEquals("Delete", handle.getText().toString());
        handle.performClick();
        LockOverlay.type(overlay, "234");
        idle(100);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    // The flashlight button turns the torch on, then off.
    @Test
    public void flashlightTogglesTorch() {
        // Registers camera "0" with a flash and the flash system feature, so the service can find
        // a torch to switch; torch state is read back from the CameraManager shadow.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", flash);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        IOSLockService service = LockOverlay.start("Carrier").get();
        View overlay = LockOverlay.overlay(service);
        tap(overlay, service.appleLayout.flashlightButton);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        tap(overlay, service.appleLayout.flashlightButton);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    // The camera button and the pad's emergency button open IOSTransparentActivity with codes 2 and 1.
    @Test
    public void cameraAndEmergencyOpenTransparentActivity() {
        View overlay = startWithPasscode();
        IOSLockService service = (IOSLockService) overlay.getContext();
        // The camera button sits on the home view, so it is tapped before the swipe opens the pad.
        tap(overlay, service.appleLayout.cameraButton);
        assertEquals(2, nextActivityCall());
        swipeUp(overlay);
        overlay.findViewById(R.id.pass_code_emergency).performClick();
        assertEquals(1, nextActivityCall());
        // Pressing emergency also closes the pad.
        assertFalse(overlay.findViewById(R.id.pass_code_gridview).isShown());
    }

    // The status bar shows battery level, charging, no SIM, Wi-Fi and Bluetooth; a ringing call hides the lock until idle.
    @Test
    public void statusBarFollowsDeviceAndCallHidesLock() {
        // The broadcast is sticky and sent before the start, so it is still there when the lock
        // starts. Level 45 of scale 50 becomes 45 * 100 / 50 = 90%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        app.getSystemService(WifiManager.class).setWifiEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // An empty operator name shows as "No SIM".
        View overlay = LockOverlay.overlay(LockOverlay.start("").get());
        assertEquals("90%", text(overlay, R.id.lockscreen_statusbar_textbattery));
        assertEquals("No SIM", text(overlay, R.id.lockscreen_statusbar_textcarrier));
        assertEquals(View.GONE, shown(overlay, R.id.lockscreen_statusbar_wifiicon));
        assertEquals(View.VISIBLE, shown(overlay, R.id.lockscreen_statusbar_bluetooth));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(50);
        assertEquals(View.VISIBLE, shown(overlay, R.id.lockscreen_statusbar_charging));

        // RINGING in the "state" extra hides the lock and IDLE shows it again; each step needs the
        // looper idled.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", "RINGING"));
        idle(50);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", "IDLE"));
        idle(50);
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    // The receivers the lock views registered.
    private List<String> receivers() {
        // Keeps only receivers whose class name starts with "app." and lists their simple names in
        // the order they were registered.
        List<String> names = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            Class<?> type = wrapper.broadcastReceiver.getClass();
            if (type.getName().startsWith("app.")) names.add(type.getSimpleName());
        }
        return names;
    }

    // Switching the theme replaces the lock view, and the old view's receivers go with it.
    @Test
    public void themeSwitchDropsOldViewsReceivers() {
        ServiceController<IOSLockService> lock = LockOverlay.start("Carrier");
        // Turning theme X off and restarting with a new startId replaces the layout.
        LockOverlay.settings().edit().putBoolean("sb_themeX", false).commit();
        lock.startCommand(0, 2);
        idle(100);
        // BatteryReceiver, which the theme X view registered, is missing here, so the old view's
        // receivers were unregistered on the switch.
        assertEquals("[StatusReceiver, ActionReceiver, MusicReceiver, ThreadedReceiver]",
                receivers().toString());
        LockOverlay.settings().edit().putBoolean("sb_themeX", true).commit();
        lock.startCommand(0, 3);
        idle(100);
        assertEquals("[ActionReceiver, MusicReceiver, ThreadedReceiver, BatteryReceiver]",
                receivers().toString());
    }
}
