package app.lock.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.example.lockscreenios.ios_lockscreen.service.IOSLockService;

/**
 * Starts IOSLockService on each broadcast it receives and records that it has run.
 */
public class ActiveLockReceiver extends BroadcastReceiver {
    public static boolean receiverActive;

    @SuppressLint("LongLogTag")
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("IOSActiveLockReceiver", " actionxxx "+intent.getAction());
        // The extra is true only for ACTION_SCREEN_OFF; every other action sends false.
        boolean isScreenOff = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
        Intent intent2 = new Intent(context, IOSLockService.class);
        intent2.putExtra("needInitLayout", isScreenOff);
        // The lock service is started whether or not the permissions are granted
        if (Build.VERSION.SDK_INT < 23) {
            context.startService(intent2);
        } else if (Settings.System.canWrite(context) && Settings.canDrawOverlays(context)
                && ContextCompat.checkSelfPermission(context,  "android.permission.IOS_CAMERA") == 0
                && ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0
                && ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0
                && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            context.startService(intent2);
        } else {
            context.startService(intent2);

            Log.i("IOSActiveLockReceiver", " need permission to show lock screen");
        }
        // Set after the start request in every branch, including the one without the permissions.
        receiverActive = true;
    }
}
