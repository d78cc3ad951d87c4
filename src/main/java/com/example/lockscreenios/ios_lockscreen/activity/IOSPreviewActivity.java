/*
 * Previews the cropped image at CropResultHolder.croppedImageUri behind a live clock and date,
 * then applies it from a dialog. The lock-screen choice decodes the image at half size, stores it
 * through ImageStorage as "wall" and sets two preference flags. The home-screen choice starts
 * WallpaperSetTask, which sets the system wallpaper off the main thread. The both choice does the
 * save and then starts the task. Display and wallpaper bitmaps are fitted to the screen by reading
 * bounds from one stream and decoding a second.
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
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.ActivityHelper;
import common.BaseActivity;

import app.ios.utils.ImageStorage;
import app.lockscreen.player.CropResultHolder;

import com.appsstudio.lockscreen.inotify.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class IOSPreviewActivity extends BaseActivity {
    public LinearLayout cancelButton;
    public Context context;
    public SharedPreferences.Editor editor;
    public ImageView previewImage;
    public SharedPreferences preferences;
    public RelativeLayout setButton;
    public TextView timeText;
    public TextView dateText;
    public BroadcastReceiver timeReceiver;
    /**
     * Defaults to true and is replaced in onCreate by the "sb_time_24h" preference, which also
     * defaults to true.
     */
    public boolean use24HourFormat = true;
    /**
     * Screen size in pixels, set in onCreate before the first decodeScaled call, which compares
     * the image size against it.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Dialog choice; each option sets exactly one of these true. While all are false, the Done
     * button does nothing.
     */
    public boolean setBoth = false, setHomeScreen = false, setLockScreen = false;
    /**
     * Shared by the lock-screen and both branches; each branch closes it after decoding.
     */
    public InputStream wallpaperStream;

    /**
     * Pixel size read from an image header. If the header can't be decoded, BitmapFactory reports
     * -1 for both sides, and decodeScaled then picks a sample size of 1.
     */
    public class ImageSize {
        public int height;
        public int width;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Sets the system wallpaper from the cropped image on a background thread. The String
     * parameters and result are unused and every path returns null. On an IOException the error is
     * printed and the wallpaper is left as it was.
     */
    public class WallpaperSetTask extends AsyncTask<String, String, String> {
        @SuppressLint({"MissingPermission", "LongLogTag"})
        public String doInBackground(String... params) {
            Bitmap bitmap;
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(IOSPreviewActivity.this);
            Uri imageUri = CropResultHolder.croppedImageUri;
            // Opens two streams because reading the bounds consumes one. The other is decoded at
            // the computed sample size.
            try (InputStream image = IOSPreviewActivity.this.getContentResolver().openInputStream(imageUri);
                 InputStream bounds = IOSPreviewActivity.this.getContentResolver().openInputStream(imageUri)) {
                // Arguments are evaluated first, so the bounds stream is consumed inside
                // getImageSize before decodeScaled reads the other stream.
                bitmap = IOSPreviewActivity.this.decodeScaled(image, IOSPreviewActivity.getImageSize(IOSPreviewActivity.this, bounds));
                Log.e("IOSPreviewActivity", "onActivityResult: " + bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            try {
                wallpaperManager.setBitmap(bitmap);
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public void onTimeChanged() {
        updateTime();
    }

    /**
     * TIME_TICK arrives each minute, and the time zone and time set actions cover manual changes.
     * timeReceiver must already exist, which onCreate ensures by creating it first.
     */
    public void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        intentFilter.addAction("android.intent.action.TIME_SET");
        this.context.registerReceiver(this.timeReceiver, intentFilter);
    }

    public void updateTime() {
        Calendar instance = Calendar.getInstance();
        // "HH:mm" gives a 24-hour time such as 14:05, and "hh:mm a" a 12-hour time such as 02:05
        // PM; the AM/PM marker follows the default locale.
        SimpleDateFormat simpleDateFormat = this.use24HourFormat ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("hh:mm a");
        this.timeText.setText(simpleDateFormat.format(instance.getTime()));
        // Full weekday name, full month name, then the day of month without a leading zero.
        simpleDateFormat = new SimpleDateFormat("EEEE, MMMM d");
        this.dateText.setText(simpleDateFormat.format(instance.getTime()));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_ios_wallpaper_preview);
        ActivityHelper.init(this);
        // The activity itself, used to register the receiver and to show toasts from listeners.
        this.context = this;
        findViewById(R.id.img_baack).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                IOSPreviewActivity.this.onBackPressed();
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        this.preferences = getSharedPreferences("lockscreen_setting", 0);
        this.editor = this.preferences.edit();
        this.timeText = (TextView) findViewById(R.id.preview_time);
        this.dateText = (TextView) findViewById(R.id.preview_date);
        // Must follow the two findViewById calls, because setUse24HourFormat redraws those text
        // views at once.
        setUse24HourFormat(this.preferences.getBoolean("sb_time_24h", true));
        updateTime();
        this.timeReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                IOSPreviewActivity.this.onTimeChanged();
            }
        };
        // Registered here and unregistered in onDestroy, so the clock updates only while this
        // activity exists.
        registerTimeReceiver();
        String stringExtra = getIntent().getStringExtra("Galleryimage");
        this.previewImage = (ImageView) findViewById(R.id.preview_back);
        // Expects croppedImageUri to have been set before this activity starts. If opening or
        // decoding fails, the error is printed and the preview stays blank.
        Uri imageUri = CropResultHolder.croppedImageUri;
        try (InputStream image = getContentResolver().openInputStream(imageUri);
             InputStream bounds = getContentResolver().openInputStream(imageUri)) {
            this.previewImage.setImageBitmap(decodeScaled(image, getImageSize(IOSPreviewActivity.this, bounds)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.cancelButton = (LinearLayout) findViewById(R.id.preview_cancel);
        this.cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                IOSPreviewActivity.this.finish();
            }
        });
        this.setButton = (RelativeLayout) findViewById(R.id.preview_set);
        setButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // setCanceledOnTouchOutside(true) below makes the dialog cancelable again, so the
                // false here does not stop back or outside taps from closing it.
                final Dialog dialog = new Dialog(IOSPreviewActivity.this, R.style.ThemeWithCorners);
                dialog.setCancelable(false);
                // Removing the dialog title must be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                // A transparent window background keeps the default dialog background from showing
                // behind the layout.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_set_wallpaper);

                final ImageView lockScreenIcon = (ImageView) dialog.findViewById(R.id.img_setlockscreen);
                final ImageView homeScreenIcon = (ImageView) dialog.findViewById(R.id.img_sethomescreen);
                final ImageView bothIcon = (ImageView) dialog.findViewById(R.id.img_setboth);
                // Each option marks its own icon selected and the other two unselected, and sets
                // exactly one flag, so the last tap wins.
                dialog.findViewById(R.id.preview_menu_set_lockscreen).setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        homeScreenIcon.setImageResource(R.drawable.diaunselect_wall);
                        lockScreenIcon.setImageResource(R.drawable.diaselect_wall);
                        bothIcon.setImageResource(R.drawable.diaunselect_wall);
                        IOSPreviewActivity.this.setHomeScreen = false;
                        IOSPreviewActivity.this.setLockScreen = true;
                        IOSPreviewActivity.this.setBoth = false;
                    }
                });
                dialog.findViewById(R.id.preview_menu_set_homescreen).setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        homeScreenIcon.setImageResource(R.drawable.diaselect_wall);
                        lockScreenIcon.setImageResource(R.drawable.diaunselect_wall);
                        bothIcon.setImageResource(R.drawable.diaunselect_wall);
                        IOSPreviewActivity.this.setHomeScreen = true;
                        IOSPreviewActivity.this.setLockScreen = false;
                        IOSPreviewActivity.this.setBoth = false;
                    }
                });
                dialog.findViewById(R.id.preview_menu_set_both).setOnClickListener(new OnClickListener() {

                    public void onClick(View view) {
                        homeScreenIcon.setImageResource(R.drawable.diaunselect_wall);
                        lockScreenIcon.setImageResource(R.drawable.diaunselect_wall);
                        bothIcon.setImageResource(R.drawable.diaselect_wall);
                        IOSPreviewActivity.this.setHomeScreen = false;
                        IOSPreviewActivity.this.setLockScreen = false;
                        IOSPreviewActivity.this.setBoth = true;
                    }
                });
                dialog.findViewById(R.id.preview_menu_cancel).setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.img_donewall).setOnClickListener(new OnClickListener() {

                    // Acts on whichever flag is set, checked in the order lock screen, home
                    // screen, both. With no choice made, nothing happens and the dialog stays
                    // open.
                    @SuppressLint({"WrongConstant"})
                    public void onClick(View v) {
                        if (IOSPreviewActivity.this.setLockScreen) {
                            Uri imageUri = CropResultHolder.croppedImageUri;
                            try {
                                wallpaperStream = getContentResolver().openInputStream(imageUri);
                            } catch (Exception e) {
                                e.printStackTrace();
                                wallpaperStream = null;
                            }
                            if (wallpaperStream != null) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // A sample size of 2 halves width and height, so a 2000 by 3000
                                // crop is saved as 1000 by 1500.
                                options.inSampleSize = 2;
                                ImageStorage.saveImage(IOSPreviewActivity.this, BitmapFactory.decodeStream(wallpaperStream, null, options), "wall");
                                try {
                                    wallpaperStream.close();
                                } catch (IOException e) {
                                }
                                // Both flags go out in one apply, and only after the image has
                                // been saved.
                                IOSPreviewActivity.this.editor.putBoolean("is_apple_wall", false);
                                IOSPreviewActivity.this.editor.putBoolean("is_change_gallery", true);
                                IOSPreviewActivity.this.editor.apply();
                            } else {
                                // Nothing was saved: the failure is shown and the screen stays open.
                                Toast.makeText(IOSPreviewActivity.this.context, IOSPreviewActivity.this.getString(R.string.set_wallpaper_failed), Toast.LENGTH_LONG).show();
                                return;
                            }
                            dialog.dismiss();
                            IOSPreviewActivity.this.finish();
                            Toast.makeText(IOSPreviewActivity.this.context, IOSPreviewActivity.this.getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
                        } else if (IOSPreviewActivity.this.setHomeScreen) {
                            // The task runs asynchronously, so the dialog closes, the activity
                            // finishes and the success toast shows before the wallpaper is set,
                            // whatever the task's outcome.
                            new WallpaperSetTask().execute(new String[0]);

                            dialog.dismiss();
                            IOSPreviewActivity.this.finish();
                            Toast.makeText(IOSPreviewActivity.this.context, IOSPreviewActivity.this.getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();

                        } else if (IOSPreviewActivity.this.setBoth) {
                            Uri imageUri = CropResultHolder.croppedImageUri;
                            try {
                                wallpaperStream = getContentResolver().openInputStream(imageUri);
                            } catch (Exception e) {
                                e.printStackTrace();
                                wallpaperStream = null;
                            }
                            if (wallpaperStream != null) {
                                Options options = new Options();
                                options.inSampleSize = 2;
                                ImageStorage.saveImage(IOSPreviewActivity.this, BitmapFactory.decodeStream(wallpaperStream, null, options), "wall");
                                try {
                                    wallpaperStream.close();
                                } catch (IOException e) {
                                }
                                IOSPreviewActivity.this.editor.putBoolean("is_apple_wall", false);
                                IOSPreviewActivity.this.editor.putBoolean("is_change_gallery", true);
                                IOSPreviewActivity.this.editor.apply();
                            } else {
                                Toast.makeText(IOSPreviewActivity.this.context, IOSPreviewActivity.this.getString(R.string.set_wallpaper_failed), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The lock-screen copy is saved first on the main thread. If the image
                            // can't be opened, the failure toast shows and this task never starts.
                            new WallpaperSetTask().execute(new String[0]);
                            dialog.dismiss();
                            IOSPreviewActivity.this.finish();
                            Toast.makeText(IOSPreviewActivity.this.context, IOSPreviewActivity.this.getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // Any exception from show is swallowed, leaving no dialog on screen.
                try {
                    dialog.show();
                } catch (Exception e) {
                }
            }
        });

    }

    public void onDestroy() {
        try {
            // An exception here, such as one from unregistering a receiver that was never
            // registered, is ignored so that super.onDestroy is still reached.
            this.context.unregisterReceiver(this.timeReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Stores the format and redraws at once, so timeText and dateText must already be bound.
     */
    public void setUse24HourFormat(boolean use24Hour) {
        this.use24HourFormat = use24Hour;
        updateTime();
    }


    // Sample size is 1 when the image fits the screen, else the average of the width and height ratios.
    public final Bitmap decodeScaled(InputStream inputStream, ImageSize imageSize) {
        int round;
        // The image fits only when both sides fit. Otherwise each side's ratio is rounded, and the
        // two are averaged and rounded again: on a 1080 by 1920 screen, a 4320 by 5760 image gives
        // ratios 4 and 3, average 3.5, sample size 4.
        if (this.screenWidth >= imageSize.width && this.screenHeight >= imageSize.height) {
            round = 1;
        } else {
            int widthRatio = Math.round(((float) imageSize.width) / this.screenWidth);
            round = Math.round((Math.round(((float) imageSize.height) / this.screenHeight) + widthRatio) / 2.0f);
        }
        Options options = new Options();
        options.inJustDecodeBounds = false;
        // BitmapFactory treats any value below 1 as 1 and rounds others down to a power of two, so
        // a computed 3 decodes like 2.
        options.inSampleSize = round;
        return BitmapFactory.decodeStream(inputStream, null, options);
    }

    /**
     * Decodes only the header, so no pixels are allocated. The stream is consumed, which is why
     * callers pass a second stream for the real decode.
     */
    public final ImageSize readImageSize(InputStream inputStream) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        return new ImageSize(options.outWidth, options.outHeight);
    }

    /**
     * Static form of readImageSize, used by the task and by onCreate to read bounds through the
     * given activity.
     */
    public static ImageSize getImageSize(IOSPreviewActivity activity, InputStream inputStream) {

        return activity.readImageSize(inputStream);
    }

}
