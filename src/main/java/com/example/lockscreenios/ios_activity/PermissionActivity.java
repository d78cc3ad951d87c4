/*
 * Makes the app's start wait on four runtime permissions. onCreate asks at once and wires the
 * allow button to ask again, and every path goes through requestAll. The system's answer comes
 * back to onRequestPermissionsResult, which checks the current grant state rather than the result
 * array.
 */
package com.example.lockscreenios.ios_activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import common.BaseActivity;

import com.appsstudio.lockscreen.inotify.R;

/**
 * Asks for the four permissions MyAppsActivity checks. Once all are granted, the tips slider
 * opens and this screen closes; until then the button asks again.
 */
public class PermissionActivity extends BaseActivity {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        initWindow();
        findViewById(R.id.btn_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAll();
            }
        });
        requestAll();
    }

    /**
     * Opens the tips when every permission is held, otherwise asks for them. Runtime permissions
     * exist from API 23; below that they are granted at install.
     */
    public void requestAll() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || allGranted()) {
            openTips();
        } else {
            // Request code 1 is the one onRequestPermissionsResult matches.
            requestPermissions(PERMISSIONS, 1);
        }
    }

    public boolean allGranted() {
        for (String permission : PERMISSIONS) {
            // Stops at the first missing permission, because all four must be granted.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void openTips() {
        startActivity(new Intent(this, TipsSliderActivity.class));
        // Finishing removes this screen from the back stack, so pressing back from the tips does
        // not return here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checking every permission again covers a partial grant: if any is still denied, the
        // screen stays and the button asks again.
        if (requestCode == 1 && allGranted()) {
            openTips();
        }
    }
}
