package app.lockscreen.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.example.lockscreenios.ios_lockscreen.activity.IOSTransparentActivity.HomeKeyActions;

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
            // Only ACTION_CLOSE_SYSTEM_DIALOGS is handled, which matches the filter built in the
            // constructor.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a "reason" extra are ignored.
                if (reason != null) {
                    Log.e("HomeWatcher", "action:" + action + ",reason:" + reason);
                    if (listener != null) {
                        // The listener is cast to HomeKeyActions, so whatever is assigned to
                        // listener must implement it or this throws ClassCastException. Reasons
                        // other than "homekey", "recentapps" and "assist" are ignored.
                        if (reason.equals("homekey")) {
                            //home key process
                            ((HomeKeyActions) listener).onHomeKey();
                        } else if (reason.equals("recentapps")) {
                            //recent apps key process
                            ((HomeKeyActions) listener).onRecentApps();
                        } else if (reason.equals("assist")) {
                            //assist process
                            ((HomeKeyActions) listener).onAssist();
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

    }
}
