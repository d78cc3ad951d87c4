/*
 * Holds its activity and finishes only that one on click. This pops it off the task, so the screen
 * below shows again.
 */
package common;

import android.app.Activity;
import android.view.View;

/**
 * No button of the exit screen: closes only the exit screen, returning to the app.
 */
public class ExitNoClickListener implements View.OnClickListener {
    public final Activity activity;

    public ExitNoClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
