/*
 * Lets the user flip one boolean setting and save one text setting, each straight to its
 * SharedPreferences file. The switch is an ImageView whose image mirrors the stored value. Each
 * tap reads the stored value again, inverts it, writes it and redraws, so the image follows
 * storage rather than a field.
 */
package com.example.lockscreenios.ios_activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import common.ActivityHelper;
import common.BaseActivity;

import com.appsstudio.lockscreen.inotify.R;

/**
 * General settings: the battery percentage switch ("sb_battery_percentage" in
 * "lockscreen_setting", read by IOSLockService) and the carrier name ("name_mobiphone" in
 * "pre_lock", read by both lock views; a blank name shows the SIM operator).
 */
public class SettingActivity extends BaseActivity {
    public ImageView batteryPercentageSwitch;
    public EditText carrierNameEdit;
    public SharedPreferences preferences;
    public SharedPreferences lockPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initWindow();
        ActivityHelper.init(this);

        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        preferences = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);
        lockPreferences = getSharedPreferences("pre_lock", MODE_PRIVATE);

        // Defaults to on, as IOSLockService reads it.
        batteryPercentageSwitch = findViewById(R.id.sb_battery_percentage);
        showBatterySwitch(preferences.getBoolean("sb_battery_percentage", true));
        batteryPercentageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reading from storage on each tap keeps taps consistent even if the value changed
                // elsewhere. With nothing stored, the first tap turns the setting off.
                boolean enabled = !preferences.getBoolean("sb_battery_percentage", true);
                // apply writes to disk in the background, but the new value is visible at once to
                // readers of the same preferences.
                preferences.edit().putBoolean("sb_battery_percentage", enabled).apply();
                showBatterySwitch(enabled);
            }
        });

        carrierNameEdit = findViewById(R.id.edt_carrier_name);
        // The empty default shows a blank field when no name has ever been saved.
        carrierNameEdit.setText(lockPreferences.getString("name_mobiphone", ""));
        findViewById(R.id.btn_save_carrier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so surrounding spaces are not stored and an entry of only spaces saves
                // as an empty string.
                lockPreferences.edit().putString("name_mobiphone", carrierNameEdit.getText().toString().trim()).apply();
                Toast.makeText(SettingActivity.this, "Carrier name saved", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showBatterySwitch(boolean enabled) {
        batteryPercentageSwitch.setImageResource(enabled ? R.drawable.ic_ios_button_on : R.drawable.ic_ios_button_off);
    }
}
