/*
 * Builds a lock screen settings screen. It decodes every image in the "wallpaper" asset folder
 * into a horizontal list, and a next button opens IOSSelectWallpaperActivity. A dialog edits three
 * unlock hint strings, and three image toggles flip boolean flags. All reads and writes go through
 * one SharedPreferences file, "lockscreen_setting", and one editor, both held in fields so every
 * listener shares them. Each toggle reads the stored flag on every click instead of keeping its
 * own state, so the icon and the saved value change together.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.ActivityHelper;
import common.BaseActivity;
import app.lockscreen.core.ui.adapter.WallpaperAdapter;

import com.appsstudio.lockscreen.inotify.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class IOSAppearanceActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public ImageView nextButton;
    public WallpaperAdapter wallpaperAdapter;
    /**
     * Asset file names in the order getAssets().list returns them, passed to the adapter together
     * with wallpaperDrawables.
     */
    public ArrayList<String> wallpaperNames;

    /**
     * Filled in onCreate with one drawable per asset that opens. A file whose open fails adds no
     * drawable but keeps its name, so from that point on the two lists no longer pair by index.
     */
    public ArrayList<Drawable> wallpaperDrawables = new ArrayList<>();

    public RelativeLayout slideUnlockLayout;
    public ImageView vibrationSwitch, unlockSoundSwitch, time24hSwitch;

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ios_appearance);
        ActivityHelper.init(this);

        // Mode 0 is MODE_PRIVATE. The keys written below are read back from this same file when
        // the screen opens.
        prefs = getSharedPreferences("lockscreen_setting", 0);
        // One editor is created here and reused by every listener. Each change ends with apply,
        // which updates the in-memory values at once and writes to disk in the background.
        editor = prefs.edit();

        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.recyclerView = findViewById(R.id.recyclerView_wallpaper);
        this.nextButton = findViewById(R.id.img_wallapernext);

        // Starting from an empty array means a failed listing leaves zero wallpapers instead of
        // handing null to Arrays.asList.
        String[] files = new String[0];
        try {
            files = getAssets().list("wallpaper");
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.wallpaperNames = new ArrayList<String>(Arrays.asList(files));

        for (int i = 0; i < this.wallpaperNames.size(); i++) {
            try {
                AssetManager assets = getAssets();
                StringBuilder sb = new StringBuilder();
                sb.append("wallpaper/");
                // The path is the folder prefix plus the listed name, so an asset "a.jpg" opens as
                // "wallpaper/a.jpg".
                InputStream stream = assets.open(sb.toString() + this.wallpaperNames.get(i));
                this.wallpaperDrawables.add(Drawable.createFromStream(stream, null));
                // The stream is closed only after the drawable has been decoded from it. If the
                // open throws, the catch below skips the add for that file.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.wallpaperAdapter = new WallpaperAdapter(this, this.wallpaperDrawables, this.wallpaperNames, false);
        // A span count of 1 with horizontal orientation gives a single scrolling row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        this.recyclerView.setAdapter(this.wallpaperAdapter);

        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(IOSAppearanceActivity.this, IOSSelectWallpaperActivity.class));
            }
        });
        this.slideUnlockLayout = findViewById(R.id.rl_edit_slide_unlock);
        this.slideUnlockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(IOSAppearanceActivity.this, R.style.ThemeWithCorners);
                // The later setCanceledOnTouchOutside(true) also makes the dialog cancelable
                // again. Both the back key and a tap outside therefore close it without saving.
                dialog.setCancelable(false);
                // Hiding the title has to be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                // The transparent window background lets only the inflated layout's own background
                // show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_edit_unlock_text);
                // Set after setContentView so the width fills the screen and the height wraps the
                // three fields.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                final EditText swipeUnlockEdit = (EditText) dialog.findViewById(R.id.edt_themex);
                // Each field shows its saved text or a string resource default. The first and
                // third fields share one default resource, and the middle field uses another.
                swipeUnlockEdit.setText(prefs.getString("swipe_unlock_text",
                        getString(R.string.ios11x_lock_swipe_unlock)));
                final EditText slideUnlockEdit = (EditText) dialog.findViewById(R.id.edt_theme8);
                slideUnlockEdit.setText(prefs.getString("slide_unlock_text",
                        getString(R.string.ios11_lock_swipe_unlock)));
                final EditText swipeUnlock2Edit = (EditText) dialog.findViewById(R.id.edt_theme13);
                swipeUnlock2Edit.setText(prefs.getString("swipe_unlock_text2",
                        getString(R.string.ios11x_lock_swipe_unlock)));
                dialog.findViewById(R.id.fl_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // OK stores all three fields at once, including unchanged ones. Cancel and
                        // outside taps store nothing.
                        editor.putString("swipe_unlock_text", swipeUnlockEdit.getText().toString());
                        editor.putString("slide_unlock_text", slideUnlockEdit.getText().toString());
                        editor.putString("swipe_unlock_text2", swipeUnlock2Edit.getText().toString());
                        editor.apply();
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.fl_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        vibrationSwitch = (ImageView) findViewById(R.id.sb_vibration);
        // The vibration and unlock-sound flags default to false, so an absent key shows the off
        // icon.
        if (prefs.getBoolean("sb_vibration", false)) {
            vibrationSwitch.setImageResource(R.drawable.ico_on);
        } else {
            vibrationSwitch.setImageResource(R.drawable.ico_off);
        }
        vibrationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reading the preference at click time works because apply has already updated the
                // in-memory value, so a fast second click sees the first click's change.
                if (prefs.getBoolean("sb_vibration", false)) {
                    vibrationSwitch.setImageResource(R.drawable.ico_off);
                    editor.putBoolean("sb_vibration", false);
                    editor.apply();
                } else {
                    editor.putBoolean("sb_vibration", true);
                    vibrationSwitch.setImageResource(R.drawable.ico_on);
                    editor.apply();
                }
            }
        });

        unlockSoundSwitch = (ImageView) findViewById(R.id.sb_unlock_sound);
        if (prefs.getBoolean("sb_unlock_sound", false)) {
            unlockSoundSwitch.setImageResource(R.drawable.ico_on);
        } else {
            unlockSoundSwitch.setImageResource(R.drawable.ico_off);
        }
        unlockSoundSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getBoolean("sb_unlock_sound", false)) {
                    unlockSoundSwitch.setImageResource(R.drawable.ico_off);
                    editor.putBoolean("sb_unlock_sound", false);
                    editor.apply();
                } else {
                    editor.putBoolean("sb_unlock_sound", true);
                    unlockSoundSwitch.setImageResource(R.drawable.ico_on);
                    editor.apply();
                }
            }
        });

        time24hSwitch = (ImageView) findViewById(R.id.sb_time_24h);
        // This flag defaults to true. On first use it shows on, and the first click stores false.
        if (prefs.getBoolean("sb_time_24h", true)) {
            time24hSwitch.setImageResource(R.drawable.ico_on);
        } else {
            time24hSwitch.setImageResource(R.drawable.ico_off);
        }
        time24hSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getBoolean("sb_time_24h", true)) {
                    time24hSwitch.setImageResource(R.drawable.ico_off);
                    editor.putBoolean("sb_time_24h", false);
                    editor.apply();
                } else {
                    editor.putBoolean("sb_time_24h", true);
                    time24hSwitch.setImageResource(R.drawable.ico_on);
                    editor.apply();
                }
            }
        });
    }
}
