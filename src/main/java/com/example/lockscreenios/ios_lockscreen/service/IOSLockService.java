/*
 * Shows a full-screen lock view as a window overlay and drives it from stored settings, phone-call
 * state and drag gestures. onCreate prepares the window parameters, a TorchController and a
 * phone-state receiver. onStartCommand then calls applySettings, which builds a LockHomeView or a
 * LockScreenView depending on "sb_themeX", adds its root to the WindowManager and pushes every
 * setting into it through SettingsListener. The views call back through LockControl to drag the
 * overlay, finish a drag or request an unlock, and an unlock hides the view rather than removing
 * it. lockView, activeLayout, visibility and inCall are shared by these paths and the receiver,
 * and applySettings must run before onStartCommand touches lockView.
 */
package com.example.lockscreenios.ios_lockscreen.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.ios.callbacks.LockControl;
import app.ios.callbacks.ResultCallback;
import app.ios.callbacks.SettingsListener;
import app.ios.utils.TorchController;
import app.lock.view.IndicatorSelector;
import app.lock.view.LockHomeView;
import app.lock.view.LockScreenView;

import com.appsstudio.lockscreen.inotify.R;

import java.util.Random;

public class IOSLockService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener, LockControl {

    public String tag = IOSLockService.class.getSimpleName();
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View lockView = null;
    /**
     * The visibility the lock view should have once no call is active: VISIBLE after a start
     * command, INVISIBLE after unlock. The phone-state receiver restores it when a call goes idle.
     */
    public int visibility = View.VISIBLE;
    /**
     * True while the phone is ringing or off-hook; PhoneStateReceiver sets it, and onStartCommand
     * reads it to keep the view hidden during a call.
     */
    public boolean inCall = false;
    /**
     * Null until applySettings first runs; afterwards it holds the theme the current view was
     * built for, so a change in "sb_themeX" can be detected.
     */
    public Boolean appleTheme = null;

    /**
     * These fields cache the last values pushed into activeLayout, so applySettings calls a setter
     * only when a stored value differs from the cached one.
     */
    public String wallpaperName = "";
    public String passCode = "";
    public String swipeUnlockText = "";
    public String slideUnlockText = "";
    public String carrierName = "";

    public boolean simplePasscode = false;
    public boolean unlockPasscode = true;
    public boolean hideContent = true;
    public boolean musicControl;
    public boolean vibration = false;
    public boolean unlockSound = false;
    public boolean time24h = true;
    public boolean batteryPercentage = true;
    public boolean appleWall = true;
    public TorchController controller;
    public BroadcastReceiver phoneStateReceiver;
    public ResultCallback homeController;

    /**
     * Points at whichever of classicLayout or appleLayout was built last; applySettings sets the
     * other one to null.
     */
    public SettingsListener activeLayout;
    public LockScreenView classicLayout;
    public LockHomeView appleLayout;

    @Override
    public void dragBy(float dist) {
        // Clamps y at 0, so the view can only move upward from its resting place; for example, y
        // -50 with dist +80 gives 30, which is clamped to 0.
        int y = (int) (lockView.getY() + dist);
        if (y > 0) {
            y = 0;
        }
        lockView.setY(y);
    }

    @Override
    public boolean isTorchOn() {
        return controller.isTorchOn();
    }

    @Override
    public void turnTorchOff() {
        controller.turnOff();
    }

    @Override
    public void turnTorchOn() {
        controller.turnOn();

    }

    @Override
    public boolean isTorchOnCached() {
        // Reads the controller's torchOn field directly instead of calling isTorchOn().
        return controller.torchOn;
    }

    /**
     * Reads every lock setting from "lockscreen_setting". It then either builds a new view, when
     * the theme changed or was never read, or pushes only the changed values into the existing
     * view.
     */
    public void applySettings() {
        Log.i(tag, "checkSettingChange");
        boolean simplePasscode = settings.getBoolean("sb_simple_passcode", false);
        boolean unlockPasscode = settings.getBoolean("sb_unlock_passcode", true);
        boolean hideContent = settings.getBoolean("sb_hide_content", true);
        boolean musicControl = settings.getBoolean("sb_music_control", false);
        boolean vibration = settings.getBoolean("sb_vibration", false);
        boolean unlockSound = settings.getBoolean("sb_unlock_sound", false);
        boolean time24h = settings.getBoolean("sb_time_24h", true);
        boolean batteryPercentage = settings.getBoolean("sb_battery_percentage", true);
        boolean appleWall = settings.getBoolean("is_apple_wall", true);
        // The gallery flag is a one-shot signal: it is cleared in storage at once, but the local
        // copy still forces a wallpaper reload further down, even when the wallpaper name is
        // unchanged.
        boolean isChangeLockGallery = settings.getBoolean("is_change_gallery", false);
        if (isChangeLockGallery) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putBoolean("is_change_gallery", false);
            edit.apply();
        }
        String wallpaperName = settings.getString("wall_name", "1.jpg");
        String passCode = settings.getString("pass_code", "");
        String swipeUnlockText = "";
        // The "13" flag picks which stored swipe text is used; both keys fall back to the same
        // string resource.
        if (settings.getBoolean("13", false))
            swipeUnlockText = settings.getString("swipe_unlock_text2", getString(R.string.ios11x_lock_swipe_unlock));
        else
            swipeUnlockText = settings.getString("swipe_unlock_text", getString(R.string.ios11x_lock_swipe_unlock));

        String slideUnlockText = settings.getString("slide_unlock_text", getString(R.string.ios11_lock_swipe_unlock));
        String carrierName = settings.getString("carrier_name", " ");

        boolean needChangeLayout = false;

        // The first call always builds a layout; later calls rebuild only when the stored theme
        // differs from the current one.
        if (appleTheme == null) {
            appleTheme = settings.getBoolean("sb_themeX", true);
            needChangeLayout = true;
        } else {
            boolean tempTheme = settings.getBoolean("sb_themeX", true);
            needChangeLayout = tempTheme != appleTheme.booleanValue();
            appleTheme = tempTheme;
        }
        if (needChangeLayout) {
            this.simplePasscode = simplePasscode;
            this.unlockPasscode = unlockPasscode;
            this.hideContent = hideContent;
            this.musicControl = musicControl;
            this.vibration = vibration;
            this.unlockSound = unlockSound;
            this.time24h = time24h;
            this.batteryPercentage = batteryPercentage;
            this.appleWall = appleWall;
            this.wallpaperName = wallpaperName;
            this.passCode = passCode;
            this.swipeUnlockText = swipeUnlockText;
            this.slideUnlockText = slideUnlockText;
            this.carrierName = carrierName;
            Log.i(tag, "readd Layout");
            // The old root is removed from the window manager before the new view is added, so
            // only one overlay is attached at a time.
            if (lockView != null) windowManager.removeView(lockView);
            if (appleTheme) {
                appleLayout = new LockHomeView(this, this);
                activeLayout = appleLayout;
                lockView = appleLayout.root;
                if (classicLayout != null) classicLayout = null;
            } else {
                if (appleLayout != null) appleLayout = null;
                classicLayout = new LockScreenView(this, this);
                activeLayout = classicLayout;
                lockView = classicLayout.root;
            }
            // A new view starts from its own defaults, so every setting is pushed here, not only
            // the changed ones.
            activeLayout.setSimplePasscode(simplePasscode);
            activeLayout.setUnlockPasscode(unlockPasscode);
            activeLayout.setHideContent(hideContent);
            activeLayout.setMusicControl(musicControl);
            activeLayout.setVibration(vibration);
            activeLayout.setUnlockSound(unlockSound);
            activeLayout.setTime24h(time24h);
            activeLayout.setBatteryPercentage(batteryPercentage);
            activeLayout.setWallpaper(wallpaperName, appleWall);
            activeLayout.setPassCode(passCode);
            activeLayout.setSwipeUnlockText(swipeUnlockText);
            activeLayout.setSlideUnlockText(slideUnlockText);
            activeLayout.setCarrierName(carrierName);
            // Adding the view uses the layoutParams prepared in onCreate, so applySettings must
            // not run before onCreate.
            windowManager.addView(lockView, layoutParams);
            // Hides the status and navigation bars; with IMMERSIVE_STICKY an edge swipe shows them
            // only briefly.
            lockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            lockView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When the system clears the fullscreen flag, for example after the bars are
                    // revealed, the same flags are set again so the overlay returns to full
                    // screen.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        lockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });

            Log.d("CCCC", "checkSettingChange: 1 ");
        } else {
            Log.d("CCCC", "checkSettingChange: 2 ");
            // Each value is copied and pushed only when it differs from the cached field, so
            // unchanged settings cause no setter calls.
            if (this.simplePasscode != simplePasscode) {
                this.simplePasscode = simplePasscode;
                activeLayout.setSimplePasscode(this.simplePasscode);
            }
            if (this.unlockPasscode != unlockPasscode) {
                this.unlockPasscode = unlockPasscode;
                activeLayout.setUnlockPasscode(this.unlockPasscode);
            }
            if (this.hideContent != hideContent) {
                this.hideContent = hideContent;
                activeLayout.setHideContent(this.hideContent);
            }
            if (this.musicControl != musicControl) {
                this.musicControl = musicControl;
                activeLayout.setMusicControl(this.musicControl);
            }

            if (this.vibration != vibration) {
                this.vibration = vibration;
                activeLayout.setVibration(this.vibration);
            }
            if (this.unlockSound != unlockSound) {
                this.unlockSound = unlockSound;
                activeLayout.setUnlockSound(this.unlockSound);
            }
            if (this.time24h != time24h) {
                this.time24h = time24h;
                activeLayout.setTime24h(this.time24h);
            }
            if (this.batteryPercentage != batteryPercentage) {
                this.batteryPercentage = batteryPercentage;
                activeLayout.setBatteryPercentage(this.batteryPercentage);
            }
            // The wallpaper is reloaded when its source flag or name changes, or when the gallery
            // flag was set, which covers a new gallery image stored under the same name.
            if (this.appleWall != appleWall || !this.wallpaperName.equals(wallpaperName) || isChangeLockGallery) {
                this.appleWall = appleWall;
                this.wallpaperName = wallpaperName;
                activeLayout.setWallpaper(this.wallpaperName, this.appleWall);
            }
            if (!this.passCode.equals(passCode)) {
                this.passCode = passCode;
                activeLayout.setPassCode(this.passCode);
            }
            if (!this.swipeUnlockText.equals(swipeUnlockText)) {
                this.swipeUnlockText = swipeUnlockText;
                activeLayout.setSwipeUnlockText(this.swipeUnlockText);
            }
            if (!this.slideUnlockText.equals(slideUnlockText)) {
                this.slideUnlockText = slideUnlockText;
                activeLayout.setSlideUnlockText(this.slideUnlockText);
            }
            if (!this.carrierName.equals(carrierName)) {
                this.carrierName = carrierName;
                activeLayout.setCarrierName(this.carrierName);
            }

        }

        // Runs on every call, whichever branch was taken, passing null for both states.
        activeLayout.setWifiOn(null);
        activeLayout.setBluetoothOn(null);
    }

    public void unlock() {
        prefs = getSharedPreferences("MY_PREF", MODE_PRIVATE);
        prefs.getBoolean("lock_rate", false);

        controller.disableLegacy();
        // The view is hidden, not removed, so a later start command can show it again without
        // rebuilding it. Setting visibility to INVISIBLE also stops an ending call from bringing
        // it back.
        visibility = View.INVISIBLE;
        if (lockView != null) {
            lockView.setVisibility(View.INVISIBLE);
        }
        new Random().nextInt(30);
        // Both values are in MiB, and currentMemory is the maximum heap minus the heap reserved so
        // far. With maxMemory 256 and totalMemory 220, currentMemory is 36, which is below 256 / 5
        // = 51, so the exit is scheduled.
        Long maxMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024;
        Long currentMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024 - Runtime.getRuntime().totalMemory() / 1024 / 1024;
        // activeLayout is cast to ResultCallback, so each layout class must implement it; the view
        // is put back in its home state for the next time it is shown.
        if (activeLayout != null) ((ResultCallback) activeLayout).onStateChanged(LockHomeView.ScreenState.HOME);
        // Exit the process when less than a fifth of the heap is left
        if (currentMemory < maxMemory / 5) {
            // new Handler() uses the calling thread's Looper, so unlock must run on a thread that
            // has one; the exit follows 300 ms later.
            Handler handler = new Handler();
            handler.postDelayed(exitRunnable, 300);
        }
    }

    /**
     * Opened in onCreate; applySettings reads it and needs it to be non-null.
     */
    public SharedPreferences settings;
    public SharedPreferences prefs;
    public int prefsMode = Context.MODE_PRIVATE;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();

        // Applied before any view is built, so layouts created with this service as context pick
        // up ServiceLockTheme.
        setTheme(R.style.ServiceLockTheme);
        Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
        prefs = getSharedPreferences("MY_PREFS", prefsMode);
        prefs.edit();
        settings = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);

        Log.i(tag, " onCreateservice LockScreenSevice");
        // Registered for the whole life of the service and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.setPriority(999);

        phoneStateReceiver = new IOSLockService.PhoneStateReceiver();
        registerReceiver(phoneStateReceiver, intentFilter);
        this.controller = new TorchController(this);

        windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);

        int windowType;
        // From API 26 overlays must use TYPE_APPLICATION_OVERLAY; older versions take
        // TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            Log.d("qqqq", "aaaaaa");
        }
        // SHOW_WHEN_LOCKED keeps the overlay above the keyguard, FULLSCREEN hides the status bar,
        // and LAYOUT_NO_LIMITS lets the window extend past the screen edges. TRANSLUCENT allows
        // transparent areas of the view.
        layoutParams = new WindowManager.LayoutParams(
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        // Keeps the screen in portrait while the overlay is shown.
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    }

    /**
     * Ends the whole process, not only this service, so every other component in it stops as well.
     */
    public Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            System.exit(0);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("MyApplicaion", "onDestroy");
        // The receiver is always registered in onCreate, so it is unregistered here without a null
        // check.
        unregisterReceiver(phoneStateReceiver);
        if (lockView != null) windowManager.removeView(lockView);
        // Releases the legacy camera, as unlock does, unless the torch is on.
        controller.disableLegacy();
    }

    @Override
    public boolean stopService(Intent name) {
        Log.i("MyApplicaion", "stopservice");
        return super.stopService(name);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void requestUnlock() {
        unlock();
    }

    @Override
    public void finishDrag(boolean enable) {
        Log.i(tag, "endMoveEvent " + enable);
        if (enable) {

            // The slide starts from the current y, or from three quarters of the height above 0 if
            // the view has not gone that far, and ends fully off screen. With height 2000 and y
            // -600, startY is min(-600, -1500) = -1500 and distanceY is -2000 + 1500 = -500.
            int startY = Math.min((int) lockView.getY(), lockView.getHeight() * -3 / 4);

            int distanceY = -lockView.getHeight() - startY;
            // Requests a tick every 1 ms for 300 ms, and each tick moves y by the elapsed
            // fraction; with 150 ms left, y = -1500 + 0.5 * -500 = -1750.
            new CountDownTimer(300, 1) {

                @Override
                public void onTick(long millisUntilFinished) {
                    lockView.setY(startY + (int) ((300 - millisUntilFinished) * 1.0F / 300.0F * distanceY));
                }

                @Override
                public void onFinish() {
                    // unlock hides the view first; y is then reset to 0 so the view is in place
                    // when it is next shown.
                    unlock();
                    lockView.setY(0);
                    layoutParams.y = 0;
                }
            }.start();
        } else {
            // Without enable, the view slides back linearly from startY to 0 over 200 ms; with
            // startY -400 and 50 ms left, the tick sets y to 50 / 200 * -400 = -100.
            int startY = (int) lockView.getY();

            new CountDownTimer(200, 1) {

                @Override
                public void onTick(long millisUntilFinished) {
                    long elapsed = 200 - millisUntilFinished;
                    lockView.setY((int) ((200 - elapsed) * 1.0F / 200.0F * startY));
                }

                @Override
                public void onFinish() {
                    // Ticks may not land exactly on the end, so the final position is set here.
                    lockView.setY(0);
                }
            }.start();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        Log.d("TAG", "" + key);
        // Applies settings only while appleTheme is still null, that is, before applySettings has
        // first run.
        if (appleTheme == null) {
            applySettings();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(tag, " onStartCommand IOSLockService");

        // A null intent comes when the system restarts this sticky service; the call returns
        // without showing anything.
        if (intent == null) {
            Log.i(tag, "intent null1");
            return START_STICKY;
        }
        // "needUnlock" hides the view and returns before any layout work is done.
        if (intent.getBooleanExtra("needUnlock", false)) {
            unlock();
            return START_STICKY;
        }
        // needInitLayout defaults to true, so a plain start reads the settings again. A null
        // appleTheme forces the first build even when the extra is false, which makes sure
        // lockView exists below.
        if (intent.getBooleanExtra("needInitLayout", true) || (appleTheme == null)) {
            applySettings();
        }

        visibility = View.VISIBLE;

        // During a call the view stays hidden while visibility is already VISIBLE, so the receiver
        // shows it when the call goes idle.
        if (inCall) lockView.setVisibility(View.INVISIBLE);
        else {
            controller.openCamera();
            lockView.setVisibility(visibility);
        }

        // Only the classic layout is reset here: it returns to its home state and pager page 1,
        // and an IndicatorSelector is posted 100 ms later.
        if (classicLayout != null) {
            classicLayout.onStateChanged(LockHomeView.ScreenState.HOME);
            classicLayout.pager.setCurrentItem(1);
            classicLayout.pager.postDelayed(new IndicatorSelector(classicLayout), 100);
        }
        return START_STICKY;
    }

    public class PhoneStateReceiver extends BroadcastReceiver {

        @SuppressLint("WrongConstant")
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String phoneState = bundle.getString(TelephonyManager.EXTRA_STATE);

            // Idle shows the view again only if it was not unlocked meanwhile, when visibility is
            // still VISIBLE. Ringing and off-hook hide it without changing visibility.
            if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                Log.d("hoadn", "EXTRA_STATE_IDLE");
                inCall = false;
                // lockView is null until applySettings has run, so only inCall is recorded in that
                // case.
                if (lockView == null)
                    return;
                if (visibility == View.VISIBLE) {
                    lockView.setVisibility(View.VISIBLE);
                    if (homeController != null) {
                        ((ResultCallback) activeLayout).onStateChanged(LockHomeView.ScreenState.HOME);
                    }
                }
            } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                Log.d("hoadn", "EXTRA_STATE_OFFHOOK");
                inCall = true;
                if (lockView == null)
                    return;
                lockView.setVisibility(View.INVISIBLE);
            } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                Log.d("hoadn", "EXTRA_STATE_RINGING");
                inCall = true;
                if (lockView == null)
                    return;

                lockView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
