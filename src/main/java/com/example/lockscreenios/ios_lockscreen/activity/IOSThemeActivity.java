/*
 * A theme picker with three choices, each a tappable row with an on/off marker image. The keys
 * "8", "X" and "13" in the "lockscreen_setting" preferences act as a radio group. Every click
 * writes all three, with exactly one true, along with "sb_theme8" and "sb_themeX". The click then
 * updates all three markers and applies the edit. On a fresh install, no key is stored and the
 * defaults show "X" as selected.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import common.ActivityHelper;
import common.BaseActivity;

import com.appsstudio.lockscreen.inotify.R;

public class IOSThemeActivity extends BaseActivity {
    /**
     * The marker images, one per theme.
     */
    public ImageView themeXImage, theme8Image, theme13Image;
    /**
     * The rows that receive the clicks.
     */
    public RelativeLayout themeXLayout, theme8Layout, theme13Layout;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ios_theme);

            initWindow();

        ActivityHelper.init(this);

        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IOSThemeActivity.this.onBackPressed();
            }
        });

        // The same preferences file the security screen uses. Mode 0 is MODE_PRIVATE.
        preferences = getSharedPreferences("lockscreen_setting", 0);
        preferencesEditor = preferences.edit();

        theme8Image = findViewById(R.id.iv8);
        themeXImage = findViewById(R.id.ivX);
        theme13Image = findViewById(R.id.iv13);

        theme8Layout = findViewById(R.id.rl8);
        themeXLayout = findViewById(R.id.rlX);
        theme13Layout = findViewById(R.id.rl13);

        // The marker images only reflect stored state at startup. After that, each click sets them
        // directly without rereading preferences.
        if (preferences.getBoolean("8", false)) {
            theme8Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_on));
        } else {
            theme8Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_off));
        }

        // "X" defaults to true while "8" and "13" default to false, so an untouched install marks
        // X as chosen.
        if (preferences.getBoolean("X", true)) {
            themeXImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_on));
        } else {
            themeXImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_off));
        }

        if (preferences.getBoolean("13", false)) {
            theme13Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_on));
        } else {
            theme13Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_off));
        }

        theme8Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All five keys are written on every click so that whichever theme was chosen
                // before is cleared. Writing only the new key would leave two themes marked true.
                preferencesEditor.putBoolean("sb_theme8", true);
                preferencesEditor.putBoolean("sb_themeX", false);
                preferencesEditor.putBoolean("8", true);
                preferencesEditor.putBoolean("X", false);
                preferencesEditor.putBoolean("13", false);
                theme8Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_on));
                themeXImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_off));
                theme13Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_off));
                // apply() comes after the images change. The editor collects all five puts and
                // writes them together.
                preferencesEditor.apply();
            }
        });

        themeXLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing X writes sb_theme8 false and sb_themeX true, alongside its own "X" key.
                preferencesEditor.putBoolean("sb_theme8", false);
                preferencesEditor.putBoolean("sb_themeX", true);
                preferencesEditor.putBoolean("8", false);
                preferencesEditor.putBoolean("X", true);
                preferencesEditor.putBoolean("13", false);
                themeXImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_on));
                theme8Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_off));
                theme13Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_off));
                preferencesEditor.apply();
            }
        });

        theme13Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing 13 writes sb_theme8 false and sb_themeX true, the same pair as the X
                // choice, so only the "13" and "X" keys tell these two choices apart.
                preferencesEditor.putBoolean("sb_theme8", false);
                preferencesEditor.putBoolean("sb_themeX", true);
                preferencesEditor.putBoolean("8", false);
                preferencesEditor.putBoolean("X", false);
                preferencesEditor.putBoolean("13", true);
                themeXImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_off));
                theme8Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_off));
                theme13Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_on));
                preferencesEditor.apply();
            }
        });
    }

}
