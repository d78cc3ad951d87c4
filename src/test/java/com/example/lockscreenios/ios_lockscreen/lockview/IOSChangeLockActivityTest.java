/*
 * Tests the change-passcode pad, which runs through three steps: the old code, a new code, and the
 * same new code again, with the hint text naming the current step. setUp saves 123456 as the
 * current code. Tests feed whole runs of key presses through the shared type helper, so one string
 * can cross several steps. Each check reads the hint, the latest toast or the stored pass_code.
 */
package com.example.lockscreenios.ios_lockscreen.lockview;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.appsstudio.lockscreen.inotify.Host;
import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.activity.IOSSecurityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.example.lockscreenios.ios_lockscreen.lockview.IOSLockActivityTest.hint;
import static com.example.lockscreenios.ios_lockscreen.lockview.IOSLockActivityTest.type;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class IOSChangeLockActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Host.setupProviders();
        prefs = Host.context().getSharedPreferences("lockscreen_setting", 0);
        // commit() stores the old code synchronously, before any pad starts.
        prefs.edit().putString("pass_code", "123456").commit();
    }

    private Activity pad() throws Exception {
        return Host.start(new Intent(Host.context(), IOSChangeLockActivity.class));
    }

    /** Change passcode from the security screen: old code, new code, the same again, saved. */
    @Test
    public void oldNewConfirmSavesNewPasscode() throws Exception {
        Activity security = Host.start(new Intent(Host.context(), IOSSecurityActivity.class));
        // With a code saved, the change row opens this pad instead of showing a toast.
        security.findViewById(R.id.rl_change_passcode).performClick();
        Activity pad = Host.next(security);
        assertTrue(pad instanceof IOSChangeLockActivity);
        assertEquals("Enter Old PassCode", hint(pad));
        type(pad, "123456");
        assertEquals("Enter New PassCode", hint(pad));
        type(pad, "654321");
        assertEquals("Confirm PassCode", hint(pad));
        type(pad, "654321");
        assertEquals("654321", prefs.getString("pass_code", null));
        assertTrue(pad.isFinishing());
    }

    /** A wrong old code is refused and asked again; the right one then moves on. */
    @Test
    public void wrongOldCodeIsRefused() throws Exception {
        Activity pad = pad();
        // Six wrong digits are refused once the sixth is pressed, and the pad stays on the
        // old-code step.
        type(pad, "111111");
        assertEquals("Incorrect PassCode", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter Old PassCode", hint(pad));
        type(pad, "123456");
        assertEquals("Enter New PassCode", hint(pad));
    }

    /** The old code as the new one is refused and the new code asked again. */
    @Test
    public void sameCodeAsNewIsRefused() throws Exception {
        Activity pad = pad();
        // The old code, then 123456 again as the new code, which is refused.
        type(pad, "123456123456");
        assertEquals("try Different PassCode.", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter New PassCode", hint(pad));
    }

    /** A confirmation that differs is refused, nothing is saved, and the right one then saves. */
    @Test
    public void confirmMismatchAsksAgain() throws Exception {
        Activity pad = pad();
        // The old code, new code 654321, then confirmation 999999; the pad stays on confirmation,
        // since the next six digits save.
        type(pad, "123456654321999999");
        assertEquals("No match PassCode", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", prefs.getString("pass_code", null));
        assertFalse(pad.isFinishing());
        type(pad, "654321");
        assertEquals("654321", prefs.getString("pass_code", null));
    }

    /** Delete drops the last digit and Reset clears the entry here too. */
    @Test
    public void deleteAndResetEditTheEntry() throws Exception {
        Activity pad = pad();
        // Delete drops the fourth digit, so "1231<" then "456" enters 123456, the old code.
        type(pad, "1231<456");
        assertEquals("Enter New PassCode", hint(pad));
        // Reset clears the partial "65", so only 654321 counts as the new code.
        type(pad, "65x654321");
        assertEquals("Confirm PassCode", hint(pad));
    }
}
