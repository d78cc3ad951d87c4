package app.lock.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.lock.view.LockHomeView.ScreenState;

/**
 * Handles vertical drags in two modes. With passcodeRequired, dragging up moves and fades the view
 * and moves to PASSCODE past dragThreshold. Otherwise each move delta goes to the callback.
 */
public class SwipeUnlockTouchListener implements View.OnTouchListener {

    public final LockHomeView controller;
    public final View target;
    public float startY;
    public float currentY;
    public float lastY;
    public float downY;

    public SwipeUnlockTouchListener(LockHomeView controller, View target) {
        this.controller = controller;
        this.target = target;
        // Starting value only; every ACTION_DOWN refreshes it from the touched view.
        this.startY = target.getY();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                controller.isDragging = true;

                // Every running animator is cancelled so none of them fights the finger-driven
                // position and alpha.
                if (controller.bottomSlideInAnimator.isRunning()) {
                    controller.bottomSlideInAnimator.cancel();
                }
                if (controller.bottomSlideAnimator.isRunning()) {
                    controller.bottomSlideAnimator.cancel();
                }
                if (controller.textSlideAnimator.isRunning()) {
                    controller.textSlideAnimator.cancel();
                }
                if (controller.textFadeAnimator.isRunning()) {
                    controller.textFadeAnimator.cancel();
                }
                if (controller.bottomAlphaAnimator.isRunning()) {
                    controller.bottomAlphaAnimator.cancel();
                }
                if (controller.transitionSet.isRunning()) {
                    controller.transitionSet.cancel();
                }

                startY = view.getY();
                // Raw screen Y does not shift as the dragged view moves under the finger.
                currentY = event.getRawY();
                lastY = currentY;
                downY = currentY;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                controller.isDragging = false;

                currentY = event.getRawY();

                if(controller.passcodeRequired){
                    if(controller.currentState.equals(ScreenState.HOME)) {
                        // A positive distance means the finger ended above where it went down.
                        float distance = downY - currentY;

                        if (distance > 0) {
                            view.setY(startY - distance);
                        }

                        // Snaps the view back over 400 ms: translationY goes to 0 and alpha to
                        // 1. The control center fades back to 1 alongside it. This runs also when
                        // the finger came back below where it went down, since the view may still
                        // be shifted and faded from the earlier part of the drag.
                        ObjectAnimator snapBackAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                                PropertyValuesHolder.ofFloat("translationY", 0f),
                                PropertyValuesHolder.ofFloat("alpha", 1f));
                        snapBackAnimator.setDuration(400);
                        snapBackAnimator.start();

                        ObjectAnimator controlCenterFadeAnimator = ObjectAnimator.ofFloat(controller.controlCenter.getView(), "alpha", 1f);
                        controlCenterFadeAnimator.setDuration(400);
                        controlCenterFadeAnimator.start();
                    }
                }else {
                    // Releasing above bottomTouchY enables the callback; releasing at or below it
                    // disables it.
                    if (currentY < controller.bottomTouchY) {
                        controller.callback.finishDrag(true);
                    } else {
                        controller.callback.finishDrag(false);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                currentY = event.getRawY();
                if(controller.passcodeRequired){
                    Log.d("lockdebug","passCodeEnable !");
                    float distance = downY - currentY;

                    if(distance > 0){
                        // With dragThreshold 200 and distance 50, alpha is 1 - 50/200 = 0.75.
                        if(distance < controller.dragThreshold) {
                            float alpha = 1.0f - distance / controller.dragThreshold;

                            // Fade the control center view as user drags up from bottom screen
                            controller.controlCenter.getView().setAlpha(alpha);

                            // Move the lock views up as user drags up from bottom screen
                            view.setY(startY - distance);
                            view.setAlpha(alpha);
                        } else {
                            // This runs on every move event while the distance stays at or past
                            // the threshold. Position and alpha are reset each time.
                            controller.onStateChanged(ScreenState.PASSCODE);
                            controller.controlCenter.getView().setAlpha(1.0f);

                            view.setY(startY);
                            view.setAlpha(1.0f);
                        }
                    }

                }else {
                    // Delta since the previous move or down. It is positive when the finger moves
                    // down, because raw Y grows downward.
                    float movement = currentY - lastY;
                    controller.callback.dragBy(movement);
                }
                // lastY only advances on move events, so each delta covers one step.
                lastY = currentY;
            }
        }
        return true;
    }
}
