/*
 * Click listener that forwards a back button tap to the change-lock activity's own back handling,
 * keeping a reference to that activity for its lifetime.
 */
package app.ios.clicklisteners;

import android.view.View;

import com.example.lockscreenios.ios_lockscreen.lockview.IOSChangeLockActivity;

public class ChangeLockBackClickListener implements View.OnClickListener {
    public final IOSChangeLockActivity activity;
    public ChangeLockBackClickListener(IOSChangeLockActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
