/*
 * A static holder and a start helper with no instance state. croppedImageUri carries the last
 * crop's output between screens, and startLockService chooses the start call by API level.
 */
package app.lockscreen.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.example.lockscreenios.ios_lockscreen.service.IOSActiveLockService;

/**
 * Holds the last cropped image between IOSImageActivity and IOSPreviewActivity, and starts the
 * background lock service. Static fields are shared across the whole process.
 */
public class CropResultHolder {

    /**
     * Output Uri of the last successful crop; null until a crop succeeds.
     */
    public static Uri croppedImageUri;

    /**
     * Starts IOSActiveLockService. From API 26 a background caller must start it as a foreground
     * service.
     */
    public static void startLockService(Context context) {
        Intent intent = new Intent(context, IOSActiveLockService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started this way must call startForeground soon afterwards, or the system
            // stops it with an error.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
