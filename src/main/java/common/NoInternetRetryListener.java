/*
 * Dismisses the dialog before recreate, so it is not left attached to the activity instance being
 * destroyed. recreate then runs the splash lifecycle again from the start.
 */
package common;

import android.app.Dialog;
import android.view.View;

import com.example.lockscreenios.ios_ads.SplashActivity;

/**
 * Close icon of the splash screen's no-internet dialog: closes the dialog and starts the splash
 * over, so the network is checked again.
 */
public class NoInternetRetryListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final Dialog dialog;

    public NoInternetRetryListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.recreate();
    }
}
