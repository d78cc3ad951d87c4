/*
 * Builds and drives the lock screen's main view: a wallpaper layer, then a container holding the
 * control center, the passcode panel, a draggable status bar and a bottom swipe strip, plus
 * flashlight and camera buttons. onStateChanged moves between HOME, PASSCODE and CONTROL_CENTER by
 * first hiding every panel and then showing what the new state needs. Settings arrive through the
 * SettingsListener setters, which store flags or pass them on to the control center and passcode
 * view. onResult and onHandled form the unlock path: a notification is held as pending until the
 * unlock succeeds, then opened through IOSNotificationService.
 */
package app.lock.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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

import app.ios.callbacks.LockControl;
import app.ios.callbacks.ResultCallback;
import app.ios.callbacks.SettingsListener;
import app.lockscreen.player.ControlCenterView;
import app.ios.utils.ImageStorage;
import app.ios.utils.SimInfo;

import com.appsstudio.lockscreen.inotify.R;
import com.bumptech.glide.Glide;
import com.example.lockscreenios.ios_lockscreen.activity.IOSTransparentActivity;
import com.example.lockscreenios.ios_lockscreen.service.IOSNotificationService;

import java.io.IOException;
import java.io.InputStream;

public class LockHomeView implements ResultCallback, SettingsListener {
    public final String tag = LockHomeView.class.getSimpleName();
    public FrameLayout root;
    public LockControl callback;
    public ControlCenterView controlCenter;
    public View lockView;
    public PassCodeView passcodeView;
    public AnimatorSet transitionSet;
    public Context context;
    /**
     * Starts as PASSCODE so that the constructor's closing onStateChanged(HOME) sees a change and
     * runs the HOME setup; starting as HOME would turn that call into a no-op.
     */
    public ScreenState currentState = ScreenState.PASSCODE;
    /**
     * When true, a successful onHandled opens IOSTransparentActivity and asks the callback to
     * unlock; onHandled resets it to false on both a valid and an invalid result.
     */
    public boolean launchOnUnlock = false;
    /**
     * Set by setSimplePasscode; when true, onResult sends the user to the passcode screen instead
     * of unlocking at once.
     */
    public boolean passcodeRequired = false;
    /**
     * Notification waiting to be opened after unlock; the empty string means nothing is pending.
     */
    public String pendingNotification = "";
    /**
     * Set by setUnlockPasscode; while false, onResult ignores every request that is not forced.
     */
    public boolean swipeEnabled = true;
    public ImageView flashlightButton;
    public ImageView cameraButton;
    public View statusBar;
    public FrameLayout contentContainer;
    /**
     * True while a finger is down on the status bar (StatusBarTouchListener sets and clears it);
     * it keeps the HOME setup from snapping the status bar back to the top in the middle of a
     * drag.
     */
    public boolean isDragging = false;
    /**
     * Pixel offset the status bar animates to when it is released at or below dragThreshold.
     */
    public int statusBarMarginTop;
    /**
     * Raw screen Y in pixels that splits a status-bar drag: above it (smaller Y) the state stays
     * HOME and the control center fades, at or below it the state becomes CONTROL_CENTER.
     */
    public int dragThreshold;
    public TextView homeText;
    public View bottomView;
    public ObjectAnimator bottomSlideAnimator;
    public ObjectAnimator bottomAlphaAnimator;
    public ObjectAnimator textSlideAnimator;
    public ObjectAnimator textFadeAnimator;
    public ObjectAnimator bottomSlideInAnimator;
    public View homeIndicator;
    /**
     * Screen Y where the bottom swipe strip begins, the display height minus the strip height.
     */
    public int bottomTouchY;
    public ImageView wallpaperImage;
    public SimInfo carrierHelper;
    public TextView carrierText;
    public SharedPreferences preferences;

    @Override
    public void setCarrierName(String carrierName) {
    }

    @SuppressLint("WrongConstant")
    public LockHomeView(final Context context, LockControl lockControl) {
        this.dragThreshold = 120;
        this.callback = lockControl;
        this.context = context;
        Activity activity = new Activity();
        this.statusBarMarginTop = context.getResources().getDimensionPixelSize(R.dimen.lock_home_statusbar_margin_top);
        this.root = new FrameLayout(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        this.lockView = inflater.inflate(R.layout.imagelockview, null);
        wallpaperImage = this.lockView.findViewById(R.id.img_lockscreen);
        contentContainer = lockView.findViewById(R.id.relimagemain);

        // The default wallpaper comes from the assets; if opening fails, drawable stays null and
        // that null is still passed to Glide.
        Drawable drawable = null;
        try (InputStream in = context.getAssets().open("wallpaper/5.jpg")) {
            drawable = Drawable.createFromStream(in, null);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        Glide.with(this.context)
                .load(drawable)
                .into(wallpaperImage);
        // controlCenter and passcodeView must exist before the final onStateChanged call, which
        // touches both of them.
        this.controlCenter = new ControlCenterView(context, this);
        this.passcodeView = new PassCodeView(context, this.callback, this);
        passcodeView.listener = this;
        this.statusBar = inflater.inflate(R.layout.lockscreen_statusbar, null);
        this.statusBar.setOnTouchListener(new StatusBarTouchListener(this));

        TextView textView = statusBar.findViewById(R.id.lockscreen_statusbar_textbattery);
        // contentContainer is a FrameLayout, so the add order is the drawing order: control
        // center, passcode panel, status bar, then bottom strip on top.
        this.contentContainer.addView(this.controlCenter.getView());
        this.contentContainer.addView(this.passcodeView.getView());
        // The passcode panel starts hidden; only onStateChanged(PASSCODE) makes it visible again.
        this.passcodeView.setDotsVisibility(View.GONE);
        this.passcodeView.getView().setVisibility(View.GONE);
        this.root.addView(this.lockView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The status bar is only as tall as its layout.
        this.contentContainer.addView(this.statusBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The receiver is registered straight away; ACTION_BATTERY_CHANGED is a sticky broadcast,
        // so the current percentage can be delivered soon after registration instead of waiting
        // for the next change. The attach-state listener is given the same receiver and filter.
        BatteryReceiver batteryReceiver = new BatteryReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        intentFilter.addAction("android.intent.action.BATTERY_LOW");
        intentFilter.addAction("android.intent.action.BATTERY_OKAY");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver, intentFilter);
        this.root.addOnAttachStateChangeListener(new ReceiverAttachListener(context, batteryReceiver, intentFilter));
        String simOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        this.preferences = context.getSharedPreferences("pre_lock", Context.MODE_PRIVATE);
        carrierHelper = new SimInfo();
        carrierText = this.statusBar.findViewById(R.id.lockscreen_statusbar_textcarrier);
        // A stored name under name_mobiphone wins; the SIM operator is only the default. Example:
        // stored "" and operator "X" shows "X"; an empty operator shows no_sim whatever is stored;
        // otherwise the stored name is shown.
        String carrier = this.preferences.getString("name_mobiphone", this.carrierHelper.getSimOperator(context));
        if (carrier.equalsIgnoreCase("") && !this.carrierHelper.getSimOperator(context).equalsIgnoreCase("")) {
            this.carrierText.setText(this.carrierHelper.getSimOperator(context));
        } else if (this.carrierHelper.getSimOperator(context).equalsIgnoreCase("")) {
            this.carrierText.setText(context.getResources().getString(R.string.no_sim));
        } else {
            this.carrierText.setText(carrier);
        }

        Log.d("CCC", "IOSLockHomeIOSXView: ");

        // The flashlight and camera buttons go inside the control center's view, cast to
        // RelativeLayout so the alignment rules apply, and so they show and hide together with it.
        RelativeLayout relativeLayout = (RelativeLayout) this.controlCenter.getView();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size), context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size));
        layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_left_right);
        layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_bottom);
        // With only a left margin the flashlight sits
        // bottom-left, opposite the camera button.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.flashlightButton = new ImageView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_image_padding);
        this.flashlightButton.setPadding(padding, padding, padding, padding);
        this.flashlightButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.flashlightButton.setImageResource(R.drawable.control_center_flashlight_off);
        this.flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
        relativeLayout.addView(this.flashlightButton, layoutParams);
        PackageManager packageManager = context.getPackageManager();
        // Without flash hardware the button is hidden; otherwise callback.isTorchOn() picks the lit
        // or unlit icon. onStateChanged repeats this on each entry to HOME.
        if (!packageManager.hasSystemFeature("android.hardware.camera.flash")) {
            this.flashlightButton.setVisibility(View.GONE);
        } else if (this.callback.isTorchOn()) {
            this.flashlightButton.setImageResource(R.drawable.control_center_flashlight_on);
            this.flashlightButton.setBackgroundResource(R.drawable.lock_home_flashlight_button_shape);
        } else {
            this.flashlightButton.setImageResource(R.drawable.control_center_flashlight_off);
            this.flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
        }

        this.flashlightButton.setOnTouchListener(new FlashlightTouchListener(this));
        // New layout params for the camera: a right margin plus ALIGN_PARENT_RIGHT put it in the
        // bottom-right corner.
        layoutParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size), context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size));
        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_left_right);
        layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_bottom);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.cameraButton = new ImageView(context);
        this.cameraButton.setPadding(padding, padding, padding, padding);
        this.cameraButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.cameraButton.setImageResource(R.drawable.control_center_camera_off);
        this.cameraButton.setBackgroundResource(R.drawable.lock_home_button_shape);
        relativeLayout.addView(this.cameraButton, layoutParams);
        this.cameraButton.setOnTouchListener(new CameraTouchListener(this));
        this.bottomView = inflater.inflate(R.layout.lockscreen_bottom_view, null);
        this.homeIndicator = this.bottomView.findViewById(R.id.lock_screen_home_bottom);
        this.homeText = bottomView.findViewById(R.id.lock_screen_home_text);


        // Lets the container's children draw outside its bounds while they are moved or
        // translated.
        this.contentContainer.setClipChildren(false);

        int heightBottom = context.getResources().getDimensionPixelSize(R.dimen.lock_home_bottomtouch_height);
        // Example: a 1920 px display with a 200 px strip gives bottomTouchY 1720.
        bottomTouchY = (Resources.getSystem().getDisplayMetrics().heightPixels - heightBottom);
        FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightBottom);
        bottomLayoutParams.gravity = Gravity.BOTTOM;
        this.contentContainer.addView(this.bottomView, bottomLayoutParams);
        this.bottomView.setOnTouchListener(new SwipeUnlockTouchListener(this, this.bottomView));
        // Runs the HOME setup once, showing the control center and bottom strip and starting the
        // hint animations.
        onStateChanged(ScreenState.HOME);
    }

    @Override
    public void setSimplePasscode(boolean passcodeRequired) {
        // Read by onResult to decide between unlocking at once and showing the passcode screen
        // first.
        this.passcodeRequired = passcodeRequired;
    }

    @Override
    public void setUnlockSound(boolean playSound) {
        this.passcodeView.playSound = playSound;
    }

    @Override
    public void setUnlockPasscode(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public void setTime24h(boolean time24h) {
        // The flag is set before refresh(), so refresh() runs with the new value.
        this.controlCenter.time24h = time24h;
        // The control center reads time24h on refresh, so the flag has to be stored first.
        this.controlCenter.refresh();
    }

    @Override
    public void setHideContent(boolean hideContent) {
        this.controlCenter.setHideContent(hideContent);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setBatteryPercentage(boolean showBattery) {
        // The battery text sits in the status bar inside root, so a lookup by id from root finds
        // it.
        TextView textView = root.findViewById(R.id.lockscreen_statusbar_textbattery);
        if (showBattery) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMusicControl(boolean musicControl) {
        this.controlCenter.setMusicControl(musicControl);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onHandled(boolean isPinValid) {
        Log.d("dev1234", "enterPassWorkDone");
        // A failed check drops the pending notification and launch request, so a later successful
        // unlock does not act on them.
        if (!isPinValid) {
            this.pendingNotification = "";
            this.launchOnUnlock = false;
            return;
        }
        Intent intent;
        // Only reached when the check passed; the activity starts in a new task because context
        // need not be an Activity.
        if (this.launchOnUnlock) {
            this.launchOnUnlock = false;
            intent = new Intent(this.context, IOSTransparentActivity.class);
            intent.putExtra("ACTIVITY_CALL", 8);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.context.startActivity(intent);
            this.callback.requestUnlock();
        }
        // Runs after the launch branch, so both can happen on one unlock; the field is cleared so
        // the notification opens only once.
        if (!"".equals(this.pendingNotification)) {
            intent = new Intent(this.context, IOSNotificationService.class);
            intent.putExtra("opennotification", this.pendingNotification);
            this.context.startService(intent);
            this.pendingNotification = "";
        }
    }

    @Override
    public void setPassCode(String passCode) {
        this.passcodeView.setPassCode(passCode);
    }

    @Override
    public void setSwipeUnlockText(String text) {
        this.homeText.setText(text);
    }

    @Override
    public void setVibration(boolean vibrateOnUnlock) {
        this.passcodeView.vibrateOnUnlock = vibrateOnUnlock;
    }

    @Override
    @SuppressLint({"MissingPermission", "WrongConstant"})
    public void setBluetoothOn(Boolean bluetoothOn) {
        if (bluetoothOn == null) {
            // A null argument means no value was supplied, so the current adapter state is read;
            // the Boolean is then unboxed for the test below.
            bluetoothOn = BluetoothAdapter.getDefaultAdapter().isEnabled();
        }

        View view = root.findViewById(R.id.lockscreen_statusbar_bluetooth);
        if (bluetoothOn) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setWifiOn(Boolean wifiOn) {
        if (wifiOn == null) {
            // Same rule as setBluetoothOn: null means the current WifiManager state is used.
            wifiOn = ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
        }

        View view = root.findViewById(R.id.lockscreen_statusbar_wifiicon);
        if (wifiOn) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSlideUnlockText(String message) {
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onStateChanged(ScreenState screenState) {
        // The hint text is reset on every call, even when the state stays the same.
        this.passcodeView.hintText.setText(R.string.string_enter_pass_code);
        // A call with the current state does nothing more, so while a drag keeps reporting HOME
        // the animations are not rebuilt.
        if (this.currentState != screenState) {
            this.currentState = screenState;
            // Every panel is hidden first; each branch then shows only what its state needs.
            // CONTROL_CENTER adds nothing, so after this only the status bar and wallpaper remain.
            this.controlCenter.getView().setVisibility(View.GONE);
            this.bottomView.setVisibility(View.GONE);
            this.passcodeView.setDotsVisibility(View.GONE);
            this.passcodeView.getView().setVisibility(View.GONE);
            if (screenState == ScreenState.HOME) {
                View findViewById;
                RelativeLayout.LayoutParams layoutParams;
                PackageManager packageManager = this.context.getPackageManager();
                if (!packageManager.hasSystemFeature("android.hardware.camera.flash")) {
                    this.flashlightButton.setVisibility(View.GONE);
                } else if (this.callback.isTorchOn()) {
                    this.flashlightButton.setImageResource(R.drawable.control_center_flashlight_on);
                    this.flashlightButton.setBackgroundResource(R.drawable.lock_home_flashlight_button_shape);
                } else {
                    this.flashlightButton.setImageResource(R.drawable.control_center_flashlight_off);
                    this.flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
                }

                // During a drag the status bar follows the finger, so its position and the control
                // center's alpha are left to StatusBarTouchListener.
                if (!this.isDragging) {
                    this.controlCenter.getView().setAlpha(1.0f);
                    if (this.statusBar.getY() != 0.0f) {
                        this.statusBar.setY(0.0f);
                        findViewById = this.statusBar.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                        layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                        layoutParams.width = 0;
                        findViewById.setLayoutParams(layoutParams);
                        findViewById = this.statusBar.findViewById(R.id.lockscreen_statusbar_spacerightview);
                        layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                        layoutParams.width = 0;
                        findViewById.setLayoutParams(layoutParams);
                    }
                }

                // textFadeAnimator and bottomAlphaAnimator are not added to the set below; they
                // are only built and given listeners here and are kept in fields.
                this.textFadeAnimator = ObjectAnimator.ofFloat(this.homeText, "alpha", new float[]{1.0f, 0.0f});
                this.textFadeAnimator.setDuration(1000);
                this.textFadeAnimator.addListener(new StatusBarHideListener(this));
                this.textSlideAnimator = ObjectAnimator.ofFloat(this.homeText, "translationY", new float[]{-10.0f, -55.0f});
                this.textSlideAnimator.setStartDelay(500);
                this.textSlideAnimator.setDuration(800);
                this.textSlideAnimator.addListener(new DelayedStartListener(this));
                this.bottomSlideInAnimator = ObjectAnimator.ofFloat(this.homeIndicator, "translationY", new float[]{-70.0f, 0.0f});
                this.bottomSlideInAnimator.setDuration(500);
                // Alpha goes from 1 to 1, so nothing visible changes; the animation only times its
                // listener's callbacks over 7000 ms.
                this.bottomAlphaAnimator = ObjectAnimator.ofFloat(this.homeIndicator, "alpha", new float[]{1.0f, 1.0f});
                this.bottomAlphaAnimator.setDuration(7000);
                this.bottomAlphaAnimator.addListener(new ChainStartListener(this));
                this.bottomSlideAnimator = ObjectAnimator.ofFloat(this.homeIndicator, "translationY", new float[]{0.0f, -70.0f});
                this.bottomSlideAnimator.setDuration(1500);
                this.bottomSlideAnimator.addListener(new BottomSlideListener(this));
                // Timeline: the indicator rises 0 to -70 over 0-1500 ms while the text slides -10
                // to -55 from 500 to 1300 ms (500 ms delay, 800 ms duration); the indicator then
                // drops back from -70 to 0 over 1500-2000 ms.
                this.transitionSet = new AnimatorSet();
                this.transitionSet.play(this.bottomSlideAnimator).with(this.textSlideAnimator);
                this.transitionSet.play(this.bottomSlideInAnimator).after(this.bottomSlideAnimator);
                this.transitionSet.start();
                this.transitionSet.addListener(new FadeChainListener(this));
                this.controlCenter.getView().setVisibility(View.VISIBLE);
                this.bottomView.setVisibility(View.VISIBLE);
            } else if (screenState.equals(ScreenState.PASSCODE)) {
                View findViewById;
                // Same reset as in HOME, but without the isDragging check, so entering PASSCODE
                // always returns the status bar to the top with empty spacers.
                if (this.statusBar.getY() != 0.0f) {
                    this.statusBar.setY(0.0f);
                    findViewById = this.statusBar.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                    layoutParams.width = 0;
                    findViewById.setLayoutParams(layoutParams);
                    findViewById = this.statusBar.findViewById(R.id.lockscreen_statusbar_spacerightview);
                    layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                    layoutParams.width = 0;
                    findViewById.setLayoutParams(layoutParams);
                }

                this.passcodeView.getView().setVisibility(View.VISIBLE);
                // Removing before posting leaves at most one animateIn queued when the state flips
                // quickly; posting defers it to a later pass of the UI thread, after this
                // visibility change.
                this.passcodeView.getView().removeCallbacks(this.hideRunnable);
                this.passcodeView.getView().post(this.hideRunnable);
            } else if (screenState.equals(ScreenState.CONTROL_CENTER)) {
            }

        }
    }

    /**
     * Field initializers run before the constructor body, so this is non-null by the time the
     * constructor calls onStateChanged.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            passcodeView.animateIn();
        }
    };

    @Override
    public void setWallpaper(String filename, boolean isAsset) {
        // Asset wallpapers are read from the wallpaper folder, like the default in the
        // constructor; the other case loads the image ImageStorage keeps under the name "wall".
        if (isAsset) {
            Drawable drawable = null;
            try (InputStream in = context.getAssets().open("wallpaper/" + filename)) {
                drawable = Drawable.createFromStream(in, null);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            Glide.with(this.context)
                    .load(drawable)
                    .into(wallpaperImage);
        } else {
            Glide.with(this.context)
                    .load(ImageStorage.loadImage(context, "wall"))
                    .into(this.wallpaperImage);
        }

    }

    @Override
    public void onResult(String notification, boolean force) {
        // The notification is stored before the passcode check, so onHandled can open it once the
        // passcode is accepted.
        if (force || this.swipeEnabled) {
            this.pendingNotification = notification;
            if (this.passcodeRequired) {
                onStateChanged(ScreenState.PASSCODE);
                return;
            }
            // With no passcode required, the unlock is requested and onHandled(true) then opens
            // any pending notification.
            this.callback.requestUnlock();
            Log.d("dev1234", "enterPassWorkDone call 2");
            onHandled(true);
        }
    }

    /**
     * Scales X from fromX to toX and Y from fromY to toY over 200 ms.
     */
    public void animateScale(View view, float fromX, float toX, float fromY, float toY) {
        // Both scale properties share one animator, so X and Y stay in step over the 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", new float[]{fromX, toX}), PropertyValuesHolder.ofFloat("scaleY", new float[]{fromY, toY})});
        animator.setDuration(200);
        animator.start();
    }

    public enum ScreenState {
        HOME,
        PASSCODE,
        CONTROL_CENTER
    }

    // Keeps the status bar's charging indicator and battery percentage up to date
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ImageView batteryView;
            View chargingView;
            TextView textView;
            int level;
            int scale;
            int percentage;
            // Only the two power actions change the charging icon, and only ACTION_BATTERY_CHANGED
            // updates the percentage; the low, okay and connectivity actions are just logged.
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                Log.i(tag, "ACTION_POWER_CONNECTED");
                chargingView = root.findViewById(R.id.lockscreen_statusbar_charging);
                chargingView.setVisibility(View.VISIBLE);
                batteryView = root.findViewById(R.id.lockscreen_statusbar_battery);
                level = intent.getIntExtra("level", -1);
                scale = intent.getIntExtra("scale", -1);
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                Log.i(tag, "ACTION_POWER_DISCONNECTED");
                chargingView = root.findViewById(R.id.lockscreen_statusbar_charging);
                chargingView.setVisibility(View.GONE);
                batteryView = root.findViewById(R.id.lockscreen_statusbar_battery);
                level = intent.getIntExtra("level", -1);
                scale = intent.getIntExtra("scale", -1);
            } else if ("android.intent.action.BATTERY_LOW".equals(intent.getAction())) {
                Log.i(tag, "BATTERY_LOW");
            } else if ("android.intent.action.BATTERY_OKAY".equals(intent.getAction())) {
                Log.i(tag, "BATTERY_OKAY");
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                Log.i(tag, "android.net.ConnectivityManager.CONNECTIVITY_ACTION");
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                Log.i(tag, "android.ACTION_BATTERY_CHANGED");
                // The level is scaled to percent in float and then truncated: level 57 of 100
                // gives 57%, and level 1 of 3 gives 33.33, shown as 33%.
                percentage = (int) ((((float) (intent.getIntExtra("level", -1) * 100)) / ((float) intent.getIntExtra("scale", -1))));
                textView = root.findViewById(R.id.lockscreen_statusbar_textbattery);
                textView.setText(percentage + "%");
                batteryView = root.findViewById(R.id.lockscreen_statusbar_battery);
            }
        }
    }

}
