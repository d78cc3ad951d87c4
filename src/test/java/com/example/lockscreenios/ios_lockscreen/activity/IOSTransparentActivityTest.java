/*
 * Tests the transparent launcher screen. It takes an ACTIVITY_CALL code, starts a service with
 * needUnlock, opens one system screen per code, and restores the lock when the user leaves through
 * the home, recents or assist keys. setUp grants the overlay permission, points external storage
 * into the app's files directory, and registers a fake media provider that records inserted rows,
 * so the camera path can be checked. The lock tests drive an IOSLockService through LockOverlay,
 * hand it the intents the screen starts, and check that the overlay is hidden and then shown
 * again.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import common.AppPrefs;

import com.appsstudio.lockscreen.inotify.Host;
import com.example.lockscreenios.ios_lockscreen.service.IOSLockService;
import com.example.lockscreenios.ios_lockscreen.service.LockOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IOSTransparentActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rows inserted into the fake media provider, in order; each returned URI ends in the row's
     * 1-based position.
     */
    private final List<ContentValues> mediaRows = new ArrayList<>();

    @Before
    public void setUp() {
        // The code under test sees the overlay permission as granted.
        ShadowSettings.setCanDrawOverlays(true);
        File storage = new File(app.getFilesDir(), "storage");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // The storage root and the public directories both point at one folder under the app's
        // files directory.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        // File provider roots are cleared both before and after each test, so roots set up in one
        // test never carry into the next.
        Host.clearFileProviderRoots();
        // Registered under the "media" authority so media inserts reach this stub; only insert
        // does any work.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
            public Uri insert(Uri uri, ContentValues values) {
                mediaRows.add(values);
                // The first insert returns id 1, the second id 2.
                return ContentUris.withAppendedId(uri, mediaRows.size());
            }
        });
    }

    @After
    public void tearDown() {
        // Resets the static calculatorIntent, so a value set in one test never reaches the next.
        AppPrefs.calculatorIntent = null;
        Host.clearFileProviderRoots();
    }

    /**
     * Starts the screen with the given code and requires that it started a service with needUnlock
     * true. The activity is returned so its other started intents can be read.
     */
    private Activity open(int code) throws Exception {
        Activity screen = Host.start(new Intent(app, IOSTransparentActivity.class).putExtra("ACTIVITY_CALL", code));
        assertTrue(shadowOf(screen).getNextStartedService().getBooleanExtra("needUnlock", false));
        return screen;
    }

    // Codes 1-6 open dialer, camera (photo file through the provider), calculator, alarm, wireless and airplane settings; 8 opens nothing.
    // Without a calculator, code 3 searches the store for one: in its app, else on its web page.
    // Without a camera app, code 2 restores the lock and closes.
    @Test
    public void codesOpenTheirScreens() throws Exception {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Nothing resolves IMAGE_CAPTURE yet, so code 2 finishes and asks the service, with
        // needLayout, to show the lock again.
        Activity noCamera = open(2);
        assertTrue(noCamera.isFinishing());
        assertTrue(shadowOf(noCamera).getNextStartedService().getBooleanExtra("needLayout", false));
        // No calculator is installed, so code 3 searches the store for "Calculator"; with
        // activities unchecked the store-app intent starts.
        assertEquals("Calculator", shadowOf(open(3)).getNextStartedActivity().getData().getQueryParameter("q"));
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=Calculator"));
        packages.addResolveInfoForIntent(web, new ResolveInfo());
        // checkActivities(true) makes starting an unresolved intent throw; only the web search
        // resolves, so code 3 falls back to the web page.
        shadowOf(app).checkActivities(true);
        assertEquals(web.getData(), shadowOf(open(3)).getNextStartedActivity().getData());
        // Turned off again so the dialer and settings intents of later codes start without
        // registered handlers.
        shadowOf(app).checkActivities(false);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // A camera activity now resolves IMAGE_CAPTURE, so code 2 takes the capture path.
        packages.addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
        ComponentName main = new ComponentName("com.example.calculator", "com.example.calculator.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity in another package stands as the installed calculator that code 3
        // must target.
        packages.addIntentFilterForActivity(main, launcher);

        // Expected action per code at index code - 1; code 3 launches the calculator with
        // ACTION_MAIN.
        String[] actions = {"com.android.phone.EmergencyDialer.DIAL", "android.media.action.IMAGE_CAPTURE", Intent.ACTION_MAIN,
                "android.intent.action.SET_ALARM", "android.settings.WIRELESS_SETTINGS", "android.settings.AIRPLANE_MODE_SETTINGS"};
        for (int code = 1; code <= 6; code++) {
            Intent opened = shadowOf(open(code)).getNextStartedActivity();
            assertEquals(actions[code - 1], opened.getAction());
            if (code == 2) {
                Uri output = opened.getParcelableExtra("output");
                // The capture output is a content URI from the app's own file provider, whose
                // authority is the package name plus ".provider".
                assertEquals(app.getPackageName() + ".provider", output.getAuthority());
                // The media row recorded for the photo has a _data path ending in the URI's last
                // segment, the same file name.
                assertTrue(mediaRows.get(0).getAsString("_data").endsWith(output.getLastPathSegment()));
            } else if (code == 3) {
                assertEquals(main.getPackageName(), opened.getComponent().getPackageName());
            }
        }
        // Code 8 starts no activity and the screen stays open, so it can wait for the system-key
        // broadcasts.
        Activity waiting = open(8);
        assertNull(shadowOf(waiting).getNextStartedActivity());
        assertFalse(waiting.isFinishing());
    }

    // Home from the opened screen closes it and brings the hidden lock back.
    @Test
    public void homeKeyRestoresTheLock() throws Exception {
        ServiceController<IOSLockService> lock = LockOverlay.start("Carrier");
        View overlay = LockOverlay.overlay(lock.get());
        // Drops the services recorded by the lock start, so the next started service is the
        // screen's.
        shadowOf(app).clearStartedServices();
        Activity screen = Host.start(new Intent(app, IOSTransparentActivity.class).putExtra("ACTIVITY_CALL", 8));
        // The screen's needUnlock intent, handed to the running service, hides the overlay.
        lock.withIntent(shadowOf(screen).getNextStartedService()).startCommand(0, 2);
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        // The reason extra of the close-system-dialogs broadcast tells which system key was
        // pressed.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Lets the broadcast reach the screen before its state is checked.
        LockOverlay.idle(50);
        assertTrue(screen.isFinishing());
        // The service intent the screen sent on home makes the overlay visible again.
        lock.withIntent(shadowOf(screen).getNextStartedService()).startCommand(0, 3);
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    // Recents and assist also restore the lock and close; other reasons leave the screen open.
    @Test
    public void recentsAndAssistRestoreOtherReasonsDoNot() throws Exception {
        for (String reason : new String[]{"recentapps", "assist", "dream"}) {
            Activity screen = open(8);
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            LockOverlay.idle(10);
            // "dream" stands for any other reason: only recentapps and assist, like homekey,
            // restore the lock and close.
            boolean restores = !reason.equals("dream");
            // The reason is the assertion message, so a failure names the case.
            assertEquals(reason, restores, screen.isFinishing());
            assertEquals(reason, restores, shadowOf(screen).getNextStartedService() != null);
        }
    }
}
