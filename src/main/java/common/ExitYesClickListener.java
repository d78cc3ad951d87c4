/*
 * finishAffinity finishes this activity and every activity below it in the task that shares its
 * affinity. That closes the app's screens but does not end the process.
 */
package common;

import android.app.Activity;
import android.view.View;

/**
 * Yes button of the exit screen: closes the app by finishing every activity of its task.
 */
public class ExitYesClickListener implements View.OnClickListener {
    public final Activity activity;

    public ExitYesClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishAffinity();
    }
}
