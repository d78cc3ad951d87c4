/*
 * Robolectric tests for the home screen: the switch that stores sb_enable_screen_lock and starts
 * or stops IOSActiveLockService, the icons that open the other screens, back, and the permission
 * result path. ShadowApplication keeps started and stopped services in queues:
 * getNextStartedService and getNextStoppedService take an entry off, peekNextStartedService only
 * reads one. setUp reads the preferences and shadow again before every test.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.appsstudio.lockscreen.inotify.Host;
import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_activity.SettingActivity;
import com.example.lockscreenios.ios_ads.ExitActivity;
import com.example.lockscreenios.ios_lockscreen.service.IOSActiveLockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IOSMainActivityTest {

    private SharedPreferences prefs;
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        Host.setupProviders();
        prefs = Host.context().getSharedPreferences("lockscreen_setting", 0);
        app = shadowOf((Application) Host.context());
    }

    private Activity home() throws Exception {
        return Host.start(new Intent(Host.context(), IOSMainActivity.class));
    }

    /**
     * Takes the next started intent off the queue and returns its fully qualified class name,
     * which is compared with Class.getName(); with no started activity the call fails on null.
     */
    private String nextScreen(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private int icon(Activity home) {
        return shadowOf(((ImageView) home.findViewById(R.id.screenlockstatusswitch)).getDrawable()).getCreatedFromResId();
    }

    /** Home: the switch turns the lock on, each icon opens its screen, back opens the exit screen. */
    @Test
    public void homeSwitchesLockOnAndOpensEachScreen() throws Exception {
        Activity home = home();
        // With the saved flag off, one tap starts the lock service and stores true.
        home.findViewById(R.id.screenlockstatusswitch).performClick();
        assertEquals(IOSActiveLockService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.getBoolean("sb_enable_screen_lock", false));
        int[] icons = {R.id.img_theme, R.id.img_security, R.id.img_wallapernext, R.id.img_appearance, R.id.img_setting};
        Class<?>[] screens = {IOSThemeActivity.class, IOSSecurityActivity.class, IOSSelectWallpaperActivity.class,
                IOSAppearanceActivity.class, SettingActivity.class};
        // icons and screens pair by index; each started intent is taken off the queue, so every
        // pass reads only its own click.
        for (int i = 0; i < icons.length; i++) {
            home.findViewById(icons[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(home));
        }
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), nextScreen(home));
    }

    /** The switch icon follows the saved flag, and each tap inverts flag, icon and service. */
    @Test
    public void lockSwitchFlipsFlagIconAndService() throws Exception {
        Activity home = home();
        assertEquals(R.drawable.ico_off, icon(home));
        home.findViewById(R.id.screenlockstatusswitch).performClick();
        assertEquals(R.drawable.ico_on, icon(home));
        // The started service is taken off the queue here, so after the second tap an empty peek
        // means the off tap started nothing.
        assertEquals(IOSActiveLockService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        home.findViewById(R.id.screenlockstatusswitch).performClick();
        assertFalse(prefs.getBoolean("sb_enable_screen_lock", true));
        assertEquals(R.drawable.ico_off, icon(home));
        assertEquals(IOSActiveLockService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertNull(app.peekNextStartedService());
    }

    /** A denied permission request (code 3) leaves the lock off; a granted one turns it on. */
    @Test
    public void deniedPermissionLeavesLockOff() throws Exception {
        Activity home = home();
        String[] asked = {"android.permission.READ_PHONE_STATE"};
        // Request code 3 with one denied result must leave the flag false and start no service;
        // the same request granted turns the flag on.
        home.onRequestPermissionsResult(3, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(prefs.getBoolean("sb_enable_screen_lock", false));
        assertNull(app.peekNextStartedService());
        home.onRequestPermissionsResult(3, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(prefs.getBoolean("sb_enable_screen_lock", false));
    }

    /** A saved "on" shows ico_on when home opens. */
    @Test
    public void savedLockOnShowsOnIcon() throws Exception {
        // commit() writes before home opens, so the screen reads true when it starts.
        prefs.edit().putBoolean("sb_enable_screen_lock", true).commit();
        assertEquals(R.drawable.ico_on, icon(home()));
    }
}
