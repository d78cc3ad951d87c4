/*
 * Records wallpapers in a static map keyed by flag, so the store outlives any one WallpaperManager
 * and must be cleared between tests.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's wallpaper service for the wallpaper tests: keeps a copy of the bitmap set for the
 * home and the lock screen, as the system does. Robolectric's own ShadowWallpaperManager cannot
 * load on this class path (its methods name android.app.wallpaper.WallpaperDescription, which
 * android-all 15 lacks), so the tests name this one in @Config and call clear() after each test.
 */
@Implements(WallpaperManager.class)
public class SystemWallpaperShadow {

    /**
     * Keyed by FLAG_SYSTEM or FLAG_LOCK alone, never by a combined value, so get takes a single
     * flag.
     */
    private static final Map<Integer, Bitmap> WALLPAPERS = new HashMap<>();

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        // A combined value such as FLAG_SYSTEM | FLAG_LOCK stores a separate copy under each flag,
        // and a value with neither bit stores nothing.
        for (int flag : new int[] {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
            if ((which & flag) != 0) {
                // Stores an immutable copy in the same config, so later changes to the caller's
                // bitmap or its recycling leave the stored one intact.
                WALLPAPERS.put(flag, bitmap.copy(bitmap.getConfig(), false));
            }
        }
        // Every call returns 1 as the wallpaper id.
        return 1;
    }

    /** The bitmap set for the home (FLAG_SYSTEM) or lock (FLAG_LOCK) screen, or null. */
    public static Bitmap get(int which) {
        return WALLPAPERS.get(which);
    }

    public static void clear() {
        WALLPAPERS.clear();
    }
}
