package app.lock.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.view.View;

/**
 * Hides the status bar whether its animation ends or is cancelled.
 */
public class StatusBarHideListener implements Animator.AnimatorListener {

    public final LockHomeView controller;

    public StatusBarHideListener(LockHomeView lockHomeView) {
        this.controller = lockHomeView;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onAnimationEnd(Animator animation) {
        controller.statusBar.setVisibility(View.GONE);
        // Alpha goes back to 1 after hiding, so the bar is opaque the next time it is made
        // visible.
        controller.statusBar.setAlpha(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onAnimationCancel(Animator animation) {
        controller.statusBar.setVisibility(View.GONE);
        controller.statusBar.setAlpha(1.0f);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
