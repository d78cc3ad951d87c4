/*
 * Turns each broadcast it receives into a start of IOSLockService, with the extra needInitLayout
 * telling the service whether the action was ACTION_SCREEN_OFF, then raises the static
 * receiverActive flag. On Android M and later it also checks write-settings, overlay and four
 * runtime permissions, and logs when any of them is missing.
 */
package app.lock.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.example.lockscreenios.ios_lockscreen.service.IOSLockService;

public class ActiveLockReceiver extends BroadcastReceiver {
    /**
     * Set to true after every received broadcast; no code in this class ever sets it back to
     * false.
     */
    public static boolean receiverActive;

    @SuppressLint("LongLogTag")
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("IOSActiveLockReceiver", " actionxxx "+intent.getAction());
        // Any other action, screen on for example, sends needInitLayout as false.
        boolean isScreenOff = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
        Intent lockService = new Intent(context, IOSLockService.class);
        lockService.putExtra("needInitLayout", isScreenOff);
        // The lock service is started whether or not the permissions are granted
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below M, permissions are granted at install time, so no check is made before the
            // start.
            context.startService(lockService);
        } else if (Settings.System.canWrite(context) && Settings.canDrawOverlays(context)
                && ContextCompat.checkSelfPermission(context,  "android.permission.IOS_CAMERA") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            context.startService(lockService);
        } else {
            context.startService(lockService);

            // Only this branch logs, so the log line marks a device where at least one check
            // failed.
            Log.i("IOSActiveLockReceiver", " need permission to show lock screen");
        }
        receiverActive = true;
    }
}
