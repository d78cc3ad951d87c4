/*
 * Builds and drives a numeric passcode screen. getView inflates the layout once and wires the
 * keypad, six dots and buttons, so setPassCode, animateIn and setDotsVisibility need it to run
 * first. Keypad touches call enterDigit, which stores digits and disables one dot each; when the
 * count reaches the passcode length, checkRunnable either reports success and requests unlock or
 * plays a shake whose end calls showRetry. An enabled dot marks an empty slot.
 */
package app.lock.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsstudio.lockscreen.inotify.R;

import app.ios.callbacks.LockControl;
import app.ios.callbacks.ResultCallback;
import app.lock.adapter.PassCodeAdapter;

import java.util.Arrays;

public class PassCodeView {
    public View rootView;
    public TextView cancelButton, hintText, emergencyButton;
    public Context context;
    public ImageView lockIcon;
    public LinearLayout dotsContainer;
    public LockControl controller;
    public boolean vibrateOnUnlock = false;
    public boolean playSound = false;

    public GridView gridView;
    // Pass code state
    public String passCode = "";
    public Integer passCodeLength = 4;
    /**
     * One slot per passcode digit; only indexes below enteredCount hold current input, since
     * resets only zero the count and later entries overwrite old values.
     */
    public Integer[] digits;
    public Integer enteredCount = 0;
    /**
     * Six dot views taken from the layout in getView; setPassCode shows only as many as the
     * passcode has digits.
     */
    public View dots[];
    public PassCodeAdapter gridAdapter;

    // Listener callback
    public ResultCallback listener;

    public PassCodeView(Context context, LockControl controller, ResultCallback listener) {
        this.context = context;
        this.controller = controller;
        this.listener = listener;
    }

    /**
     * Resets entry for a new passcode and shows dots to match its length: four always, a fifth
     * from 5 digits, a sixth for any length other than 4 or 5. Example: "12345" shows dots 0-4 and
     * hides dots[5].
     */
    public void setPassCode(String passCode) {
        this.passCode = passCode;
        passCodeLength = passCode.length();
        digits = new Integer[passCodeLength];
        enteredCount = 0;

        dots[0].setVisibility(View.VISIBLE);
        dots[1].setVisibility(View.VISIBLE);
        dots[2].setVisibility(View.VISIBLE);
        dots[3].setVisibility(View.VISIBLE);
        if (passCodeLength == 4) {
            dots[4].setVisibility(View.GONE);
            dots[5].setVisibility(View.GONE);
        }else if (passCodeLength == 5) {
            dots[4].setVisibility(View.VISIBLE);
            dots[5].setVisibility(View.GONE);
        }else {
            dots[4].setVisibility(View.VISIBLE);
            dots[5].setVisibility(View.VISIBLE);
        }
        hintText.setText(R.string.string_enter_pass_code);
    }

    /**
     * Clears the entry after a check: the count goes to zero so the button reads Cancel, every dot
     * is re-enabled as empty, and the hint says try again; it also runs after a correct code, so
     * the next use starts fresh.
     */
    public void showRetry() {
        enteredCount = 0;
        updateCancelButton();
        for (View v : dots) {
            v.setEnabled(true);
        }
        hintText.setText(R.string.string_try_again);
    }

   /**
    * The label follows what DeleteClickListener does: Cancel leaves the screen when nothing is
    * entered, Delete removes one digit.
    */
   public final void updateCancelButton() {
        if (enteredCount == 0) {
            cancelButton.setText(R.string.string_Cancel);
        } else {
            cancelButton.setText(R.string.string_Delete);
        }
    }

    /**
     * Keypad cells carry their position as a tag: positions 0-8 enter digits 1-9 and any higher
     * position enters 0, so tag 10 gives 0. Only ACTION_DOWN counts, and returning false leaves
     * the touch unconsumed.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int index = (int) v.getTag();
                if (index < 9) {
                    enterDigit(index + 1);
                } else {
                    enterDigit(0);
                }
            }
            return false;
        }
    };

    /**
     * Grows and fades in the active dots and the visible keypad cells from scale 0 and alpha 0 to
     * 1 over 200 ms. For each group the pivot on both axes is half of one view's measured width.
     */
    @SuppressLint("WrongConstant")
    public void animateIn() {
        PropertyValuesHolder sx,sy,alpha;
        float center;
        int pos;
        ObjectAnimator anim;

        // Animate Pass Code dots
        sx = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
        sy = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
        alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        center = dots[0].getMeasuredWidth() / 2;
        for (int i = 0; i < passCodeLength; i++) {
            dots[i].setPivotX(center);
            dots[i].setPivotY(center);
            anim = ObjectAnimator.ofPropertyValuesHolder(dots[i], sx, sy, alpha);
            anim.setDuration(200);
            anim.start();
            dots[i].setAlpha(0f);
            dots[i].setVisibility(View.VISIBLE);
        }

        // Animate digit buttons
        pos = gridView.getFirstVisiblePosition();
        int posEnd = gridView.getLastVisiblePosition();
        center = gridView.getChildAt(pos).getMeasuredWidth()/2;
        for (; pos <= posEnd; pos++) {
            // Cells 9 and 11 are skipped, so their visibility and alpha are left as they are;
            // setDotsVisibility skips the same two.
            if (pos == 9||pos == 11) {
            }else {
                gridView.getChildAt(pos).setPivotX(center);
                gridView.getChildAt(pos).setPivotY(center);
                anim = ObjectAnimator.ofPropertyValuesHolder(gridView.getChildAt(pos), sx, sy, alpha);
                anim.setDuration(200);
                anim.start();
                gridView.getChildAt(pos).setAlpha(0f);
                gridView.getChildAt(pos).setVisibility(View.VISIBLE);
            }

        }
    }

    // Runnable to handle work after enter pass code
    public Runnable checkRunnable = new Runnable() {
        // Joins the entered digits into a string by stripping brackets, commas and spaces from
        // Arrays.toString, so [1, 2, 3, 4] becomes "1234", then compares it exactly with passCode.
        @Override
        public void run() {
            // Is pass code correct
            if (Arrays.toString(digits).replaceAll("\\[|\\]|,|\\s", "").equals(passCode)) {
                // Reset state to enter pass code
                showRetry();
                // Vibrate
                if (vibrateOnUnlock) {
                    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    // VibrationEffect exists from API 26; older versions use the millisecond call,
                    // and both vibrate for 100 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(100);
                    }
                }
                // Play sound; the player is released once the sound has played
                if (playSound) {
                    MediaPlayer mp = MediaPlayer.create(context, R.raw.unlock_sound);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                Log.d("devtag7301", "enterPassWorkDone check passcode");
                // Callback
                if (listener != null) listener.onHandled(true);
                // On success the listener gets onHandled(true) before the controller is asked to
                // unlock, and the HOME state change comes last.
                controller.requestUnlock();
                if (listener!=null) {
                    listener.onStateChanged(LockHomeView.ScreenState.HOME);
                }
            } else {
                // Wrong entry: the lock icon, hint and dots row move together 50 px right, then 50
                // px left, then back to 0, each step 50 ms, about 150 ms in all.
                ObjectAnimator motion1, motion2, motion3;
                AnimatorSet shakeAnimation = new AnimatorSet();
                motion1 = ObjectAnimator.ofFloat(lockIcon, "translationX", 50);
                motion1.setDuration(50);
                motion2 = ObjectAnimator.ofFloat(hintText, "translationX", 50);
                motion2.setDuration(50);
                motion3 = ObjectAnimator.ofFloat(dotsContainer, "translationX", 50);
                motion3.setDuration(50);
                shakeAnimation.play(motion1).with(motion2).with(motion3);
                ObjectAnimator shakeRight = motion1;
                motion1 = ObjectAnimator.ofFloat(lockIcon, "translationX", -50);
                motion1.setDuration(50);
                motion2 = ObjectAnimator.ofFloat(hintText, "translationX", -50);
                motion2.setDuration(50);
                motion3 = ObjectAnimator.ofFloat(dotsContainer, "translationX", -50);
                motion3.setDuration(50);
                shakeAnimation.play(motion1).with(motion2).with(motion3);
                ObjectAnimator shakeLeft = motion1;
                motion1 = ObjectAnimator.ofFloat(lockIcon, "translationX", 0);
                motion1.setDuration(50);
                motion2 = ObjectAnimator.ofFloat(hintText, "translationX", 0);
                motion2.setDuration(50);
                motion3 = ObjectAnimator.ofFloat(dotsContainer, "translationX", 0);
                motion3.setDuration(50);
                shakeAnimation.play(motion1).with(motion2).with(motion3);
                // Right, then left, then back to the center
                shakeAnimation.play(shakeLeft).after(shakeRight).before(motion1);

                shakeAnimation.start();
                // The listener is on the last step's lock icon animator, so the reset waits for
                // the whole shake; adding it after start still works because that step ends later.
                motion1.addListener(new UnlockAnimationListener(PassCodeView.this));
            }
        }
    };

    /**
     * Stores a digit in the next slot and fills its dot; input past the passcode length is
     * ignored. When the last slot fills, the check is posted 80 ms later on the current thread's
     * looper. Example: length 4, third digit gives count 3 and no check; the fourth gives count 4
     * and posts the check.
     */
    public void enterDigit(int digit) {
        if (enteredCount < passCodeLength) {
            digits[enteredCount] = digit;
            dots[enteredCount].setEnabled(false);
            enteredCount = enteredCount + 1;
            updateCancelButton();
        } else {
            return;
        }
        if (enteredCount == passCodeLength) {
            Log.d("devtag7301", "checkPassCode");
            Handler handler = new Handler();
            handler.postDelayed(checkRunnable, 80);
        }
    }

    /**
     * Inflates the layout once and caches it; later calls return the same root, so the wiring
     * below runs only once. The keypad adapter gets touchListener for digit input.
     */
    @SuppressLint("WrongConstant")
    public View getView() {
        if (rootView != null)
            return rootView;

        // Root view
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.lock_pass_code, null);

        gridView = (GridView)rootView.findViewById(R.id.pass_code_gridview);
        gridAdapter = new PassCodeAdapter(context, touchListener);
        gridView.setAdapter(gridAdapter);

        // Pass code dots
        dots = new View[6];
        dots[0] = rootView.findViewById(R.id.pass_code_dots_0);
        dots[1] = rootView.findViewById(R.id.pass_code_dots_1);
        dots[2] = rootView.findViewById(R.id.pass_code_dots_2);
        dots[3] = rootView.findViewById(R.id.pass_code_dots_3);
        dots[4] = rootView.findViewById(R.id.pass_code_dots_4);
        dots[5] = rootView.findViewById(R.id.pass_code_dots_5);
        hintText = (TextView)rootView.findViewById(R.id.pass_code_hint_text);
        lockIcon = (ImageView)rootView.findViewById(R.id.pass_code_lock_icon);
        dotsContainer = (LinearLayout)rootView.findViewById(R.id.pass_code_dots_container);

        // Cancel button
        cancelButton = (TextView)rootView.findViewById(R.id.pass_code_handle);
        cancelButton.setOnClickListener(new DeleteClickListener(this));
        updateCancelButton();

        emergencyButton = (TextView) rootView.findViewById(R.id.pass_code_emergency);
        emergencyButton.setOnClickListener(new EmergencyClickListener(this));

        return rootView;
    }

    /**
     * Shows or hides the active dots and the visible keypad cells together; EmergencyClickListener
     * uses it to hide them before leaving.
     */
    public void setDotsVisibility(int visibility) {
        for (int i = 0; i<passCodeLength; i++) {
            dots[i].setVisibility(visibility);
        }
        int pos = gridView.getFirstVisiblePosition();
        int posEnd = gridView.getLastVisiblePosition();
        for (; pos <= posEnd; pos++) {
            if (pos == 9||pos == 11) {
            }else {
                gridView.getChildAt(pos).setVisibility(visibility);
            }

        }
    }
}
