/*
 * Shows the notification hint screen with both switches already on and two finger images sliding
 * 32 pixels to the right over one second. When the slide ends, the activity finishes itself.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import common.BaseActivity;

import com.appsstudio.lockscreen.inotify.R;
import com.kyleduo.switchbutton.SwitchButton;

public class IOSPopupPermissionActivity extends BaseActivity {
    public SwitchButton musicControlSwitch;
    public ImageView musicFingerImage;
    public ImageView notificationFingerImage;
    public SwitchButton notificationSwitch;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_ios_notification);
        this.musicFingerImage = (ImageView) findViewById(R.id.window_music_control_finger_imageView);
        this.notificationFingerImage = (ImageView) findViewById(R.id.window_notification_finger_imageView);
        this.musicControlSwitch = (SwitchButton) findViewById(R.id.window_music_control_switchButton);
        this.notificationSwitch = (SwitchButton) findViewById(R.id.window_notification_switchButton);
        // Moves from x 0 to x 32 in absolute pixels, with no vertical change.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 32.0f, 0.0f, 0.0f);
        translateAnimation.setAnimationListener(new AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Closing on animation end turns this screen into a one-second hint that needs no
                // user input.
                IOSPopupPermissionActivity.this.finish();
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        translateAnimation.setDuration(1000);
        // Fill-after keeps the fingers at their end position until the activity closes.
        translateAnimation.setFillAfter(true);
        this.musicControlSwitch.setChecked(true);
        this.notificationSwitch.setChecked(true);
        // One animation object drives both fingers, so they move in step.
        this.musicFingerImage.startAnimation(translateAnimation);
        this.notificationFingerImage.startAnimation(translateAnimation);
    }
}
