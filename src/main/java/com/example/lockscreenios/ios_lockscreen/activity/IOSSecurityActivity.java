/*
 * A settings screen for lock screen security. It shows four on/off image switches, reads their
 * state from the "lockscreen_setting" preferences, and writes each change back through a single
 * shared editor. The unlock-passcode, hide-content and music-control switches first check that
 * both notification listener services are enabled. If either is missing, the switch shows a dialog
 * that leads to the listener settings instead of changing the switch. The simple-passcode switch
 * needs a stored "pass_code". Without one, it launches IOSLockActivity for result, and
 * onActivityResult turns the switch on once a passcode exists.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import common.ActivityHelper;
import common.BaseActivity;

import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.lockview.IOSChangeLockActivity;
import com.example.lockscreenios.ios_lockscreen.lockview.IOSLockActivity;
import com.example.lockscreenios.ios_lockscreen.service.IOSMusicService;
import com.example.lockscreenios.ios_lockscreen.service.IOSNotificationService;

public class IOSSecurityActivity extends BaseActivity {
    public ImageView backImage;
    /**
     * Both the preferences and this editor are created once in onCreate and shared by every click
     * handler, so each handler's apply() writes to the same store.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    public ImageView simplePasscodeSwitch, unlockPasscodeSwitch, hideContentSwitch, musicControlSwitch;
    public RelativeLayout changePasscodeLayout;
    public LinearLayout disableLockscreenLayout;
    // Set while the simple passcode switch is changed from code, so its click handler does nothing
    public boolean updating = false;

    /**
     * Reads the secure setting that lists enabled notification listeners and checks it by
     * substring for each service's flattened component name. The result is true only when both
     * IOSNotificationService and IOSMusicService appear. A null setting counts as not enabled, so
     * a device with no listeners returns false.
     */
    public final boolean areNotificationServicesEnabled() {
        ComponentName notificationComponent =
                new ComponentName(this, IOSNotificationService.class);
        String listenersForNotification = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        boolean notificationEnabled = listenersForNotification != null && listenersForNotification.contains(notificationComponent.flattenToString());

        ComponentName musicComponent =
                new ComponentName(this, IOSMusicService.class);
        String listenersForMusic = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        boolean musicEnabled = listenersForMusic != null && listenersForMusic.contains(musicComponent.flattenToString());
        return notificationEnabled && musicEnabled;
    }

    /**
     * Builds a title-less dialog whose single button closes it and then starts two activities in
     * turn: the system notification-listener settings, then IOSPopupPermissionActivity.
     */
    public void showNotificationAccessDialog() {
        final Dialog dialog = new Dialog(IOSSecurityActivity.this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notificationaccess);
        // The window's own background is made transparent, so only what the dialog layout draws is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.findViewById(R.id.draw_over_other_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the new screens start, so it does not stay on
                // this activity behind them.
                dialog.dismiss();
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                startActivity(new Intent(IOSSecurityActivity.this, IOSPopupPermissionActivity.class));
            }
        });

        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            if (!preferences.getString("pass_code", "").equals("")) {
                preferencesEditor.putBoolean("sb_simple_passcode", true);
                preferencesEditor.apply();
                updating = true;
                simplePasscodeSwitch.setImageResource((R.drawable.ic_ios_button_on));
                updating = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ios_security);


            initWindow();
        ActivityHelper.init(this);
        backImage = findViewById(R.id.imgback);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IOSSecurityActivity.this.onBackPressed();
            }
        });

        // Mode 0 is MODE_PRIVATE. The same "lockscreen_setting" file is read by the theme screen.
        preferences = getSharedPreferences("lockscreen_setting", 0);
        preferencesEditor = preferences.edit();

        changePasscodeLayout = findViewById(R.id.rl_change_passcode);
        changePasscodeLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // An empty "pass_code" means no passcode is stored, so there is nothing to change
                // yet.
                if (preferences.getString("pass_code", "").equals("")) {
                    Toast.makeText(IOSSecurityActivity.this, "Please Set passcode First", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(IOSSecurityActivity.this, IOSChangeLockActivity.class));
                }

            }
        });

        disableLockscreenLayout = findViewById(R.id.rl_disable_lockscreen);
        disableLockscreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the user to the system screen for setting the device password or lock.
                startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
            }
        });

        unlockPasscodeSwitch = findViewById(R.id.sb_unlock_passcode);
        simplePasscodeSwitch = findViewById(R.id.sb_simple_passcode);

        // Each switch image is set from its stored value before its listener is attached. As in the lock,
        // sb_unlock_passcode and sb_hide_content default to true, the other two to false.
        if (preferences.getBoolean("sb_simple_passcode", false)) {
            simplePasscodeSwitch.setImageResource(R.drawable.ic_ios_button_on);
        } else {
            simplePasscodeSwitch.setImageResource(R.drawable.ic_ios_button_off);
        }

        simplePasscodeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There are three cases when not updating. A switch that is on turns off. A switch
                // that is off with no passcode stays off and launches passcode creation. A switch
                // that is off with a stored passcode turns on.
                if (!updating) {
                    if (preferences.getBoolean("sb_simple_passcode", false)) {
                        simplePasscodeSwitch.setImageResource(R.drawable.ic_ios_button_off);
                        preferencesEditor.putBoolean("sb_simple_passcode", false);
                        preferencesEditor.apply();
                    } else if (preferences.getString("pass_code", "").equals("")) {
                        updating = true;
                        simplePasscodeSwitch.setImageResource(R.drawable.ic_ios_button_off);
                        updating = false;
                        Intent intent = new Intent(IOSSecurityActivity.this, IOSLockActivity.class);
                        // Request code 111 must match the check in onActivityResult, or the switch
                        // is never turned on after a passcode is created.
                        startActivityForResult(intent, 111);
                    } else {
                        preferencesEditor.putBoolean("sb_simple_passcode", true);
                        simplePasscodeSwitch.setImageResource(R.drawable.ic_ios_button_on);
                        preferencesEditor.apply();
                    }
                }
            }
        });

        if (preferences.getBoolean("sb_unlock_passcode", true)) {
            unlockPasscodeSwitch.setImageResource(R.drawable.ic_ios_button_on);
        } else {
            unlockPasscodeSwitch.setImageResource(R.drawable.ic_ios_button_off);
        }

        unlockPasscodeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without listener access, the click only opens the access dialog and the stored
                // value is left as it was. With access, the click flips "sb_unlock_passcode" and
                // its image together.
                if (!areNotificationServicesEnabled()) {
                    showNotificationAccessDialog();
                } else if (preferences.getBoolean("sb_unlock_passcode", true)) {
                    unlockPasscodeSwitch.setImageResource(R.drawable.ic_ios_button_off);
                    preferencesEditor.putBoolean("sb_unlock_passcode", false);
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putBoolean("sb_unlock_passcode", true);
                    unlockPasscodeSwitch.setImageResource(R.drawable.ic_ios_button_on);
                    preferencesEditor.apply();
                }
            }
        });

        hideContentSwitch = findViewById(R.id.sb_hide_content);
        if (preferences.getBoolean("sb_hide_content", true)) {
            hideContentSwitch.setImageResource(R.drawable.ic_ios_button_on);
        } else {
            hideContentSwitch.setImageResource(R.drawable.ic_ios_button_off);
        }

        hideContentSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gated on listener access in the same way. An unset "sb_hide_content" reads as
                // on, so the first allowed click turns it off.
                if (!areNotificationServicesEnabled()) {
                    showNotificationAccessDialog();
                } else if (preferences.getBoolean("sb_hide_content", true)) {
                    hideContentSwitch.setImageResource(R.drawable.ic_ios_button_off);
                    preferencesEditor.putBoolean("sb_hide_content", false);
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putBoolean("sb_hide_content", true);
                    hideContentSwitch.setImageResource(R.drawable.ic_ios_button_on);
                    preferencesEditor.apply();
                }
            }
        });

        musicControlSwitch = findViewById(R.id.sb_music_control);
        if (preferences.getBoolean("sb_music_control", false)) {
            musicControlSwitch.setImageResource(R.drawable.ic_ios_button_on);
        } else {
            musicControlSwitch.setImageResource(R.drawable.ic_ios_button_off);
        }

        musicControlSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gated on listener access in the same way. An unset "sb_music_control" reads as
                // off, so the first allowed click turns it on.
                if (!areNotificationServicesEnabled()) {
                    showNotificationAccessDialog();
                } else if (preferences.getBoolean("sb_music_control", false)) {
                    musicControlSwitch.setImageResource(R.drawable.ic_ios_button_off);
                    preferencesEditor.putBoolean("sb_music_control", false);
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.putBoolean("sb_music_control", true);
                    musicControlSwitch.setImageResource(R.drawable.ic_ios_button_on);
                    preferencesEditor.apply();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so finish() is what closes the screen, after the
        // helper has run.
        BackPressHelper.onBack();
        finish();
    }


}
