/*
 * Any broadcast this receiver gets, whatever its action or extras, only calls refresh() on the
 * ControlCenterView passed in at construction.
 */
package app.lockscreen.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver {
    public final ControlCenterView panel;

    public ActionReceiver(ControlCenterView panel) {
        this.panel = panel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        panel.refresh();
    }
}
