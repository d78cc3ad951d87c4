/*
 * Tests the set-passcode pad and holds the key helpers the other pad tests share. type maps a
 * string to button clicks and hint reads the step text, so one call can enter a code and its
 * confirmation. A code is saved to pass_code in 'lockscreen_setting' only after six digits are
 * entered and then matched. Each test checks the stored value, the hint, the toasts, the pin dots
 * or whether the pad is finishing.
 */
package com.example.lockscreenios.ios_lockscreen.lockview;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.appsstudio.lockscreen.inotify.Host;
import com.appsstudio.lockscreen.inotify.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IOSLockActivityTest {

    /**
     * Indexed by digit value: KEYS[d] is the button for digit d.
     */
    static final int[] KEYS = {R.id.btnNumber0, R.id.btnNumber1, R.id.btnNumber2, R.id.btnNumber3, R.id.btnNumber4,
            R.id.btnNumber5, R.id.btnNumber6, R.id.btnNumber7, R.id.btnNumber8, R.id.btnNumber9};

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Host.setupProviders();
        prefs = Host.context().getSharedPreferences("lockscreen_setting", 0);
    }

    /** Presses the keys: digits, "<" for Delete, "x" for Reset. */
    public static void type(Activity pad, String keys) {
        for (char key : keys.toCharArray()) {
            // '<' maps to btnClearNumber and 'x' to btndeletepassword, and any other character is
            // taken as a digit. A character outside 0-9 gives an index outside KEYS and throws
            // ArrayIndexOutOfBoundsException.
            int id = key == '<' ? R.id.btnClearNumber : key == 'x' ? R.id.btndeletepassword : KEYS[key - '0'];
            pad.findViewById(id).performClick();
        }
    }

    public static String hint(Activity pad) {
        return ((TextView) pad.findViewById(R.id.txtHintTextPassword)).getText().toString();
    }

    private Activity pad() throws Exception {
        return Host.start(new Intent(Host.context(), IOSLockActivity.class));
    }

    /** Set passcode: six digits, the same six again, and the code is saved and the pad closes. */
    @Test
    public void sixDigitsTwiceSavePasscode() throws Exception {
        Activity pad = pad();
        type(pad, "123456");
        assertEquals("Confirm PassCode", hint(pad));
        assertNull(prefs.getString("pass_code", null));
        type(pad, "123456");
        assertEquals("123456", prefs.getString("pass_code", null));
        assertTrue(pad.isFinishing());
    }

    /** A different confirmation is refused and asked again; the first code then still confirms. */
    @Test
    public void mismatchAsksConfirmationAgain() throws Exception {
        Activity pad = pad();
        // Twelve digits: 123456 as the first entry, then 654321 as a confirmation that differs.
        type(pad, "123456654321");
        assertEquals("No match PassCode.", ShadowToast.getTextOfLatestToast());
        assertEquals("Confirm PassCode", hint(pad));
        assertNull(prefs.getString("pass_code", null));
        assertFalse(pad.isFinishing());
        type(pad, "123456");
        assertEquals("123456", prefs.getString("pass_code", null));
    }

    /** Delete drops the last digit and clears its dot; Reset clears the whole entry. */
    @Test
    public void deleteDropsLastDigitAndResetClearsEntry() throws Exception {
        Activity pad = pad();
        // After "1231<" three digits remain, so the fourth dot is cleared and the third is still
        // filled.
        type(pad, "1231<");
        assertEquals(R.drawable.ic_unselection_pin_dot,
                shadowOf(pad.findViewById(R.id.hidePin4).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_selection_pin_dot,
                shadowOf(pad.findViewById(R.id.hidePin3).getBackground()).getCreatedFromResId());
        // "123" plus "456" makes six digits, which moves the pad to confirmation.
        type(pad, "456");
        // Reset clears the partial "99", then 123456 confirms and saves.
        type(pad, "99x123456");
        assertEquals("123456", prefs.getString("pass_code", null));
    }

    /** Back closes the pad and a first entry without confirmation is not saved. */
    @Test
    public void backClosesWithoutSaving() throws Exception {
        Activity pad = pad();
        type(pad, "123456");
        // Back is pressed after only the first entry.
        pad.findViewById(R.id.btnBack).performClick();
        assertTrue(pad.isFinishing());
        assertNull(prefs.getString("pass_code", null));
    }
}
