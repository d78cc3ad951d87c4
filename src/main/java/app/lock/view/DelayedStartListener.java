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
    /**
     * Set by a cancel, so the end callback that follows it posts no fade; a new start clears it.
     */
    public boolean cancelled = false;

    public DelayedStartListener(LockHomeView lockHomeView) {
        this.controller = lockHomeView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled) return;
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
        cancelled = true;
        controller.statusBar.setVisibility(View.GONE);
        controller.statusBar.setAlpha(1.0f);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
        controller.statusBar.setVisibility(View.VISIBLE);
    }
}
