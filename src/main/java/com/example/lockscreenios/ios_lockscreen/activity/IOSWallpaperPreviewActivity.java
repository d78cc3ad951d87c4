/*
 * Shows a full-screen preview of a wallpaper bundled in the app's assets, with a live clock and
 * date drawn over it, and lets the user apply it. onCreate loads the image named by the "image"
 * extra from the assets "wallpaper/" folder into a Drawable and shows it. It also registers a
 * receiver whose broadcasts drive updateClock. The set button opens a dialog whose three options
 * set the shared flags setLockScreen, setHomeScreen or setBoth, and the done button acts on
 * whichever flag is set. The lock-screen choice only writes preferences, while the home-screen
 * choice runs WallpaperSetTask to hand the bitmap to WallpaperManager off the UI thread; onDestroy
 * unregisters the receiver.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.ActivityHelper;
import common.BaseActivity;

import com.appsstudio.lockscreen.inotify.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class IOSWallpaperPreviewActivity extends BaseActivity {

    /**
     * Assigned to this activity in onCreate; used to register and unregister the receiver and to
     * show toasts.
     */
    public Context context;

    public ImageView backgroundView;

    public TextView dateView;
    /**
     * Picks between 24-hour and 12-hour time; the default is replaced in onCreate by the
     * "sb_time_24h" preference, which itself defaults to true.
     */
    public boolean use24Hour = true;

    public InputStream wallpaperStream = null;
    /**
     * Decoded once in onCreate and read both by the preview ImageView and by WallpaperSetTask; it
     * stays null if opening the asset throws.
     */
    public Drawable wallpaperDrawable;
    public TextView timeView;

    public BroadcastReceiver timeReceiver;

    public String wallpaperName;

    public LinearLayout cancelLayout;
    public RelativeLayout setLayout;

    /**
     * All three start false and each dialog option sets exactly one of them, so the done button
     * does nothing until an option has been tapped.
     */
    public boolean setBoth = false;
    public boolean setHomeScreen = false;
    public boolean setLockScreen = false;

    /**
     * Backed by the private "lockscreen_setting" file; the done handler writes through the shared
     * editor and commits with apply.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public void onTimeTick() {
        updateClock();
    }

    /**
     * timeReceiver must be assigned before this runs. TIME_TICK arrives once a minute and is only
     * delivered to receivers registered at runtime, and the two change actions refresh the display
     * at once after a manual clock or time-zone change.
     */
    public void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        context.registerReceiver(timeReceiver, filter);
    }

    /**
     * Formats the current moment with the default locale: at 14:05 the 24-hour pattern gives
     * "14:05" and the 12-hour pattern "02:05 PM". The date line shows the full weekday name, the
     * full month name and the day of the month without a leading zero.
     */
    public void updateClock() {
        Calendar now = Calendar.getInstance();
        final SimpleDateFormat timeFormat;
        if (use24Hour)
            timeFormat = new SimpleDateFormat("HH:mm");
        else
            timeFormat = new SimpleDateFormat("hh:mm a");
        timeView.setText(timeFormat.format(now.getTime()));
        final SimpleDateFormat formatter = new SimpleDateFormat("EEEE, MMMM d");
        dateView.setText(formatter.format(now.getTime()));
    }

    /**
     * Redraws straight away, so the display matches the new setting without waiting for the next
     * tick.
     */
    public void setUse24Hour(boolean value) {
        use24Hour = value;
        updateClock();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ios_wallpaper_preview);
        ActivityHelper.init(IOSWallpaperPreviewActivity.this);
        context = this;

        findViewById(R.id.img_baack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        prefs = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);
        editor = prefs.edit();
        timeView = (TextView) findViewById(R.id.preview_time);
        dateView = (TextView) findViewById(R.id.preview_date);

        setUse24Hour(prefs.getBoolean("sb_time_24h", true));
        updateClock();
        // Keeps the preview clock current while the screen is shown
        timeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                onTimeTick();
            }
        };
        registerTimeReceiver();

        // Requires the launching intent to carry extras with an "image" entry, which is read as a
        // file name inside the assets "wallpaper/" folder.
        wallpaperName = getIntent().getExtras().getString("image");
        try {
            wallpaperStream = getAssets().open("wallpaper/" + wallpaperName);
            wallpaperDrawable = Drawable.createFromStream(wallpaperStream, null);
            wallpaperStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        backgroundView = (ImageView) findViewById(R.id.preview_back);
        backgroundView.setImageDrawable(wallpaperDrawable);

        cancelLayout = (LinearLayout) findViewById(R.id.preview_cancel);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setLayout = (RelativeLayout) findViewById(R.id.preview_set);
        setLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(IOSWallpaperPreviewActivity.this, R.style.ThemeWithCorners);
                dialog.setCancelable(false);
                // requestWindowFeature has to be called before setContentView, so these calls must
                // stay in this order.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                // Clears the dialog window's default background so that only the layout's own
                // drawing shows around its content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_set_wallpaper);
                // Indicator icons for the three choices; each option handler marks its own icon
                // selected and the other two unselected.
                ImageView lockImage = dialog.findViewById(R.id.img_setlockscreen);
                ImageView homeImage = dialog.findViewById(R.id.img_sethomescreen);
                ImageView bothImage = dialog.findViewById(R.id.img_setboth);

                dialog.findViewById(R.id.preview_menu_set_lockscreen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeImage.setImageResource(R.drawable.diaunselect_wall);
                        lockImage.setImageResource(R.drawable.diaselect_wall);
                        bothImage.setImageResource(R.drawable.diaunselect_wall);

                        setHomeScreen = false;
                        setLockScreen = true;
                        setBoth = false;

                    }
                });

                dialog.findViewById(R.id.preview_menu_set_homescreen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeImage.setImageResource(R.drawable.diaselect_wall);
                        lockImage.setImageResource(R.drawable.diaunselect_wall);
                        bothImage.setImageResource(R.drawable.diaunselect_wall);

                        setHomeScreen = true;
                        setLockScreen = false;
                        setBoth = false;
                    }
                });
                dialog.findViewById(R.id.preview_menu_set_both).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeImage.setImageResource(R.drawable.diaunselect_wall);
                        lockImage.setImageResource(R.drawable.diaunselect_wall);
                        bothImage.setImageResource(R.drawable.diaselect_wall);

                        setHomeScreen = false;
                        setLockScreen = false;
                        setBoth = true;
                    }
                });
                dialog.findViewById(R.id.preview_menu_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Lock screen only stores the wallpaper name; home screen applies it through WallpaperManager
                dialog.findViewById(R.id.img_donewall).setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {
                        // Branches are checked in the order lock, home, both; the option handlers
                        // keep the flags mutually exclusive, so at most one branch runs.
                        if (setLockScreen) {
                            // Only the name and a marker flag are stored, so the lock screen can
                            // pick up the asset wallpaper from preferences; the system wallpaper
                            // is left untouched.
                            editor.putString("wall_name",wallpaperName);
                            editor.putBoolean("is_apple_wall", true);
                            editor.apply();
                            dialog.dismiss();
                            finish();
                            Toast.makeText(context, getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
                        } else if (setHomeScreen) {
                            // execute returns at once, so the success toast appears before the
                            // wallpaper has actually been applied. A later failure inside the task
                            // shows its own toast.
                            new WallpaperSetTask().execute();
                            dialog.dismiss();
                            finish();
                            Toast.makeText(context, getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
                        } else if (setBoth) {
                            // Stores the name for the lock screen and also applies the image as
                            // the system wallpaper through the task.
                            editor.putString("wall_name",wallpaperName);
                            new WallpaperSetTask().execute();
                            editor.putBoolean("is_apple_wall", true);
                            editor.apply();
                            dialog.dismiss();
                            finish();
                            Toast.makeText(context, getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // Any exception thrown by show is swallowed, so the tap then has no visible
                // effect.
                try {
                    dialog.show();
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Uses a raw AsyncTask with no parameters or result. setBitmap runs in doInBackground so it
     * stays off the UI thread.
     */
    public class WallpaperSetTask extends AsyncTask {

        @SuppressLint({"MissingPermission", "WrongConstant"})
        @Override
        public Object doInBackground(Object[] params) {

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(IOSWallpaperPreviewActivity.this);
            // The cast relies on the asset having been decoded into a BitmapDrawable, which is
            // what createFromStream produces for a bitmap image.
            Bitmap bitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
            if (bitmap != null) {
                try {
                    // getBitmap returns the drawable's own bitmap, which the preview still draws, so
                    // it is left to the drawable and not recycled here.
                    wallpaperManager.setBitmap(bitmap);
                } catch (IOException e) {
                    // Toasts have to be shown from the UI thread, so failures are posted back with
                    // runOnUiThread.
                    runOnUiThread(() -> Toast.makeText(IOSWallpaperPreviewActivity.this, "Failed to set Backgroundimage", Toast.LENGTH_LONG).show());
                }
            } else {
                runOnUiThread(() -> Toast.makeText(IOSWallpaperPreviewActivity.this, "Failed to decode image.", Toast.LENGTH_LONG).show());
            }
            // Nothing reads the result, since the task defines no onPostExecute.
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, for example when
        // onCreate failed before registering it; the exception is ignored so that super.onDestroy
        // still runs.
        try {
            context.unregisterReceiver(timeReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
