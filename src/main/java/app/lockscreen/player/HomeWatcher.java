/*
 * Turns system broadcasts of ACTION_CLOSE_SYSTEM_DIALOGS into home, recent-apps and assist
 * callbacks. The watcher keeps the context, a filter matching only that action, and a
 * HomeListener. Its inner HomeReceiver reads the broadcast's "reason" extra and calls the matching
 * method on the outer watcher's listener. Because it reads that listener at delivery time, the
 * listener may be set or replaced after the receiver exists.
 */
package app.lockscreen.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * This class handles the home button press listener.
 */
public class HomeWatcher {

    public Context context;
    public IntentFilter filter;
    public HomeListener listener;
    public HomeReceiver receiver = null;

    //constructor
    public HomeWatcher(Context context) {
        this.context = context;
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * define BroadcastReceiver
     */
    public class HomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a "reason" extra are skipped before any logging.
                if (reason != null) {
                    Log.e("HomeWatcher", "action:" + action + ",reason:" + reason);
                    // A null listener silently drops the event, even for a recognised reason.
                    if (listener != null) {
                        // Reasons other than "homekey", "recentapps" and "assist" are ignored.
                        if (reason.equals("homekey")) {
                            //home key process
                            listener.onHomePressed();
                        } else if (reason.equals("recentapps")) {
                            //recent apps key process
                            listener.onRecentPressed();
                        } else if (reason.equals("assist")) {
                            //assist process
                            listener.onHomeLongPressed();
                        }
                    }
                }
            }
        }
    }

    /*
     * Interface
     */
    public interface HomeListener {
        void onHomePressed();

        /**
         * Called for the "assist" reason, not for a timed long press of the home key.
         */
        void onHomeLongPressed();

        void onRecentPressed();
    }
}
