/*
 * Fetches remote settings from Firebase Realtime Database and caches each one in preferences
 * through AppPrefs, under the same key names MyAppsActivity later reads. The constructor makes one
 * child reference per setting, and onCreate attaches this activity as the value listener on all
 * eleven. Each delivered snapshot reaches onDataChange, which picks the save by the snapshot's
 * key. onCancelled writes fallback values for every key. The 2500 ms SplashDelayRunnable is posted
 * independently of listener delivery and only when the device is online. Otherwise a
 * non-cancelable dialog offers a retry.
 */
package com.example.lockscreenios.ios_ads;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import common.AppPrefs;
import common.NetworkUtil;
import common.NoInternetRetryListener;
import common.SplashDelayRunnable;

import com.appsstudio.lockscreen.inotify.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SplashActivity extends AppCompatActivity implements ValueEventListener {

    public FirebaseDatabase database;
    public DatabaseReference rootRef;

    public DatabaseReference fullShowSequenceRef;
    public DatabaseReference fullShowValueRef;
    public DatabaseReference nativeShowValueRef;
    public DatabaseReference showTipsRef;
    public DatabaseReference quregaLinkRef;
    public DatabaseReference appVersionCodeRef;
    public DatabaseReference updateAppRef;
    public DatabaseReference googleFullscreenIdRef;
    public DatabaseReference googleBannerIdRef;
    public DatabaseReference googleNativeAdvancedIdRef;
    public DatabaseReference googleAppOpenIdRef;

    /**
     * References are built in the constructor, so they exist before onCreate attaches the
     * listeners.
     */
    public SplashActivity() {
        database = FirebaseDatabase.getInstance();
        rootRef = database.getReference();

        fullShowSequenceRef = rootRef.child("fullShowSequence");
        fullShowValueRef = rootRef.child("fullShowValue");
        nativeShowValueRef = rootRef.child("nativeShowValue");
        showTipsRef = rootRef.child("show_tips");
        quregaLinkRef = rootRef.child("qureka_link");
        appVersionCodeRef = rootRef.child("appVersionCode");
        updateAppRef = rootRef.child("updateApp");
        googleFullscreenIdRef = rootRef.child("google_fullscreen_id");
        googleBannerIdRef = rootRef.child("google_banner_id");
        googleNativeAdvancedIdRef = rootRef.child("google_native_advanced_id");
        googleAppOpenIdRef = rootRef.child("google_app_open_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // A value listener delivers the current value once and then again on every change while
        // attached. No listener is removed in this class.
        fullShowSequenceRef.addValueEventListener(this);
        fullShowValueRef.addValueEventListener(this);
        nativeShowValueRef.addValueEventListener(this);
        showTipsRef.addValueEventListener(this);
        quregaLinkRef.addValueEventListener(this);
        appVersionCodeRef.addValueEventListener(this);
        updateAppRef.addValueEventListener(this);
        googleFullscreenIdRef.addValueEventListener(this);
        googleBannerIdRef.addValueEventListener(this);
        googleNativeAdvancedIdRef.addValueEventListener(this);
        googleAppOpenIdRef.addValueEventListener(this);
        // The delayed runnable is posted only when online. Offline, the no-internet dialog appears
        // instead and no runnable is posted here.
        if (NetworkUtil.isOnline(this)) {
            new Handler().postDelayed(new SplashDelayRunnable(this), 2500);
        }else{
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.no_internet_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither back nor an outside touch closes the dialog, so iv_close with
            // NoInternetRetryListener is the only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            ImageView ivClose = dialog.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new NoInternetRetryListener(this, dialog));
        }
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Each snapshot comes from one of the child references, so its key is that child's name
        // and exactly one branch below matches.
        String key = snapshot.getKey();
        if (key != null) {
            if (key.equals("fullShowSequence")) {
                // String settings are saved even when the node is missing, in which case getValue
                // returns null. The integer settings below are guarded by a null check, so a
                // missing node keeps the previously stored number and intValue never unboxes null.
                AppPrefs.save(this, "fullShowSequence", snapshot.getValue(String.class));
            }

            if (key.equals("fullShowValue") && snapshot.getValue() != null) {
                AppPrefs.save(this, "fullShowValue", snapshot.getValue(Integer.class).intValue());
            }

            if (key.equals("nativeShowValue") && snapshot.getValue() != null) {
                AppPrefs.save(this, "nativeShowValue", snapshot.getValue(Integer.class).intValue());
            }

            if (key.equals("appVersionCode") && snapshot.getValue() != null) {
                AppPrefs.save(this, "appVersionCode", snapshot.getValue(Integer.class).intValue());
            }

            if (key.equals("updateApp") && snapshot.getValue() != null) {
                AppPrefs.save(this, "updateApp", snapshot.getValue(Integer.class).intValue());
            }

            if (key.equals("show_tips") && snapshot.getValue() != null) {
                AppPrefs.save(this, "show_tips", snapshot.getValue(Integer.class).intValue());
            }

            if (key.equals("qureka_link")) {
                AppPrefs.save(this, "qureka_link", snapshot.getValue(String.class));
            }

            if (key.equals("google_fullscreen_id")) {
                AppPrefs.save(this, "google_fullscreen_id", snapshot.getValue(String.class));
            }

            if (key.equals("google_banner_id")) {
                AppPrefs.save(this, "google_banner_id", snapshot.getValue(String.class));
            }

            if (key.equals("google_native_advanced_id")) {
                AppPrefs.save(this, "google_native_advanced_id", snapshot.getValue(String.class));
            }

            if (key.equals("google_app_open_id")) {
                AppPrefs.save(this, "google_app_open_id", snapshot.getValue(String.class));
            }

            // Logged for every snapshot with a non-null key, whether or not its value was saved.
            Log.e("SplashActivity", "onDataChange: success");
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Log.e("SplashActivity", "onDataChange: failed");

        AppPrefs.save(this, "fullShowSequence", "g-u");
        AppPrefs.save(this, "fullShowValue", 1);
        AppPrefs.save(this, "nativeShowValue", 1);
        AppPrefs.save(this, "updateApp", 0);
        AppPrefs.save(this, "appVersionCode", 0);
        AppPrefs.save(this, "show_tips", 0);
        AppPrefs.save(this, "qureka_link", "");
        // The ad unit ids fall back to the values bundled as string resources.
        AppPrefs.save(this, "google_fullscreen_id", getResources().getString(R.string.google_fullscreen_id));
        AppPrefs.save(this, "google_banner_id", getResources().getString(R.string.google_banner_id));
        AppPrefs.save(this, "google_native_advanced_id", getResources().getString(R.string.google_native_advanced_id));
        AppPrefs.save(this, "google_app_open_id", getResources().getString(R.string.google_app_open_id));
    }
}
