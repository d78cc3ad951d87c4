/*
 * Reacts to any broadcast it is registered for. When the "sb_enable_screen_lock" preference is on,
 * it calls CropResultHolder.startLockService and may also start IOSLockService with
 * "needInitLayout" set to true. Nothing happens while the preference is off or missing.
 */
package com.example.lockscreenios.ios_lockscreen.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import app.lockscreen.player.CropResultHolder;
import app.lock.receiver.ActiveLockReceiver;

public class IOSRebootReceiver extends BroadcastReceiver {
    @SuppressLint("LongLogTag")
    public void onReceive(Context context, Intent intent) {

        Log.i("IOSRebootReceiver", " action" + intent.getAction());
        SharedPreferences prefs = context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        if (prefs.getBoolean("sb_enable_screen_lock", false)) {
            CropResultHolder.startLockService(context);

            // IOSLockService is started only when ActiveLockReceiver.receiverActive is false. The
            // start also requires API 23 or later; below that, the intent is built but never sent.
            if (!ActiveLockReceiver.receiverActive) {
                Intent lockscreen = new Intent(context, IOSLockService.class);
                lockscreen.putExtra("needInitLayout", true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.i("IOSRebootReceiver", " need permission to show lock screen");
                    context.startService(lockscreen);
                }
            }
            Log.i("IOSRebootReceiver", " action start lock service");
        }


    }
}
