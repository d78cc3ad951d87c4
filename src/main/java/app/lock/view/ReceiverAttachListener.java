/*
 * Keeps a broadcast receiver's registration in step with its view's window attachment, using the
 * registered flag so that an attach never registers the receiver twice.
 */
package app.lock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;

/**
 * Ties a receiver that a lock view registered on creation to its view. Removing the view from the
 * window, as IOSLockService does when it replaces the lock view, unregisters the receiver, so the
 * old view tree can be freed; attaching the view again registers it again.
 */
public class ReceiverAttachListener implements View.OnAttachStateChangeListener {
    public final Context context;
    public final BroadcastReceiver receiver;
    public final IntentFilter filter;
    /**
     * The owner registers the receiver before the view is first attached.
     */
    public boolean registered = true;

    public ReceiverAttachListener(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        this.context = context;
        this.receiver = receiver;
        this.filter = filter;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // The first attach finds the flag still true from the owner's registration and skips, so
        // the receiver is not registered a second time.
        if (!registered) {
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Clearing the flag lets the next attach register again.
        context.unregisterReceiver(receiver);
        registered = false;
    }
}
