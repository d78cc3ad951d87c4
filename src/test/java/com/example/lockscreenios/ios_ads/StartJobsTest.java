/*
 * Robolectric tests that walk the app's start flow one job at a time: splash, start screen,
 * permission request, tips, exit screen and app-open ad. The helpers read the "myPref" file, start
 * activities directly and name what an activity asked to open. resetState runs both before and
 * after each test. It clears the static fields of ActivityHelper and AppOpenManager, the MobileAds
 * fill switch and the settings-file property, so ad or config state set in one test cannot carry
 * into the next.
 */
package com.example.lockscreenios.ios_ads;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.appsstudio.lockscreen.inotify.Host;
import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_activity.PermissionActivity;
import com.example.lockscreenios.ios_activity.TipsSliderActivity;
import com.example.lockscreenios.ios_lockscreen.activity.IOSMainActivity;
import com.google.android.gms.ads.MobileAds;

import common.ActivityHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * The order matters: the permission test compares it as a list with the order the screen
     * requested.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    static SharedPreferences prefs() {
        return Host.context().getSharedPreferences("myPref", 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity open(Class<? extends Activity> cls) throws Exception {
        return Host.start(new Intent(Host.context(), cls));
    }

    /**
     * Consumes the next recorded start and reduces it to a short name. An intent naming
     * ...ios_ads.MyAppsActivity gives "MyAppsActivity", because the regex removes everything up to
     * the last dot. An implicit intent gives its action, and no start gives null.
     */
    static String opened(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return intent == null ? null : intent.getAction();
        }
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static String saved() {
        SharedPreferences p = prefs();
        // Joins eleven values with "|" in a fixed order and uses null or -1 for missing keys, so
        // one assertEquals checks them all and shows which one is absent.
        return p.getString("fullShowSequence", null) + "|" + p.getInt("fullShowValue", -1) + "|"
                + p.getInt("nativeShowValue", -1) + "|" + p.getInt("appVersionCode", -1) + "|"
                + p.getInt("updateApp", -1) + "|" + p.getInt("show_tips", -1) + "|" + p.getString("qureka_link", null) + "|"
                + p.getString("google_fullscreen_id", null) + "|" + p.getString("google_banner_id", null) + "|"
                + p.getString("google_native_advanced_id", null) + "|" + p.getString("google_app_open_id", null);
    }

    static void returnToForeground() {
        // The process lifecycle is a LifecycleRegistry, so a stop followed by a start acts out
        // leaving the app and coming back.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    /**
     * Running at both ends also leaves a clean state for test classes that run afterwards.
     */
    @Before
    @After
    public void reset() {
        resetState();
    }

    static void resetState() {
        // Runs pending main-looper work first, so it cannot set the statics again after they are
        // cleared.
        idle();
        // Keeps a later splash from reading the temporary file that an earlier test pointed to.
        System.clearProperty("firebase.database.file");
        MobileAds.setFillForTests(false);
        ActivityHelper.config = null;
        ActivityHelper.activity = null;
        ActivityHelper.interstitialAd = null;
        AppOpenManager.isShowingAd = false;
        AppOpenManager.isLoadingAd = false;
    }

    /** Job 1: the splash saves the remote settings file into myPref and opens MyAppsActivity after 2.5 s. */
    @Test
    public void splashSavesRemoteSettingsAndOpensStartScreenAfterDelay() throws Exception {
        File file = File.createTempFile("settings", ".json");
        try (FileWriter out = new FileWriter(file)) {
            out.write("{\"fullShowSequence\":\"a-g\",\"fullShowValue\":3,\"nativeShowValue\":4,\"appVersionCode\":12,"
                    + "\"updateApp\":1,\"show_tips\":1,\"qureka_link\":\"https://q.example\",\"google_fullscreen_id\":\"fs\","
                    + "\"google_banner_id\":\"bn\",\"google_native_advanced_id\":\"na\",\"google_app_open_id\":\"ao\"}");
        }
        // The splash takes its remote settings from the file this property names.
        System.setProperty("firebase.database.file", file.getPath());
        Host.setupProviders();
        Activity splash = Host.launch();
        // At 2400 ms the settings are already saved but nothing has opened; another 100 ms reaches
        // the 2.5 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(2400, TimeUnit.MILLISECONDS);
        // The expected string follows the key order of saved().
        assertEquals("a-g|3|4|12|1|1|https://q.example|fs|bn|na|ao", saved());
        assertNull(opened(splash));
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals("MyAppsActivity", opened(splash));
        assertTrue(splash.isFinishing());
    }

    /** Job 2: the start screen lists other apps (store page), opens the configured gift link and routes Start. */
    @Test
    public void startScreenOpensStorePageGiftLinkAndStartRoute() throws Exception {
        prefs().edit().putString("qureka_link", "https://quiz.example").commit();
        Activity apps = open(MyAppsActivity.class);
        idle();
        RecyclerView list = apps.findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        // The child at index 1 is the second entry; its click opens that app's store page.
        list.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.djstudiomixerplayer", shadowOf(apps).getNextStartedActivity().getDataString());
        apps.findViewById(R.id.iv_gift).performClick();
        assertEquals("https://quiz.example", shadowOf(apps).getNextStartedActivity().getDataString());
        apps.findViewById(R.id.tv_start).performClick();
        assertEquals("PermissionActivity", opened(apps));
    }

    /** Job 3: PermissionActivity asks for the four permissions and opens the tips once they are granted. */
    @Test
    public void permissionScreenAsksFourPermissionsThenOpensTips() throws Exception {
        Activity screen = open(PermissionActivity.class);
        // All four permissions are asked in a single request, in the order of PERMISSIONS.
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        // The request appears as an implicit intent with the permission-request action, so opened
        // returns that action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, opened(screen));
        // The permissions are granted before the result is delivered with request code 1 and all
        // zeros, which is PERMISSION_GRANTED for each.
        shadowOf((Application) Host.context()).grantPermissions(PERMISSIONS);
        screen.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0, 0});
        assertEquals("TipsSliderActivity", opened(screen));
        assertTrue(screen.isFinishing());
    }

    /** Job 4: each tip's button turns the page; the last marks OnlyFirstTime and opens home. */
    @Test
    public void tipsPagesLeadToHomeAndMarkFirstRunDone() throws Exception {
        Activity tips = open(TipsSliderActivity.class);
        ViewPager pager = tips.findViewById(R.id.tips_pager);
        // A ViewPager keeps neighbouring pages as children, so child order is not the page index;
        // the loop clicks the child whose text matches the current tip.
        for (int page = 0; page < TipsSliderActivity.TIPS.length; page++) {
            assertEquals(page, pager.getCurrentItem());
            // The flag stays unset on every page until the last button is clicked.
            assertFalse(prefs().getBoolean("OnlyFirstTime", false));
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (((TextView) child.findViewById(R.id.tv_tip)).getText().equals(TipsSliderActivity.TIPS[page])) {
                    child.findViewById(R.id.btn_tip_next).performClick();
                }
            }
            // Lets the page change finish before the next page index is checked.
            idle();
        }
        assertTrue(prefs().getBoolean("OnlyFirstTime", false));
        assertEquals("IOSMainActivity", opened(tips));
    }

    /** Job 6: back on home opens ExitActivity with the apps list; no and yes both close it. */
    @Test
    public void exitScreenFromHomeBackListsAppsAndClosesOnNoOrYes() throws Exception {
        Activity home = open(IOSMainActivity.class);
        home.onBackPressed();
        Activity exit = Host.next(home);
        assertTrue(exit instanceof ExitActivity);
        assertEquals(4, ((RecyclerView) exit.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        exit.findViewById(R.id.ly_no).performClick();
        assertTrue(exit.isFinishing());
        // The "no" path already finished the first screen, so a new one is opened directly to
        // check "yes".
        Activity again = open(ExitActivity.class);
        assertFalse(again.isFinishing());
        again.findViewById(R.id.ly_yes).performClick();
        assertTrue(again.isFinishing());
    }

    /** Job 26: an app-open ad loaded at start shows when the app returns to the foreground. */
    @Test
    public void appOpenAdShowsOnReturnToForeground() throws Exception {
        // Fill is on only while the start screen loads the ad; turning it off afterwards means
        // only the ad already loaded can be shown.
        MobileAds.setFillForTests(true);
        prefs().edit().putString("google_app_open_id", "open-id").commit();
        open(MyAppsActivity.class);
        idle();
        MobileAds.setFillForTests(false);
        assertFalse(AppOpenManager.isShowingAd);
        returnToForeground();
        // Coming back to the foreground shows the ad that was loaded at start.
        assertTrue(AppOpenManager.isShowingAd);
        idle();
        // The showing flag clears once the pending main-looper work has run.
        assertFalse(AppOpenManager.isShowingAd);
    }
}
