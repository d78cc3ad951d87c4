package app.lock.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;

/**
 * Shows the status bar when the animation starts. One second after it ends, it starts
 * textFadeAnimator.
 */
public class DelayedStartListener implements Animator.AnimatorListener {

    public final LockHomeView controller;

    public DelayedStartListener(LockHomeView lockHomeView) {
        this.controller = lockHomeView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Handler() binds to the looper of the thread that runs onAnimationEnd.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                controller.textFadeAnimator.start();
            }
        }, 1000);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel hides the bar instead, and the delayed fade is never posted.
        controller.statusBar.setVisibility(View.GONE);
        controller.statusBar.setAlpha(1.0f);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onAnimationStart(Animator animation) {
        controller.statusBar.setVisibility(View.VISIBLE);
    }
}
