/*
 * Drags the lock screen's status bar with the finger and turns its vertical position into a state
 * change on LockHomeView. While the bar is above dragThreshold, two spacer views widen with Y, the
 * control center fades and the host stays in HOME; lower down the host switches to CONTROL_CENTER.
 * On release a short timer eases the bar back to the top, or an animator moves it to
 * statusBarMarginTop. The host's isDragging flag is true from touch down until release.
 */
package app.lock.view;

import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.appsstudio.lockscreen.inotify.R;

public class StatusBarTouchListener implements View.OnTouchListener {
    public float lastY;

    public final LockHomeView host;

    public StatusBarTouchListener(LockHomeView host) {
        this.host = host;
    }


    /**
     * Every branch uses getRawY, so positions are screen pixels and compare directly with the
     * host's pixel threshold.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        float rawY;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                host.isDragging = false;
                rawY = motionEvent.getRawY();
                Log.i("end ypos", " Y " + rawY);
                // The release point chooses between returning the bar to the top and leaving it
                // lower down at statusBarMarginTop.
                if (rawY < host.dragThreshold) {
                    final float releaseY = rawY;
                    final View view2 = view;
                    // Slides the status bar back to the top while the control center fades in
                    new CountDownTimer(200, 4) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Scales linearly from the release point down to zero: releasing at
                            // 80, the tick with 100 ms left gives f = 80 * 100 / 200 = 40.
                            float f = (releaseY * ((float) millisUntilFinished)) / 200.0f;
                            Log.i("myscrollview", "scrollend 2 scrollTO");
                            View findViewById = view2.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                            layoutParams.width = (int) f;
                            findViewById.setLayoutParams(layoutParams);
                            View rightView = view2.findViewById(R.id.lockscreen_statusbar_spacerightview);
                            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
                            layoutParams2.width = layoutParams.width;
                            rightView.setLayoutParams(layoutParams2);
                            view2.setY(f);
                            // Alpha climbs back as f shrinks: f = 60 against the threshold of 120
                            // gives 0.5.
                            StatusBarTouchListener.this.host.controlCenter.getView().setAlpha(1.0f - (f / StatusBarTouchListener.this.host.dragThreshold));
                        }

                        @Override
                        public void onFinish() {
                            // The last tick can come before millisUntilFinished reaches zero, so
                            // the end state is set exactly here.
                            View findViewById = view2.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                            layoutParams.width = 0;
                            findViewById.setLayoutParams(layoutParams);
                            findViewById = view2.findViewById(R.id.lockscreen_statusbar_spacerightview);
                            layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                            layoutParams.width = 0;
                            findViewById.setLayoutParams(layoutParams);
                            view2.setY(0.0f);
                            StatusBarTouchListener.this.host.controlCenter.getView().setAlpha(1.0f);
                        }
                    }.start();
                } else {
                    // Animates translationY rather than calling setY as the other branches do.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{(float) host.statusBarMarginTop});
                    animator.setDuration(400);
                    animator.start();
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                rawY = motionEvent.getRawY();
                Log.i("ypos", " Y " + rawY);

                // Example with the threshold at 120: a finger at 60 sets both spacers to 60 px and
                // the control center alpha to 0.5.
                if (rawY < host.dragThreshold) {
                    View findViewById = view.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                    layoutParams.width = (int) rawY;
                    findViewById.setLayoutParams(layoutParams);
                    findViewById = view.findViewById(R.id.lockscreen_statusbar_spacerightview);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                    layoutParams2.width = layoutParams.width;
                    host.controlCenter.getView().setAlpha(1.0f - (rawY / host.dragThreshold));
                    findViewById.setLayoutParams(layoutParams2);
                    // onStateChanged ignores a repeated state, but this check also avoids
                    // resetting the hint text on every move event.
                    if (host.currentState != LockHomeView.ScreenState.HOME) {
                        host.onStateChanged(LockHomeView.ScreenState.HOME);
                    }

                } else {
                    // At or below the threshold the spacers and alpha keep their last values; only
                    // the state changes.
                    if (host.currentState != LockHomeView.ScreenState.CONTROL_CENTER) {
                        host.onStateChanged(LockHomeView.ScreenState.CONTROL_CENTER);
                    }

                }

                view.setY(rawY);
                this.lastY = rawY;
            }
        } else {
            // Set before anything else, so a HOME entry during this drag leaves the bar where the
            // finger has put it.
            host.isDragging = true;
            rawY = motionEvent.getRawY();
            this.lastY = rawY;
            // A literal 100 is used here, not the host's dragThreshold.
            if (rawY < 100.0f) {
                View findViewById = view.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                layoutParams.width = (int) rawY;
                findViewById.setLayoutParams(layoutParams);
                findViewById = view.findViewById(R.id.lockscreen_statusbar_spacerightview);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                layoutParams2.width = layoutParams.width;
                findViewById.setLayoutParams(layoutParams2);
            }
            view.setY(rawY);
        }
        // Consuming ACTION_DOWN is what makes the later MOVE and UP events of the gesture reach
        // this listener.
        return true;
    }
}
