/*
 * Handles taps on the passcode cancel/delete button: with nothing entered it sends the listener
 * back to HOME and reports an unhandled result; otherwise it erases the last digit.
 */
package app.lock.view;

import android.util.Log;
import android.view.View;

import app.ios.callbacks.ResultCallback;

public class DeleteClickListener implements View.OnClickListener {
    public final PassCodeView passCodeView;

    public DeleteClickListener(PassCodeView passCodeView) {
        this.passCodeView = passCodeView;
    }

    @Override
    public void onClick(View view) {
        if (passCodeView.enteredCount.intValue() == 0) {
            ResultCallback callback = passCodeView.listener;
            if (callback != null) {
                callback.onStateChanged(LockHomeView.ScreenState.HOME);
            }
            Log.d("devtag7301", "enterPassWorkDone call 3");
            if (callback != null) {
                callback.onHandled(false);
            }
            return;
        }
        // Example: with 3 digits entered the count becomes 2 and dots[2] is re-enabled, marking
        // that slot empty again; the old digit stays in the array until the next entry overwrites
        // it.
        passCodeView.enteredCount = Integer.valueOf(passCodeView.enteredCount.intValue() - 1);
        passCodeView.dots[passCodeView.enteredCount.intValue()].setEnabled(true);
        passCodeView.updateCancelButton();
    }
}
