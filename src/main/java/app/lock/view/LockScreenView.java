package app.lock.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ios.callbacks.LockControl;
import app.ios.callbacks.ResultCallback;
import app.ios.callbacks.SettingsListener;
import app.ios.utils.ImageStorage;
import app.ios.utils.SimInfo;
import app.lock.view.LockHomeView.ScreenState;
import app.lockscreen.player.ControlCenterView;

import com.appsstudio.lockscreen.inotify.R;
import com.bumptech.glide.Glide;
import com.example.lockscreenios.ios_lockscreen.activity.IOSTransparentActivity;
import com.example.lockscreenios.ios_lockscreen.service.IOSNotificationService;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the lock screen in one FrameLayout. It holds the wallpaper, a three-page ViewPager, the
 * status bar, the page indicators, the slide-unlock view and the passcode view. Settings and
 * unlock results reach it through the two interfaces.
 */
public class LockScreenView implements ResultCallback, SettingsListener {

    public final String logTag = LockScreenView.class.getSimpleName();
    public Context context;
    public FrameLayout root;
    public SharedPreferences preferences;
    public SimInfo carrierInfo;
    public TextView carrierText;
    public View statusBar;
    public View lockView;
    public ViewPager pager;
    public Shimmer shimmerHelper;
    public int currentPage;
    /**
     * The empty string means no notification is waiting; onHandled tests against it.
     */
    public String pendingNotification = "";
    public PassCodeView passcodeView;
    public ScreenState screenState = ScreenState.HOME;
    /**
     * Set through setUnlockPasscode. When false, onResult does nothing unless forced.
     */
    public boolean canUnlock = true;
    /**
     * Read and cleared only in onHandled. When true on success, it starts ACTIVITY_CALL 8.
     */
    public boolean launchPending = false;
    /**
     * Toggled by setSimplePasscode. It decides whether landing on page 0 triggers
     * unlockCallback.requestUnlock().
     */
    public boolean passcodeShowing = false;
    /**
     * Raw pixels the finger must travel up from the indicators to open the control center.
     */
    public int swipeDistance = 220;

    public LockControl unlockCallback;
    public View indicators;
    public ControlCenterView slideUnlock;
    public FrameLayout mainLayer;
    public ImageView wallpaperView;

    public LockScreenView(Context context, final LockControl lockCallback) {
        this.unlockCallback = lockCallback;
        this.context = context;

        new Activity();

        this.root = new FrameLayout(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        this.lockView = layoutInflater.inflate(R.layout.imagelockview, null);
        wallpaperView = (ImageView) lockView.findViewById(R.id.img_lockscreen);
        mainLayer = (FrameLayout) lockView.findViewById(R.id.relimagemain);
        // The inflated view fills root; it was inflated without a parent,
        // so it gets its layout params here.
        this.root.addView(this.lockView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        this.pager = new ViewPager(context);
        // The pager is added first, so the status bar and indicators added later draw above it.
        mainLayer.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        this.statusBar = layoutInflater.inflate(R.layout.lockscreen_statusbar, null);
        mainLayer.addView(this.statusBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        StatusReceiver statusReceiver = new StatusReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        intentFilter.addAction("android.intent.action.BATTERY_LOW");
        intentFilter.addAction("android.intent.action.BATTERY_OKAY");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        // BATTERY_CHANGED is sticky, so the current battery level arrives as soon as the receiver
        // is registered.
        context.registerReceiver(statusReceiver, intentFilter);
        this.root.addOnAttachStateChangeListener(new ReceiverAttachListener(context, statusReceiver, intentFilter));
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        this.preferences = context.getSharedPreferences("pre_lock", Context.MODE_PRIVATE);
        this.carrierInfo = new SimInfo();
        this.carrierText = (TextView) statusBar.findViewById(R.id.lockscreen_statusbar_textcarrier);
        // A saved name wins if one exists. An empty saved name falls back to the SIM operator. An
        // empty SIM operator shows no_sim even when a name is saved.
        String preCarrier = this.preferences.getString("name_mobiphone", this.carrierInfo.getSimOperator(context));
        if (preCarrier.equalsIgnoreCase("") && !this.carrierInfo.getSimOperator(context).equalsIgnoreCase("")) {
            this.carrierText.setText(this.carrierInfo.getSimOperator(context));
        } else if (this.carrierInfo.getSimOperator(context).equalsIgnoreCase("")) {
            this.carrierText.setText(context.getResources().getString(R.string.no_sim));
        } else {
            this.carrierText.setText(preCarrier);
        }

        indicators = layoutInflater.inflate(R.layout.lockscreen_oldtheme_indicators, null);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pins the indicators to the bottom edge of mainLayer.
        indicatorParams.gravity = Gravity.BOTTOM;
        indicators.setPadding(0, 0, 0, 30);
        mainLayer.addView(indicators, indicatorParams);

        // Drags starting on the indicators are what open the control center.
        indicators.setOnTouchListener(new ControlCenterTouchListener(this));

        slideUnlock = new ControlCenterView(context,this);

        View unlockView = slideUnlock.getView();

        RelativeLayout.LayoutParams unlockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        unlockParams.setMargins(0, 0, 0, 100);
        unlockParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        View text = layoutInflater.inflate(R.layout.lockscreen_oldtheme_slideunlock_text, null);

        ((RelativeLayout) unlockView).addView(text, unlockParams);
        shimmerHelper = new Shimmer();
        ShimmerTextView shimmerText = (ShimmerTextView) text;

        // Start the shimmer unless it is already running; wait for the view setup if needed
        shimmerHelper.start(shimmerText);

        passcodeView = new PassCodeView(context, lockCallback, this);

        passcodeView.getView();

        pager.setAdapter(new LockPagerAdapter(this));
        // Runs whenever a page becomes selected. It resets the passcode hint, records the page and
        // updates the indicators.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onPageSelected(int page) {
                passcodeView.hintText.setText(R.string.string_enter_pass_code);
                currentPage = page;
                updateIndicators(page);
                // 0: unlock / passcode ; 1: home ; 2: camera
                if (page == 0) {
                    if (!passcodeShowing) {
                        Log.i(logTag, "onPageSelect unlock");
                        // Unlock is requested 300 ms after landing on page 0, and only when no
                        // passcode is shown.
                        pager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                unlockCallback.requestUnlock();
                            }
                        }, 300);
                    }
                } else if (page == 2) {
                    Intent camera = new Intent(context,IOSTransparentActivity.class);
                    camera.putExtra("ACTIVITY_CALL",2);
                    camera.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(camera);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
            }
        });
        // A limit of 3 keeps all three pages alive, so swiping between them does not rebuild any
        // page.
        pager.setOffscreenPageLimit(3);
    }

    @Override
    @SuppressLint({"MissingPermission", "WrongConstant"})
    public void setBluetoothOn(Boolean bluetoothOn) {
        // Null means use the adapter's current state; otherwise the given value decides.
        if (bluetoothOn == null) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothOn = bluetoothAdapter.isEnabled();
        }
        View bluetoothIcon = this.root.findViewById(R.id.lockscreen_statusbar_bluetooth);
        if (bluetoothOn) {
            bluetoothIcon.setVisibility(View.VISIBLE);
        } else {
            bluetoothIcon.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setWifiOn(Boolean wifiOn) {
        // Same rule as setBluetoothOn, but for the Wi-Fi icon and the WifiManager state.
        if (wifiOn == null) {
            WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
            wifiOn = wifiManager.isWifiEnabled();
        }
        View wifiIcon = this.root.findViewById(R.id.lockscreen_statusbar_wifiicon);
        if (wifiOn) {
            wifiIcon.setVisibility(View.VISIBLE);
        } else {
            wifiIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUnlockSound(boolean playSound) {
        passcodeView.playSound = playSound;
    }

    @Override
    public void setTime24h(boolean time24h) {
        slideUnlock.time24h = time24h;
        slideUnlock.refresh();
    }

    @Override
    public void setHideContent(boolean hideContent) {
        slideUnlock.setHideContent(hideContent);
    }

    @Override
    public void setMusicControl(boolean musicControl) {
        slideUnlock.setMusicControl(musicControl);
    }

    @Override
    public void setVibration(boolean vibrateOnUnlock) {
        passcodeView.vibrateOnUnlock = vibrateOnUnlock;
    }

    @Override
    public void setUnlockPasscode(boolean canUnlock) {
        this.canUnlock = canUnlock;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onHandled(boolean success) {
        // On failure, both the pending notification and the pending launch are dropped.
        if (!success) {
            pendingNotification = "";
            launchPending = false;
        } else {

            // The launch happens first; then the screen returns to HOME and unlock is requested.
            if (launchPending) {
                launchPending = false;
                Intent launch = new Intent(context, IOSTransparentActivity.class);
                launch.putExtra("ACTIVITY_CALL", 8);
                launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(launch);

                onStateChanged(ScreenState.HOME);
                unlockCallback.requestUnlock();
            }

            // The notification goes to IOSNotificationService once and is cleared right after, so
            // a later success does not resend it.
            if (!"".equals(pendingNotification)) {
                Intent openNotification = new Intent(context, IOSNotificationService.class);
                openNotification.putExtra("opennotification", pendingNotification);
                context.startService(openNotification);

                pendingNotification = "";
            }
        }
    }

    /**
     * Pages 0, 1 and 2 select the first, second and third indicator. Any other value leaves all
     * three unchanged.
     */
    public void updateIndicators(int currentPage) {
        int[] STATE_SELECTED = {android.R.attr.state_selected};
        int[] STATE_EMPTY = {android.R.attr.state_empty};
        Drawable background1 = mainLayer.findViewById(R.id.lockscreen_oldtheme_first_indicator).getBackground();
        Drawable background2 = mainLayer.findViewById(R.id.lockscreen_oldtheme_second_indicator).getBackground();
        Drawable background3 = mainLayer.findViewById(R.id.lockscreen_oldtheme_third_indicator).getBackground();
        if (currentPage == 0) {
            background1.setState(STATE_SELECTED);
            background2.setState(STATE_EMPTY);
            background3.setState(STATE_EMPTY);
        } else if (currentPage == 1) {
            background1.setState(STATE_EMPTY);
            background2.setState(STATE_SELECTED);
            background3.setState(STATE_EMPTY);
        } else if (currentPage == 2) {
            background1.setState(STATE_EMPTY);
            background2.setState(STATE_EMPTY);
            background3.setState(STATE_SELECTED);
        }
    }

    @Override
    public void setSwipeUnlockText(String text) {

    }

    @Override
    public void setPassCode(String passCode) {
        passcodeView.setPassCode(passCode);
    }

    @Override
    public void setSlideUnlockText(String message) {
        TextView swipeText = (TextView) slideUnlock.getView().findViewById(R.id.lockscreen_oldtheme_text);
        if (swipeText != null) {
            swipeText.setText(message);
        }
    }

    @Override
    public void setCarrierName(String carrierName) {

    }

    @Override
    public void setWallpaper(String filename, boolean isAsset) {
        if (isAsset) {
            Drawable wallpaper = null;
            try (InputStream ims = context.getAssets().open("wallpaper/" + filename)) {
                wallpaper = Drawable.createFromStream(ims, null);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // When isAsset, it loads the named file under wallpaper/ from assets; otherwise it
            // loads the stored image "wall".
            Glide.with(context).load(wallpaper).into(wallpaperView);
        } else {
            Glide.with(context).load(ImageStorage.loadImage(context, "wall")).into(wallpaperView);
        }
    }

    @Override
    public void setSimplePasscode(boolean visible) {
        // The adapter is rebuilt only when the flag changes. The pager then returns to page 1, and
        // IndicatorSelector runs 100 ms later.
        if (passcodeShowing != visible) {
            passcodeShowing = visible;
            pager.setAdapter(new LockPagerAdapter(this));
            pager.setCurrentItem(1);
            pager.postDelayed(new IndicatorSelector(this), 100);
        }
    }

    /**
     * Shows or hides the charging icon on power changes and writes the battery percentage on
     * BATTERY_CHANGED.
     */
    public class StatusReceiver extends BroadcastReceiver {
        @Override
        @SuppressLint("WrongConstant")
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.ACTION_POWER_CONNECTED".equals(intent.getAction())) {
                View icon;
                Log.i(logTag, "ACTION_POWER_CONNECTED");
                icon = root.findViewById(R.id.lockscreen_statusbar_charging);
                icon.setVisibility(View.VISIBLE);
                icon = root.findViewById(R.id.lockscreen_statusbar_battery);
            } else if ("android.intent.action.ACTION_POWER_DISCONNECTED".equals(intent.getAction())) {
                View icon;
                Log.i(logTag, "ACTION_POWER_DISCONNECTED");
                icon = root.findViewById(R.id.lockscreen_statusbar_charging);
                icon.setVisibility(View.GONE);
                icon = root.findViewById(R.id.lockscreen_statusbar_battery);
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
            } else if ("android.intent.action.BATTERY_LOW".equals(intent.getAction())) {
                Log.i(logTag, "BATTERY_LOW");
            } else if ("android.intent.action.BATTERY_OKAY".equals(intent.getAction())) {
                Log.i(logTag, "BATTERY_OKAY");
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                Log.i(logTag, "android.net.ConnectivityManager.CONNECTIVITY_ACTION");
            } else if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                Log.i(logTag, "android.ACTION_BATTERY_CHANGED");
                int scale = intent.getIntExtra("scale", -1);
                TextView imageBatteryLevel = root.findViewById(R.id.lockscreen_statusbar_textbattery);
                int level = intent.getIntExtra("level", -1);
                // Converts to a percentage: level 45 with scale 50 gives 90%.
                level = (int) ((((float) level) * 100.0f) / ((float) scale));
                imageBatteryLevel.setText(level + "%");
                root.findViewById(R.id.lockscreen_statusbar_battery);
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setBatteryPercentage(boolean showBattery) {
        // The flag only shows or hides the battery percentage text.
        TextView batteryText = (TextView) mainLayer.findViewById(R.id.lockscreen_statusbar_textbattery);
        if (showBattery) {
            batteryText.setVisibility(View.VISIBLE);
        } else {
            batteryText.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onStateChanged(ScreenState state) {
        // HOME and PASSCODE both undo drag fades by restoring visibility and alpha; they differ
        // only in the page shown, 1 or 0. CONTROL_CENTER uses INVISIBLE, so layout is kept.
        if (state == ScreenState.HOME) {
            pager.setVisibility(View.VISIBLE);
            indicators.setVisibility(View.VISIBLE);
            statusBar.setVisibility(View.VISIBLE);

            pager.setAlpha(1.0f);
            indicators.setAlpha(1.0f);
            statusBar.setAlpha(1.0f);
            pager.setCurrentItem(1);
            updateIndicators(1);
        } else if (state == ScreenState.CONTROL_CENTER) {
            pager.setVisibility(View.INVISIBLE);
            indicators.setVisibility(View.INVISIBLE);
            statusBar.setVisibility(View.INVISIBLE);
        } else if (state == ScreenState.PASSCODE) {
            pager.setVisibility(View.VISIBLE);
            indicators.setVisibility(View.VISIBLE);
            statusBar.setVisibility(View.VISIBLE);

            pager.setAlpha(1.0f);
            indicators.setAlpha(1.0f);
            statusBar.setAlpha(1.0f);
            pager.setCurrentItem(0);
            updateIndicators(0);
        }
    }

    @Override
    public void onResult(String result, boolean force) {
        // force bypasses canUnlock. With a passcode showing, it only moves to page 0 and leaves
        // onHandled to a later call. Without one, it unlocks and handles the result at once.
        if (force || canUnlock) {
            pendingNotification = result;
            if (passcodeShowing) {
                pager.setCurrentItem(0);
            } else {
                unlockCallback.requestUnlock();
                Log.d("lockdebug","enterPassWorkDone call 1");
                onHandled(true);
            }
        }
    }

}
