/*
 * Helpers that subclasses call from their own code. BaseActivity overrides no lifecycle method, so
 * none of this runs on its own. initWindow needs the window that setContentView has set up, which
 * is the order TipsSliderActivity uses. getCurrentVersionCode returns 0 on failure, the same value
 * AdConfig reports when no version is announced.
 */
package common;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.appsstudio.lockscreen.inotify.R;

/**
 * Base of the app's screens: version lookup, the update dialog and the status bar colour.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Returns the installed versionCode, or 0 if the lookup fails.
     */
    public int getCurrentVersionCode() {
        try {
            // Passing flags 0 asks only for basic package info, which is enough to read
            // versionCode.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Offers the newer version: Update opens this app's store page, Later closes the dialog.
     */
    public void showUpdateDialog() {
        // The dialog is built and shown in one chain and never stored, so the screen keeps no
        // handle to it.
        new AlertDialog.Builder(this)
                .setTitle("Update available")
                .setMessage("A new version of this app is available.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market scheme is tried first, and the web page is used if no app
                        // handles it.
                        try {
                            // getPackageName is this activity's own package, so the store link
                            // always points to this app.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Colours the status bar with background_commomn. Status bar colours exist from API 21.
     */
    public void initWindow() {
        // Below API 21 the call is skipped and the theme's status bar colour stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.background_commomn));
        }
    }
}
