/*
 * Tests the security screen: the simple-passcode switch, the change and disable rows, and three
 * notification switches whose clicks depend on which notification listeners are enabled in secure
 * settings. Each test calls Host.setupProviders first and reads the same 'lockscreen_setting'
 * preferences the screen writes. It then checks both the stored boolean and the on/off drawable
 * the switch shows. The static helpers security() and enableListeners are shared with the popup
 * permission test, and the keypad helper type comes from IOSLockActivityTest.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.ImageView;

import com.appsstudio.lockscreen.inotify.Host;
import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.lockview.IOSLockActivity;
import com.example.lockscreenios.ios_lockscreen.service.IOSMusicService;
import com.example.lockscreenios.ios_lockscreen.service.IOSNotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.example.lockscreenios.ios_lockscreen.lockview.IOSLockActivityTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IOSSecurityActivityTest {

    /**
     * Parallel arrays: index i pairs a switch view id with the preference key it saves, so both
     * must keep the same order and length.
     */
    static final int[] NOTIFICATION_SWITCHES = {R.id.sb_unlock_passcode, R.id.sb_hide_content, R.id.sb_music_control};
    static final String[] NOTIFICATION_KEYS = {"sb_unlock_passcode", "sb_hide_content", "sb_music_control"};

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Host.setupProviders();
        // Mode 0 is MODE_PRIVATE; the name must match the file the screen writes, or every
        // assertion reads a different store.
        prefs = Host.context().getSharedPreferences("lockscreen_setting", 0);
    }

    static Activity security() throws Exception {
        return Host.start(new Intent(Host.context(), IOSSecurityActivity.class));
    }

    /**
     * Builds the value as flattened component names, each followed by ':', so two services give
     * "pkg/ClsA:pkg/ClsB:" with a trailing separator, and writes it to the
     * enabled_notification_listeners secure setting before the screen starts.
     */
    static void enableListeners(Class<?>... services) {
        StringBuilder flat = new StringBuilder();
        for (Class<?> service : services) {
            flat.append(new ComponentName(Host.context(), service).flattenToString()).append(':');
        }
        Settings.Secure.putString(Host.context().getContentResolver(), "enabled_notification_listeners", flat.toString());
    }

    /**
     * True only when the switch image was inflated from ic_ios_button_on; a drawable from any
     * other resource, or from no resource, reads as off.
     */
    private static boolean shownOn(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.ic_ios_button_on;
    }

    /** Security: simple passcode with none saved opens the set-up pad; once a code is set, result 111 turns it on. */
    @Test
    public void simplePasscodeSetsUpCodeThenTurnsOn() throws Exception {
        Activity security = security();
        security.findViewById(R.id.sb_simple_passcode).performClick();
        // The pad must be started for a result with request code 111.
        ShadowActivity.IntentForResult request = shadowOf(security).getNextStartedActivityForResult();
        assertEquals(111, request.requestCode);
        Activity pad = Host.start(request.intent);
        assertTrue(pad instanceof IOSLockActivity);
        // Six digits, then the same six again: entry plus confirmation, which saves pass_code.
        type(pad, "123456123456");
        // The result arrives as cancelled, yet the switch is expected on, because a passcode now
        // exists.
        shadowOf(security).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(prefs.getBoolean("sb_simple_passcode", false));
        assertTrue(shownOn(security, R.id.sb_simple_passcode));
    }

    /** Leaving the pad without a code keeps the switch off; with a saved code it turns on and off directly. */
    @Test
    public void simplePasscodeTogglesWithSavedCode() throws Exception {
        Activity security = security();
        security.findViewById(R.id.sb_simple_passcode).performClick();
        // With no code saved, the click starts the pad again; returning with nothing typed leaves
        // the switch off.
        Intent request = shadowOf(security).getNextStartedActivity();
        shadowOf(security).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(shownOn(security, R.id.sb_simple_passcode));
        // commit() writes synchronously, so the very next click already sees a saved code.
        prefs.edit().putString("pass_code", "123456").commit();
        security.findViewById(R.id.sb_simple_passcode).performClick();
        // With a code saved, no pad is started and the click toggles the switch directly.
        assertNull(shadowOf(security).getNextStartedActivity());
        assertTrue(prefs.getBoolean("sb_simple_passcode", false));
        assertTrue(shownOn(security, R.id.sb_simple_passcode));
        security.findViewById(R.id.sb_simple_passcode).performClick();
        assertFalse(prefs.getBoolean("sb_simple_passcode", true));
        assertFalse(shownOn(security, R.id.sb_simple_passcode));
    }

    /** Change passcode without a code only toasts; disable system lock opens the system lock chooser. */
    @Test
    public void changePasscodeNeedsCodeAndDisableOpensSystemLock() throws Exception {
        Activity security = security();
        security.findViewById(R.id.rl_change_passcode).performClick();
        assertEquals("Please Set passcode First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(security).getNextStartedActivity());
        security.findViewById(R.id.rl_disable_lockscreen).performClick();
        // Disable opens the system screen for choosing a new device lock, through
        // DevicePolicyManager's action.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(security).getNextStartedActivity().getAction());
    }

    /** Until both listeners are enabled each notification switch shows the access dialog and saves nothing. */
    @Test
    public void notificationSwitchesShowDialogUntilBothListenersEnabled() throws Exception {
        // Only the notification listener is enabled and the music one is not, so the check that
        // needs both fails.
        enableListeners(IOSNotificationService.class);
        Activity security = security();
        for (int i = 0; i < NOTIFICATION_SWITCHES.length; i++) {
            security.findViewById(NOTIFICATION_SWITCHES[i]).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // contains is used rather than getBoolean, so even a stored false would fail the
            // check.
            assertFalse(prefs.contains(NOTIFICATION_KEYS[i]));
            // Dismissing matters: getLatestDialog would otherwise still return this open dialog if
            // the next click showed none, and the isShowing check would pass wrongly.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /** With both listeners enabled each notification switch first shows the lock's default; each tap saves and shows the other value. */
    @Test
    public void notificationSwitchesToggleWithBothListeners() throws Exception {
        enableListeners(IOSNotificationService.class, IOSMusicService.class);
        Activity security = security();
        // Initial states in NOTIFICATION_SWITCHES order: unlock with passcode and hide content
        // start on, music control starts off.
        boolean[] lockDefaults = {true, true, false};
        for (int i = 0; i < NOTIFICATION_SWITCHES.length; i++) {
            boolean on = lockDefaults[i];
            assertEquals(on, shownOn(security, NOTIFICATION_SWITCHES[i]));
            for (int tap = 0; tap < 2; tap++) {
                security.findViewById(NOTIFICATION_SWITCHES[i]).performClick();
                on = !on;
                // The default !on makes the check fail if the click wrote no key.
                assertEquals(on, prefs.getBoolean(NOTIFICATION_KEYS[i], !on));
                assertEquals(on, shownOn(security, NOTIFICATION_SWITCHES[i]));
            }
        }
        // With both listeners enabled, no click created any dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
