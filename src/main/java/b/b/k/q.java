package b.b.k;

import android.content.Context;
import android.content.Intent;

/**
 * Holds e_2: the preference writer for the remote settings and the cached calculator intent.
 */
public class q {

    /**
     * Saves remote settings into the "myPref" preferences, where MyAppsActivity reads them, and
     * caches the calculator intent IOSTransparentActivity opens.
     */
    public static class e_2 {
        public static Intent w;

        public static void a(Context context, String key, String value) {
            context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }

        public static void a(Context context, String key, int value) {
            context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
        }
    }
}
