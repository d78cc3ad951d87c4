package app.lock.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.view.View;

/**
 * Starts transitionSet once this animation ends. A cancel hides the status bar, and the chain
 * stops there.
 */
public class ChainStartListener implements Animator.AnimatorListener {

    public final LockHomeView controller;
    /**
     * Set by a cancel, so the end callback that follows it does not restart transitionSet; a new
     * start clears it.
     */
    public boolean cancelled = false;

    public ChainStartListener(LockHomeView lockHomeView) {
        this.controller = lockHomeView;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
        controller.statusBar.setVisibility(View.GONE);
        controller.statusBar.setAlpha(1.0f);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            controller.transitionSet.start();
        }
    }
}
