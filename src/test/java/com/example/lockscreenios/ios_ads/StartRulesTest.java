/*
 * Robolectric tests that drive the start screen, splash, settings loading and ad flow through
 * helpers shared with StartJobsTest, checking which activity each step launches and what is left
 * in preferences and in AppOpenManager's static flags. Each test opens screens with open(), runs
 * queued main-looper work with idle(), and reads the launched screen's simple class name back with
 * opened(). Ad fill, AppOpenManager flags and saved preferences all outlive a single activity, so
 * reset() clears shared state around every test.
 */
package com.example.lockscreenios.ios_ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.appsstudio.lockscreen.inotify.Host;
import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.activity.IOSMainActivity;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static com.example.lockscreenios.ios_ads.StartJobsTest.PERMISSIONS;
import static com.example.lockscreenios.ios_ads.StartJobsTest.idle;
import static com.example.lockscreenios.ios_ads.StartJobsTest.open;
import static com.example.lockscreenios.ios_ads.StartJobsTest.opened;
import static com.example.lockscreenios.ios_ads.StartJobsTest.prefs;
import static com.example.lockscreenios.ios_ads.StartJobsTest.returnToForeground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @Before
    @After
    public void reset() {
        StartJobsTest.resetState();
    }

    /**
     * A fresh MyAppsActivity is opened on every call, so a test can change permissions or
     * preferences between calls and see each change in the route; the finishing assertion makes
     * every start route close MyAppsActivity.
     */
    private String startRoute() throws Exception {
        Activity apps = open(MyAppsActivity.class);
        apps.findViewById(R.id.tv_start).performClick();
        String route = opened(apps);
        assertTrue(apps.isFinishing());
        return route;
    }

    /** Start: a missing permission leads to PermissionActivity; granted, tips until OnlyFirstTime, then home unless show_tips is 1. */
    @Test
    public void startRoutesByPermissionsFirstRunAndShowTips() throws Exception {
        Application app = (Application) Host.context();
        // Only the first three entries of PERMISSIONS are granted, so at least one stays missing,
        // which is what sends start to PermissionActivity.
        shadowOf(app).grantPermissions(PERMISSIONS[0], PERMISSIONS[1], PERMISSIONS[2]);
        assertEquals("PermissionActivity", startRoute());
        // With the full array granted the permission branch is passed; OnlyFirstTime is still
        // unset, so the route is the tips slider.
        shadowOf(app).grantPermissions(PERMISSIONS);
        assertEquals("TipsSliderActivity", startRoute());
        // commit() writes synchronously, so the next startRoute reads these values; OnlyFirstTime
        // true together with show_tips 0 is the combination that reaches home.
        prefs().edit().putBoolean("OnlyFirstTime", true).putInt("show_tips", 0).commit();
        assertEquals("IOSMainActivity", startRoute());
        // show_tips 1 sends start back to the tips slider even after the first run.
        prefs().edit().putInt("show_tips", 1).commit();
        assertEquals("TipsSliderActivity", startRoute());
    }

    /** The update dialog shows only when the announced version is above 0 and above the installed one (1). */
    @Test
    public void updateDialogOnlyForNewerAnnouncedVersion() throws Exception {
        // Announced 0 and announced 1 (equal to the installed version) must both leave the
        // shown-dialog list empty; the list is not cleared between rounds, so an empty list after
        // the second open also proves the first showed nothing.
        for (int announced : new int[]{0, 1}) {
            prefs().edit().putInt("appVersionCode", announced).commit();
            open(MyAppsActivity.class);
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        }
        // 2 is greater than both 0 and the installed 1, so this is the one round expected to show
        // the dialog.
        prefs().edit().putInt("appVersionCode", 2).commit();
        open(MyAppsActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The check is containment, so other texts collected from the decor view may sit alongside
        // the title.
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("Update available"));
    }

    /** Without the settings file every listener is cancelled and the defaults are saved. */
    @Test
    public void cancelledSettingsSaveTheDefaults() throws Exception {
        // No settings file property is set here; idle() lets the cancelled listeners run and save
        // before saved() is read.
        Host.setupProviders();
        Host.launch();
        idle();
        Context c = Host.context();
        // The expected string is the saved values joined by '|': the sequence g-u, the numbers 1,
        // 1, 0, 0, 0, an empty field, then the four ad ids read from string resources, so changing
        // a resource changes this expectation with it.
        assertEquals("g-u|1|1|0|0|0||" + c.getString(R.string.google_fullscreen_id) + "|" + c.getString(R.string.google_banner_id)
                + "|" + c.getString(R.string.google_native_advanced_id) + "|" + c.getString(R.string.google_app_open_id),
                StartJobsTest.saved());
    }

    /** Numeric settings absent or null in the file are skipped, so the readers' defaults stay; the rest is saved. */
    @Test
    public void absentNumericSettingsAreSkipped() throws Exception {
        // The file holds only fullShowSequence and an explicit null updateApp; every numeric key
        // is absent.
        File file = File.createTempFile("settings", ".json");
        Files.write(file.toPath(), "{\"fullShowSequence\":\"a-g\",\"updateApp\":null}".getBytes());
        // The property is set before setupProviders and launch so the settings load reads this
        // file.
        System.setProperty("firebase.database.file", file.getPath());
        Host.setupProviders();
        Host.launch();
        idle();
        // Unlike the cancelled case, the sequence comes from the file, the five numbers stay at -1
        // and the remaining fields are saved as the text null.
        assertEquals("a-g|-1|-1|-1|-1|-1|null|null|null|null|null", StartJobsTest.saved());
    }

    /** Offline, the splash shows the no-internet dialog and stays; its close icon retries and, online, moves on. */
    @Test
    public void offlineSplashShowsNoInternetDialogAndCloseRetries() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) Host.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current active network is kept so it can be restored later; setting null makes the
        // splash see no connection.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        Host.setupProviders();
        Activity splash = Host.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Five seconds of looper time pass without navigation, showing no timer moves the splash
        // on while it is offline.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(opened(splash));
        // Connectivity is restored before the close tap so the retry finds a network.
        shadowOf(manager).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        idle();
        // The extra 2.5 seconds lets the delayed move on run; if the splash waits longer than
        // that, opened() returns null here.
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        assertEquals("MyAppsActivity", opened(splash));
    }

    /** A filled full-screen ad shows before the intent starts; only finish_activity closes the caller. */
    @Test
    public void fullScreenAdShowsBeforeStartAndFinishActivityClosesCaller() throws Exception {
        // With fill on, ad loads succeed, and the saved full-screen id lets MyAppsActivity load an
        // ad during the first idle().
        MobileAds.setFillForTests(true);
        prefs().edit().putString("google_fullscreen_id", "full-id").commit();
        Activity apps = open(MyAppsActivity.class);
        idle();
        apps.findViewById(R.id.tv_start).performClick();
        // Right after the tap nothing has been started: the ad is showing and the start waits for
        // it, and the next idle() lets the ad end and the start go ahead.
        assertNull(shadowOf(apps).peekNextStartedActivity());
        idle();
        assertEquals("PermissionActivity", opened(apps));
        assertTrue(apps.isFinishing());
        // Home's back press follows the same ad-then-start order, but this caller is expected to
        // stay open.
        Activity home = open(IOSMainActivity.class);
        idle();
        home.onBackPressed();
        assertNull(shadowOf(home).peekNextStartedActivity());
        idle();
        assertEquals("ExitActivity", opened(home));
        assertFalse(home.isFinishing());
    }

    /** ON_START reaches AppOpenManager through its lifecycle adapter and asks the ads stand-in only with an app-open id. */
    @Test
    public void onStartAsksForAppOpenAdOnlyWithAnId() throws Exception {
        // Without an app-open id, returning to the foreground starts no load.
        open(MyAppsActivity.class);
        idle();
        returnToForeground();
        assertFalse(AppOpenManager.isLoadingAd);
        // Once an id is saved, opening the activity alone still starts no load; only
        // returnToForeground sets isLoadingAd, and the following idle() completes the load and
        // clears it.
        prefs().edit().putString("google_app_open_id", "open-id").commit();
        open(MyAppsActivity.class);
        idle();
        assertFalse(AppOpenManager.isLoadingAd);
        returnToForeground();
        assertTrue(AppOpenManager.isLoadingAd);
        idle();
        assertFalse(AppOpenManager.isLoadingAd);
    }

    /** After a shown app-open ad is dismissed it is dropped and another is loaded for the next return. */
    @Test
    public void dismissedAppOpenAdIsClearedAndReloaded() throws Exception {
        // Fill is switched on and off around each step to control which load attempts succeed.
        MobileAds.setFillForTests(true);
        prefs().edit().putString("google_app_open_id", "open-id").commit();
        open(MyAppsActivity.class);
        idle();
        MobileAds.setFillForTests(false);
        // The first return only starts a load, so once idle() completes it nothing is showing yet.
        returnToForeground();
        MobileAds.setFillForTests(true);
        idle();
        assertFalse(AppOpenManager.isShowingAd);
        MobileAds.setFillForTests(false);
        // The second return finds the loaded ad and shows it.
        returnToForeground();
        assertTrue(AppOpenManager.isShowingAd);
        // idle() lets the shown ad end and be dismissed; the third return then has no ad, so
        // nothing is showing and a new load begins.
        idle();
        returnToForeground();
        assertFalse(AppOpenManager.isShowingAd);
        assertTrue(AppOpenManager.isLoadingAd);
    }
}
