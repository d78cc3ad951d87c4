package app.lock.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.example.lockscreenios.ios_lockscreen.activity.IOSTransparentActivity;

/**
 * Uses the same press and release scaling as the flashlight button. Release opens
 * IOSTransparentActivity with ACTIVITY_CALL 2.
 */
public class CameraTouchListener implements View.OnTouchListener {

    public final LockHomeView controller;

    public CameraTouchListener(LockHomeView controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                controller.animateScale(controller.cameraButton, 1.0f, 1.5f, 1.0f, 1.5f);
                break;
            }
            case MotionEvent.ACTION_UP: {
                controller.animateScale(controller.cameraButton, 1.5f, 1.0f, 1.5f, 1.0f);

                // The activity is started from the lock view's context, not from an activity.
                Intent camera = new Intent(controller.context, IOSTransparentActivity.class);
                camera.putExtra("ACTIVITY_CALL", 2);
                camera.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                controller.context.startActivity(camera);
                break;
            }
        }
        // Returning true keeps ACTION_UP coming to this listener.
        return true;
    }
}
