/*
 * Runs the main start screen. onCreate rebuilds an AdConfig from the "myPref" preferences that
 * SplashActivity filled, publishes it in ActivityHelper.config and only then creates
 * AppOpenManager. It then offers an update dialog when the remote version code is newer, and lists
 * the promoted apps. The start button routes to PermissionActivity, TipsSliderActivity or
 * IOSMainActivity based on runtime permissions, the "OnlyFirstTime" flag and showTips. The gift
 * icon opens quregaLink when one is set.
 */
package com.example.lockscreenios.ios_ads;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.ActivityHelper;
import common.AdConfig;
import common.AppItem;
import common.AppListAdapter;
import common.AppPrefs;
import common.BaseActivity;

import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.activity.IOSMainActivity;
import com.example.lockscreenios.ios_activity.PermissionActivity;
import com.example.lockscreenios.ios_activity.TipsSliderActivity;

import java.util.ArrayList;

public class MyAppsActivity extends BaseActivity {

    /**
     * Reads the installed versionCode from PackageManager. It returns 0 when the package lookup
     * fails, so in that case any positive remote version counts as newer.
     */
    @Override
    public int getCurrentVersionCode() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        int versionCode = 0;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            Log.e("MyAppsActivity", "getCurrentVersionCode: "+versionCode );
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    /**
     * Builds the same four-entry list and vertical RecyclerView setup as the exit screen.
     */
    public void setupAppList() {
        ArrayList<AppItem> items = new ArrayList<>();
        items.add(new AppItem(R.drawable.icon1, "Virtual DJ Mixer Player", "Become a headline at your next party using DJ Mixer with Drum pad & Piano tunes.", "com.example.djmusicplayer"));
        items.add(new AppItem(R.drawable.icon2, "Virtual 3D DJ Studio", "Online Music Mixer Player Gives you Chance to Mix Trending Music & Create Track.", "com.example.djstudiomixerplayer"));
        items.add(new AppItem(R.drawable.icon3, "iNotify", "IOS Lock Screen Make Your Phone Looks Like an Real I Phone.", "com.example.ioslockscreen"));
        items.add(new AppItem(R.drawable.icon4, "Meet Me - Live Video Call", "You can Connect with Anyone People in the World with MeetMe Livetalk & Video Call.", "com.example.meetmelivevideocall"));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        AppListAdapter appListAdapter = new AppListAdapter(this, items);
        recyclerView.setAdapter(appListAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apps);

        // Resets the stored "FullShowAdsPosition" value to 0 each time this screen is created.
        AppPrefs.save(this, "FullShowAdsPosition", 0);

        // The "myPref" keys read here match the key names SplashActivity passes to AppPrefs.save. When a
        // key is missing, strings default to blank, counts and show_tips to 0, and updateApp to 1.
        AdConfig adConfig = new AdConfig();
        adConfig.fullShowSequence = getSharedPreferences("myPref", MODE_PRIVATE).getString("fullShowSequence", "");
        adConfig.fullShowValue = getSharedPreferences("myPref", MODE_PRIVATE).getInt("fullShowValue", 0);
        adConfig.nativeShowValue = getSharedPreferences("myPref", MODE_PRIVATE).getInt("nativeShowValue", 0);
        adConfig.updateApp = getSharedPreferences("myPref", MODE_PRIVATE).getInt("updateApp", 1);
        adConfig.latestVersionCode = getSharedPreferences("myPref", MODE_PRIVATE).getInt("appVersionCode", 0);
        adConfig.showTips = getSharedPreferences("myPref", MODE_PRIVATE).getInt("show_tips", 0);
        adConfig.quregaLink = getSharedPreferences("myPref", MODE_PRIVATE).getString("qureka_link", "");
        adConfig.googleFullscreenId = getSharedPreferences("myPref", MODE_PRIVATE).getString("google_fullscreen_id", "");
        adConfig.googleBannerId = getSharedPreferences("myPref", MODE_PRIVATE).getString("google_banner_id", "");
        adConfig.googleNativeAdvancedId = getSharedPreferences("myPref", MODE_PRIVATE).getString("google_native_advanced_id", "");
        adConfig.googleAppOpenId = getSharedPreferences("myPref", MODE_PRIVATE).getString("google_app_open_id", "");

        // The config must be assigned before AppOpenManager is constructed, because its
        // constructor calls loadAd, which reads ActivityHelper.config. A new manager is created on
        // every onCreate, and each one registers its own activity callbacks and process observer.
        ActivityHelper.config = adConfig;
        new AppOpenManager(MyApplication.instance);

        // Initialised after the config is published.
        ActivityHelper.init(this);
        // A latestVersionCode of 0, the default when "appVersionCode" is missing, skips the check.
        // For example, a remote value of 12 with installed 10 shows the dialog, while 10 against
        // 10 does not.
        if (ActivityHelper.config != null && ActivityHelper.config.getLatestVersionCode() > 0) {
            if (ActivityHelper.config.getLatestVersionCode() > getCurrentVersionCode()) {
                showUpdateDialog();
            }
        }
        setupAppList();
        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android M on, permissions are checked at runtime. All four must be granted,
                // and any single denial sends the user to PermissionActivity. Below M they are
                // granted at install, so routing goes straight to the first-time and showTips
                // checks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    ) {
                        // Until "OnlyFirstTime" is true, the tips slider always opens. After that,
                        // IOSMainActivity opens only when showTips is 0. A null config also leads to
                        // the tips slider.
                        if (getSharedPreferences("myPref", MODE_PRIVATE).getBoolean("OnlyFirstTime", false)) {
                            if (ActivityHelper.config != null && ActivityHelper.config.showTips==0) {
                                Intent intent = new Intent(MyAppsActivity.this, IOSMainActivity.class);
                                // Every destination gets "finish_activity" set to true and is
                                // launched through ActivityHelper.startActivityWithAd.
                                intent.putExtra("finish_activity", true);
                                ActivityHelper.startActivityWithAd(MyAppsActivity.this, intent);
                            } else {
                                Intent intent = new Intent(MyAppsActivity.this, TipsSliderActivity.class);
                                intent.putExtra("finish_activity", true);
                                ActivityHelper.startActivityWithAd(MyAppsActivity.this, intent);
                            }
                        } else {
                            Intent intent = new Intent(MyAppsActivity.this, TipsSliderActivity.class);
                            intent.putExtra("finish_activity", true);
                            ActivityHelper.startActivityWithAd(MyAppsActivity.this, intent);
                        }
                    } else {
                        Intent intent = new Intent(MyAppsActivity.this, PermissionActivity.class);
                        intent.putExtra("finish_activity", true);
                        ActivityHelper.startActivityWithAd(MyAppsActivity.this, intent);
                    }
                } else {
                    // Same routing as the inner branch above. IOSMainActivity opens only when
                    // "OnlyFirstTime" is true, config is non-null and showTips is 0.
                    if (getSharedPreferences("myPref", MODE_PRIVATE).getBoolean("OnlyFirstTime", false)) {
                        if (ActivityHelper.config != null && ActivityHelper.config.showTips==0) {
                            Intent intent = new Intent(MyAppsActivity.this, IOSMainActivity.class);
                            intent.putExtra("finish_activity", true);
                            ActivityHelper.startActivityWithAd(MyAppsActivity.this, intent);
                        } else {
                            Intent intent = new Intent(MyAppsActivity.this, TipsSliderActivity.class);
                            intent.putExtra("finish_activity", true);
                            ActivityHelper.startActivityWithAd(MyAppsActivity.this, intent);
                        }
                    } else {
                        Intent intent = new Intent(MyAppsActivity.this, TipsSliderActivity.class);
                        intent.putExtra("finish_activity", true);
                        ActivityHelper.startActivityWithAd(MyAppsActivity.this, intent);
                    }
                }
            }
        });

        findViewById(R.id.iv_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null config, or a link that is blank after trimming, leaves the click with no
                // effect.
                if (ActivityHelper.config != null && ActivityHelper.config.quregaLink.trim().length() > 0) {
                    // ACTION_VIEW on the parsed link lets the system choose the app that handles
                    // it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ActivityHelper.config.quregaLink));
                    startActivity(intent);
                }
            }
        });

    }
}
