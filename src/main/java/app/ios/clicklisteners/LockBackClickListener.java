/*
 * Click listener that sends a back button tap to the lock activity's own back handling, holding
 * that activity for its lifetime.
 */
package app.ios.clicklisteners;

import android.view.View;

import com.example.lockscreenios.ios_lockscreen.lockview.IOSLockActivity;

public class LockBackClickListener implements View.OnClickListener {
    public final IOSLockActivity activity;
    public LockBackClickListener(IOSLockActivity activity){ this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
