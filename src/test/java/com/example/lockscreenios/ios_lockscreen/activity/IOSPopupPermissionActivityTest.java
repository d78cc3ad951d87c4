/*
 * Drives the security screen's music-control switch into the access dialog, follows the dialog's
 * button to the permission guide, and checks that the guide finishes itself once frame callbacks
 * run again. The choreographer is paused so the guide is still open when it is first inspected.
 * tearDown unpauses it so later tests in the same process get normal frame callbacks.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.appsstudio.lockscreen.inotify.Host;
import com.appsstudio.lockscreen.inotify.R;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IOSPopupPermissionActivityTest {

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
    }

    /** Access dialog button opens the listener settings and the guide; both switches on, it closes after the slide. */
    @Test
    public void accessDialogOpensGuideThatClosesAfterSlide() throws Exception {
        Host.setupProviders();
        // Paused frames hold back the slide animation, so the guide's switches can be read before
        // it finishes.
        ShadowChoreographer.setPaused(true);
        Activity security = IOSSecurityActivityTest.security();
        security.findViewById(R.id.sb_music_control).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.draw_over_other_app).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Activity guide = Host.next(security);
        assertTrue(guide instanceof IOSPopupPermissionActivity);
        // The button's other intent, to the notification-listener settings, is also recorded on
        // the security activity.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(security).getNextStartedActivity().getAction());
        assertTrue(((SwitchButton) guide.findViewById(R.id.window_music_control_switchButton)).isChecked());
        assertTrue(((SwitchButton) guide.findViewById(R.id.window_notification_switchButton)).isChecked());
        assertFalse(guide.isFinishing());
        ShadowChoreographer.setPaused(false);
        // With frames running again, 1500 ms of main-looper time is enough for the slide to end
        // and the guide to finish.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertTrue(guide.isFinishing());
    }
}
