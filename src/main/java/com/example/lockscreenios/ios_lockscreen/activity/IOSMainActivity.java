/*
 * Acts as the app's main menu: it decodes every image in the assets "wallpaper" folder into
 * drawables, wires five icons to their screens through ActivityHelper.startActivityWithAd, and
 * drives the lock-screen switch. The switch state is "sb_enable_screen_lock" in the
 * "lockscreen_setting" preferences. Three paths flip it the same way: a tap, an activity result
 * with request code 250, and a permission result with code 3. Turning it on starts
 * IOSActiveLockService. Turning it off stops the service and asks for the system keyguard back.
 * Each path reads the stored flag first, so the three stay in step.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import common.ActivityHelper;
import common.BaseActivity;

import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_activity.SettingActivity;
import com.example.lockscreenios.ios_ads.ExitActivity;
import com.example.lockscreenios.ios_lockscreen.service.IOSActiveLockService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class IOSMainActivity extends BaseActivity {

    public ImageView wallpaperIcon;
    public ImageView screenLockSwitch;

    public ImageView themeIcon;
    public ImageView securityIcon;
    public ImageView appearanceIcon;

    public ImageView settingIcon;
    /**
     * Points at the activity most recently created; onCreate assigns it before any view is looked
     * up.
     */
    public static IOSMainActivity instance;
    /**
     * File names listed from the assets "wallpaper" folder, in the order the asset manager returns
     * them.
     */
    public ArrayList<String> wallpaperNames;
    /**
     * Drawables decoded from those files. A file that throws on open is skipped, so an index here
     * matches wallpaperNames only when every file opened.
     */
    public ArrayList<Drawable> wallpapers = new ArrayList<>();

    /**
     * Both are assigned in onCreate. The one editor is shared by all three toggle paths, and each
     * change is written with apply, which saves in the background.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Treats request code 250 as a lock toggle and ignores resultCode and data, so a cancelled
     * result still flips the state. Example: with the stored flag true, the service stops and the
     * flag becomes false; with it false or absent, the service starts and the flag becomes true.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 250:
                if (this.preferences.getBoolean("sb_enable_screen_lock", false)) {
                    // Stops the service, then requests the system keyguard back through a
                    // KeyguardLock tagged "IN", so the device's own lock returns while this one is
                    // off.
                    stopService(new Intent(this, IOSActiveLockService.class));
                    ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("IN").reenableKeyguard();
                    this.screenLockSwitch.setImageResource(R.drawable.ico_off);
                    this.editor.putBoolean("sb_enable_screen_lock", false);
                    this.editor.apply();
                    return;
                } else {
                    startService(new Intent(this, IOSActiveLockService.class));
                    this.editor.putBoolean("sb_enable_screen_lock", true);
                    this.screenLockSwitch.setImageResource(R.drawable.ico_on);
                    this.editor.apply();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Opens the exit screen instead of leaving; super.onBackPressed is not called, so this
     * activity is not finished here.
     */
    public void onBackPressed() {
        ActivityHelper.startActivityWithAd(this, new Intent(this, ExitActivity.class));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ios_main);

        ActivityHelper.init(this);

        instance = this;
        wallpaperIcon = (ImageView) findViewById(R.id.img_wallapernext);
        themeIcon = (ImageView) findViewById(R.id.img_theme);
        ImageView menuIcon = (ImageView) findViewById(R.id.IV_Menu);
        securityIcon = (ImageView) findViewById(R.id.img_security);
        appearanceIcon = (ImageView) findViewById(R.id.img_appearance);
        settingIcon = (ImageView) findViewById(R.id.img_setting);
        // Starts empty so that if listing the folder throws, both wallpaper lists stay empty
        // rather than null.
        String[] files = new String[0];
        try {
            files = getAssets().list("wallpaper");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.wallpaperNames = new ArrayList<>(Arrays.asList(files));
        for (int i = 0; i < this.wallpaperNames.size(); i++) {
            // try-with-resources closes each asset stream whether or not decoding succeeds.
            try (InputStream stream = getAssets().open("wallpaper/" + this.wallpaperNames.get(i))) {
                this.wallpapers.add(Drawable.createFromStream(stream, null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Each menu icon opens its screen through the same ad helper, and this activity stays in
        // the back stack.
        this.themeIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent launchIntent = new Intent(IOSMainActivity.this, IOSThemeActivity.class);
                ActivityHelper.startActivityWithAd(IOSMainActivity.this, launchIntent);

            }
        });
        this.securityIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent launchIntent = new Intent(IOSMainActivity.this, IOSSecurityActivity.class);
                ActivityHelper.startActivityWithAd(IOSMainActivity.this, launchIntent);
            }
        });
        this.wallpaperIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent launchIntent = new Intent(IOSMainActivity.this, IOSSelectWallpaperActivity.class);
                ActivityHelper.startActivityWithAd(IOSMainActivity.this, launchIntent);
            }
        });
        this.appearanceIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent launchIntent = new Intent(IOSMainActivity.this, IOSAppearanceActivity.class);
                ActivityHelper.startActivityWithAd(IOSMainActivity.this, launchIntent);
            }
        });
        this.settingIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent launchIntent = new Intent(IOSMainActivity.this, SettingActivity.class);
                ActivityHelper.startActivityWithAd(IOSMainActivity.this, launchIntent);
            }
        });
        // Mode 0 is MODE_PRIVATE. The listeners above touch preferences only when clicked, which
        // happens after onCreate returns, so assigning it here is early enough.
        this.preferences = getSharedPreferences("lockscreen_setting", 0);
        this.editor = this.preferences.edit();
        this.screenLockSwitch = (ImageView) findViewById(R.id.screenlockstatusswitch);
        // The icon mirrors the stored flag, and a missing key counts as off.
        if (this.preferences.getBoolean("sb_enable_screen_lock", false)) {
            this.screenLockSwitch.setImageResource(R.drawable.ico_on);
        } else {
            this.screenLockSwitch.setImageResource(R.drawable.ico_off);
        }
        this.screenLockSwitch.setOnClickListener(new OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                // The flag is read on every tap instead of cached, because the two result
                // callbacks may have changed it.
                if (IOSMainActivity.this.preferences.getBoolean("sb_enable_screen_lock", false)) {
                    IOSMainActivity.this.stopService(new Intent(IOSMainActivity.this, IOSActiveLockService.class));
                    ((KeyguardManager) IOSMainActivity.this.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("IN").reenableKeyguard();
                    IOSMainActivity.this.screenLockSwitch.setImageResource(R.drawable.ico_off);
                    IOSMainActivity.this.editor.putBoolean("sb_enable_screen_lock", false);
                    IOSMainActivity.this.editor.apply();
                    return;
                }
                IOSMainActivity.this.startService(new Intent(IOSMainActivity.this, IOSActiveLockService.class));
                IOSMainActivity.this.editor.putBoolean("sb_enable_screen_lock", true);
                IOSMainActivity.this.screenLockSwitch.setImageResource(R.drawable.ico_on);
                IOSMainActivity.this.editor.apply();
            }
        });



    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Request code 3 flips the lock state the same way a switch tap does, except that the
            // lock is turned on only when every requested permission was granted.
            case 3:
                // Turning the lock off needs no permission check, so it happens whatever
                // grantResults holds.
                if (this.preferences.getBoolean("sb_enable_screen_lock", false)) {
                    stopService(new Intent(this, IOSActiveLockService.class));
                    ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("IN").reenableKeyguard();
                    this.screenLockSwitch.setImageResource(R.drawable.ico_off);
                    this.editor.putBoolean("sb_enable_screen_lock", false);
                    this.editor.apply();
                    return;
                }
                // Starts false for an empty array, which a cancelled request delivers, then ANDs
                // in each result. Example: {PERMISSION_GRANTED, PERMISSION_DENIED} gives false.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                // If any permission was refused, the flag stays false and the icon is left
                // unchanged.
                if (!granted) {
                    return;
                }
                startService(new Intent(this, IOSActiveLockService.class));
                this.editor.putBoolean("sb_enable_screen_lock", true);
                this.screenLockSwitch.setImageResource(R.drawable.ico_on);
                this.editor.apply();
                return;

            default:
                return;
        }
    }
}
