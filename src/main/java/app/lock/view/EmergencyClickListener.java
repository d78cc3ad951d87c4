/*
 * Opens the emergency screen from the passcode view: when the listener is the lock home view it
 * first hides the dots, keypad cells and passcode root, then starts the transparent activity in a
 * new task.
 */
package app.lock.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.example.lockscreenios.ios_lockscreen.activity.IOSTransparentActivity;

public class EmergencyClickListener implements View.OnClickListener {
    public final PassCodeView passCodeView;

    public EmergencyClickListener(PassCodeView passCodeView) {
        this.passCodeView = passCodeView;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        if (passCodeView.listener instanceof LockHomeView) {
            passCodeView.setDotsVisibility(View.GONE);
            passCodeView.rootView.setVisibility(View.GONE);
        }
        Intent intent = new Intent(passCodeView.context, IOSTransparentActivity.class);
        intent.putExtra("ACTIVITY_CALL", 1);
        // NEW_TASK lets the launch work from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        passCodeView.context.startActivity(intent);
    }
}
