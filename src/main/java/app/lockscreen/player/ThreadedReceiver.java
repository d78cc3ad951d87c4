/*
 * Hands each broadcast to a new background thread, which runs panel.handleIntent while holding
 * panel.lock. Handling thus leaves the receiver's thread, and concurrent deliveries wait for each
 * other on that lock.
 */
package app.lockscreen.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ThreadedReceiver extends BroadcastReceiver {
    public final ControlCenterView panel;

    public ThreadedReceiver(ControlCenterView panel) {
        this.panel = panel;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (panel.lock) {
                    panel.handleIntent(intent);
                }
            }
        }).start();
    }
}
