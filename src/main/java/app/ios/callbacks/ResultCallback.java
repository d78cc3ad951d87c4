/*
 * Callback interface reporting lock screen state changes, a response with its passcode flag, and
 * success.
 */
package app.ios.callbacks;

import app.lock.view.LockHomeView;

public interface ResultCallback {
    void onStateChanged(LockHomeView.ScreenState newState);

    void onResult(String response, boolean  passcodeEntered);

    void onHandled(boolean success);
}
