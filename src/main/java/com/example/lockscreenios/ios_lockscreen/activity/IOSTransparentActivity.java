/*
 * An invisible activity started from the lock screen to open another screen, chosen by the
 * "ACTIVITY_CALL" extra. The choices are the emergency dialer, the camera, a calculator, the alarm
 * setter, or the wireless or airplane settings. onCreate starts IOSLockService with "needUnlock"
 * and registers a HomeWatcher receiver before opening the chosen screen. Pressing home or recents,
 * restarting, or resuming after a pause all end in restoreLockAndFinish. That method unregisters
 * the receiver, starts IOSLockService with "needLayout", and finishes. The camera path also adds a
 * media-store row for the photo file before it exists, and onResume deletes that row if no file
 * was written.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.lockscreen.player.HomeWatcher;

import common.AppPrefs;

import com.example.lockscreenios.ios_lockscreen.service.IOSLockService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("LongLogTag")
public class IOSTransparentActivity extends Activity {
    /**
     * Set only by the camera case and left null by every other case. onResume uses it to remove or
     * scan the photo entry.
     */
    public String capturedPhotoPath;
    public HomeWatcher homeKeyWatcher;
    /**
     * Set in onPause. It makes the first onResume after onCreate do nothing, so the activity only
     * closes when the user comes back from the screen it opened.
     */
    public boolean paused = false;

    /**
     * The row is added right after the camera starts, so "_data" points at a file that may not
     * exist yet.
     */
    public void insertImageToMediaStore(String path) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("mime_type", "image/jpeg");
        contentValues.put("_data", path);
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    @SuppressLint({"WrongConstant", "LongLogTag"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = new Intent(IOSTransparentActivity.this, IOSLockService.class);
        intent.putExtra("needUnlock", true);
        // Below API 23 the overlay permission is granted at install, so only newer versions need
        // Settings.canDrawOverlays. Without the permission, the service is not started and the
        // case is only logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            startService(intent);
        } else {
            Log.i("IOSTransparentActivity", " need permission to show lock screen");
        }
        Log.i("IOSTransparentActivity", "onCreate");
        this.homeKeyWatcher = new HomeWatcher(this);
        // Each of the three callbacks ends in restoreLockAndFinish, so leaving via home, a long
        // home press or recents brings the lock back.
        this.homeKeyWatcher.listener = new HomeWatcher.HomeListener() {
            @Override
            public void onHomePressed() {
                Log.i("IOSTransparentActivity", "onHomePressed");
                restoreLockAndFinish();
            }

            @Override
            public void onHomeLongPressed() {
                Log.i("IOSTransparentActivity", "onHomePressed");
                restoreLockAndFinish();
            }

            @Override
            public void onRecentPressed() {
                Log.i("IOSTransparentActivity", "onRecentPressed");
                restoreLockAndFinish();
            }
        };
        this.homeKeyWatcher.receiver = this.homeKeyWatcher.new HomeReceiver();
        if (this.homeKeyWatcher.receiver != null) {
            // The receiver is registered on the watcher's context with its filter. onDestroy and
            // restoreLockAndFinish unregister it and set it to null, so it is never unregistered
            // twice.
            this.homeKeyWatcher.context.registerReceiver(this.homeKeyWatcher.receiver, this.homeKeyWatcher.filter);
        }
        capturedPhotoPath = null;
        // Opens the screen requested from the lock screen
        switch (getIntent().getIntExtra("ACTIVITY_CALL", 0)) {
            case 1:
                Intent dialerIntent = new Intent("com.android.phone.EmergencyDialer.DIAL");
                startActivity(dialerIntent);
                return;
            case 2:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    // The file name is "JPEG_" plus the time formatted as yyyyMMdd_HHmmss plus
                    // ".jpg", placed in the public Pictures directory.
                    File photoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), new StringBuilder().append("JPEG_").append(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())).append(".jpg").toString());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, new StringBuilder().append(getApplicationContext().getPackageName()).append(".provider").toString(), photoFile));
                    } else {
                        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }
                    // The path is saved before the camera opens so that onResume can check whether
                    // a photo was actually written.
                    capturedPhotoPath = photoFile.getAbsolutePath();
                    startActivity(cameraIntent);
                    insertImageToMediaStore(capturedPhotoPath);
                    return;
                }
                // No camera app: the lock comes back at once.
                restoreLockAndFinish();
                return;
            case 3:
                PackageManager packageManager = getPackageManager();
                // The cached calculator intent is kept only while it still resolves to an exported activity
                if (AppPrefs.calculatorIntent != null) {
                    try {
                        ActivityInfo resolveActivityInfo = AppPrefs.calculatorIntent.resolveActivityInfo(packageManager, AppPrefs.calculatorIntent.getFlags());
                        if (resolveActivityInfo == null || !resolveActivityInfo.exported) {
                            AppPrefs.calculatorIntent = null;
                        }
                    } catch (Exception e) {
                        AppPrefs.calculatorIntent = null;
                    }
                }
                // Falls back to the first installed package whose lowercased name contains
                // "calcul". For example, a name containing "Calculator" matches because of the
                // lowercasing. If that package has no launch intent, the loop still stops and the
                // intent stays null, so the store search is opened instead.
                if (AppPrefs.calculatorIntent == null) {
                    List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
                    for (PackageInfo packageInfo : installedPackages) {
                        if (packageInfo.packageName.toString().toLowerCase().contains("calcul")) {
                            AppPrefs.calculatorIntent = packageManager.getLaunchIntentForPackage(packageInfo.packageName);
                            break;
                        }
                    }
                }
                // With no calculator found, a store search is tried first in the store app and
                // then on the web. Any other failure brings the lock back. After a successful
                // store start the activity stays open until the user returns.
                if (AppPrefs.calculatorIntent == null) {
                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=Calculator"));
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException e) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=Calculator"));
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(webIntent);
                    } catch (Exception e) {
                        restoreLockAndFinish();
                        return;
                    }
                }
                if (AppPrefs.calculatorIntent != null) {
                    try {
                        // The cached intent gets these flags each time it is used. If starting it
                        // throws, the lock is restored instead of leaving this invisible screen
                        // open.
                        AppPrefs.calculatorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(AppPrefs.calculatorIntent);
                        return;
                    } catch (Exception e) {
                        restoreLockAndFinish();
                        return;
                    }
                }
                return;
            case 4:
                // The alarm and settings cases only start their screen and return. The activity
                // stays open until onRestart, onResume after a pause, or a home or recents press
                // closes it.
                Intent alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
                alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(alarmIntent);
                return;
            case 5:
                Intent wirelessIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                wirelessIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(wirelessIntent);
                return;
            case 6:
                Intent airplaneIntent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                airplaneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(airplaneIntent);
                return;
            // Opens nothing and leaves the activity open. It closes only through the home watcher
            // or a later restart or resume.
            case 8:
                return;
            default:
                restoreLockAndFinish();
                return;
        }
    }

    @SuppressLint({"LongLogTag"})
    public void onDestroy() {
        super.onDestroy();
        Log.i("IOSTransparentActivity", "onDestroy");
        HomeWatcher homeWatcher = this.homeKeyWatcher;
        if (homeWatcher.receiver != null) {
            homeWatcher.context.unregisterReceiver(homeWatcher.receiver);
            homeWatcher.receiver = null;
        }
    }

    @SuppressLint({"LongLogTag"})
    public void onPause() {
        super.onPause();
        Log.i("IOSTransparentActivity", "onPause");
        this.paused = true;
    }

    @SuppressLint({"LongLogTag"})
    public void onRestart() {
        super.onRestart();
        Log.i("IOSTransparentActivity", "onRestart");
        restoreLockAndFinish();
    }

    @SuppressLint({"LongLogTag"})
    public void onResume() {
        super.onResume();
        Log.i("IOSTransparentActivity", "onResume");
        // Checks paused so that the resume right after onCreate is skipped, and only a return from
        // another screen closes the activity.
        if (this.paused) {
            // Backing out of the camera writes no photo, so the row added for it goes again.
            if (this.capturedPhotoPath != null && !new File(this.capturedPhotoPath).exists()) {
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{this.capturedPhotoPath});
            }
            if (this.capturedPhotoPath != null) {
                // Asks the media scanner to index the file. The callback only logs the scanned
                // path.
                MediaScannerConnection.scanFile(this, new String[]{this.capturedPhotoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("IOSTransparentActivity", "Scanned " + path);
                    }
                });
            }
            restoreLockAndFinish();
        }
    }

    @SuppressLint({"LongLogTag"})
    public void restoreLockAndFinish() {
        HomeWatcher homeWatcher = this.homeKeyWatcher;
        if (homeWatcher.receiver != null) {
            homeWatcher.context.unregisterReceiver(homeWatcher.receiver);
            homeWatcher.receiver = null;
        }
        Intent intent = new Intent(this, IOSLockService.class);
        // The service is started here with "needLayout", while onCreate started it with
        // "needUnlock". The same overlay check applies.
        intent.putExtra("needLayout", true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            startService(intent);
        } else {
            Log.i("IOSTransparentActivity", " need permission to show lock screen");
        }
        Log.i("IOSTransparentActivity", "finish ");
        finish();
    }
}
