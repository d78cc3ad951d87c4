package app.lock.view;

import android.view.MotionEvent;
import android.view.View;

import com.appsstudio.lockscreen.inotify.R;

/**
 * Scales the flashlight button up while pressed and back down on release, then switches the
 * flashlight through the controller's callback.
 */
public class FlashlightTouchListener implements View.OnTouchListener {

    public final LockHomeView controller;

    public FlashlightTouchListener(LockHomeView controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The press grows the button from 1.0 to 1.5 on both axes; the release reverses it
                // from 1.5 to 1.0.
                controller.animateScale(controller.flashlightButton, 1.0f, 1.5f, 1.0f, 1.5f);
                break;
            }
            case MotionEvent.ACTION_UP: {
                controller.animateScale(controller.flashlightButton, 1.5f, 1.0f, 1.5f, 1.0f);
                // Toggle the flashlight and swap the button icon and background
                if (!controller.callback.isTorchOnCached()) {
                    controller.flashlightButton.setImageResource(R.drawable.control_center_flashlight_on);
                    controller.flashlightButton.setBackgroundResource(R.drawable.lock_home_flashlight_button_shape);
                    controller.callback.turnTorchOn();
                } else {
                    controller.flashlightButton.setImageResource(R.drawable.control_center_flashlight_off);
                    controller.flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
                    controller.callback.turnTorchOff();
                }
                break;
            }
        }
        // Consuming ACTION_DOWN is what makes this view receive the matching ACTION_UP.
        return true;
    }
}
