package app.lock.view;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

import app.lock.view.LockHomeView.ScreenState;

/**
 * Dragging up from the indicators fades the pager, the status bar and this view. Past
 * swipeDistance it switches to CONTROL_CENTER, and on release the faded views are animated back.
 */
public class ControlCenterTouchListener implements View.OnTouchListener {

    public final LockScreenView owner;
    public float startY;
    public float lastY;

    public ControlCenterTouchListener(LockScreenView lockScreenView) {
        owner = lockScreenView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Outside HOME, touches are not consumed. Once the state turns to CONTROL_CENTER
        // mid-gesture, the rest of that gesture is ignored and the release fade never runs.
        if (owner.screenState != ScreenState.HOME) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastY = event.getRawY();
                startY = lastY;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (!owner.screenState.equals(ScreenState.HOME)) {
                    break;
                }
                final float pageAlpha = owner.pager.getAlpha();
                // Runs for 400 ms with a tick every 10 ms.
                new CountDownTimer(400, 10) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Alpha moves linearly from pageAlpha to 1 with the elapsed milliseconds.
                        // Example: pageAlpha 0.5 at elapsed = 200 gives 0.5 * 0.5 + 0.5 = 0.75.
                        final float elapsed = 400 - millisUntilFinished;
                        owner.pager.setAlpha((pageAlpha * (1 - elapsed / 400)) + (elapsed / 400));
                        owner.indicators.setAlpha((pageAlpha * (1 - elapsed / 400)) + (elapsed / 400));
                        owner.statusBar.setAlpha((pageAlpha * (1 - elapsed / 400)) + (elapsed / 400));
                    }

                    @Override
                    public void onFinish() {
                        // The last tick may land before 400 ms, so the final alpha is set exactly
                        // here.
                        owner.pager.setAlpha(1f);
                        owner.statusBar.setAlpha(1f);
                        owner.indicators.setAlpha(1f);
                    }
                }.start();

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                lastY = event.getRawY();

                float distance = startY - lastY;

                if (distance > 0) {
                    if (distance < owner.swipeDistance) {
                        // With the default swipeDistance of 220, a drag of 55 gives alpha 0.75.
                        float alpha = 1.0f - distance / owner.swipeDistance;

                        // Fade the lock views as user drags up from the indicators
                        owner.pager.setAlpha(alpha);
                        owner.statusBar.setAlpha(alpha);
                        view.setAlpha(alpha);
                    } else {
                        owner.onStateChanged(LockHomeView.ScreenState.CONTROL_CENTER);
                    }
                }
            }
        }
        return true;
    }
}
