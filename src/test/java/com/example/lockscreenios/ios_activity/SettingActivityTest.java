/*
 * Robolectric tests of the settings screen. One reaches the screen from home through its settings
 * button, turns off the battery-percentage switch and saves a carrier name. The other seeds both
 * preference files first and checks that the screen shows those values when it opens. setUp
 * creates the manifest providers before any activity starts and opens the two preference files the
 * screen uses, so the tests can read its writes directly.
 */
package com.example.lockscreenios.ios_activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;

import com.appsstudio.lockscreen.inotify.Host;
import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.activity.IOSMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SharedPreferences settings;
    private SharedPreferences lock;

    @Before
    public void setUp() throws Exception {
        Host.setupProviders();
        // Mode 0 is MODE_PRIVATE; these are the files the screen itself writes.
        settings = Host.context().getSharedPreferences("lockscreen_setting", 0);
        lock = Host.context().getSharedPreferences("pre_lock", 0);
    }

    private static int battery(Activity screen) {
        // The switch state is read from the resource id its drawable was created from, which is
        // the on or off image the user actually sees.
        return shadowOf(((ImageView) screen.findViewById(R.id.sb_battery_percentage)).getDrawable()).getCreatedFromResId();
    }

    /** Settings from home: the battery switch starts on and turns off; the carrier name is saved trimmed. */
    @Test
    public void settingsSaveBatterySwitchAndCarrierName() throws Exception {
        Activity home = Host.start(new Intent(Host.context(), IOSMainActivity.class));
        home.findViewById(R.id.img_setting).performClick();
        // Starts the activity that the click asked for; the screen is only created here.
        Activity screen = Host.next(home);
        assertTrue(screen instanceof SettingActivity);
        // With nothing stored, the switch starts on.
        assertEquals(R.drawable.ic_ios_button_on, battery(screen));
        screen.findViewById(R.id.sb_battery_percentage).performClick();
        // The read defaults to true, so false proves that the click wrote a value.
        assertFalse(settings.getBoolean("sb_battery_percentage", true));
        assertEquals(R.drawable.ic_ios_button_off, battery(screen));
        ((EditText) screen.findViewById(R.id.edt_carrier_name)).setText("  My Carrier ");
        screen.findViewById(R.id.btn_save_carrier).performClick();
        assertEquals("My Carrier", lock.getString("name_mobiphone", null));
        assertEquals("Carrier name saved", ShadowToast.getTextOfLatestToast());
    }

    /** Saved values are shown when the screen opens again. */
    @Test
    public void savedSettingsShowOnReopen() throws Exception {
        // commit writes synchronously, so the values are on disk before the screen starts and
        // reads them.
        settings.edit().putBoolean("sb_battery_percentage", false).commit();
        lock.edit().putString("name_mobiphone", "Carrier").commit();
        Activity screen = Host.start(new Intent(Host.context(), SettingActivity.class));
        assertEquals(R.drawable.ic_ios_button_off, battery(screen));
        assertEquals("Carrier", ((EditText) screen.findViewById(R.id.edt_carrier_name)).getText().toString());
    }
}
