/*
 * Each save overload opens the private "myPref" file and applies one value, overwriting any
 * earlier value under that key. calculatorIntent is a static slot that lives as long as the
 * process and is shared by every screen.
 */
package common;

import android.content.Context;
import android.content.Intent;

/**
 * Saves remote settings into the "myPref" preferences, where MyAppsActivity reads them, and
 * caches the calculator intent IOSTransparentActivity opens.
 */
public class AppPrefs {

    public static Intent calculatorIntent;

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, int value) {
        context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
