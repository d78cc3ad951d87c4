package app.lock.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.view.View;

/**
 * Moves the chain on to bottomAlphaAnimator on end. A cancel hides the status bar and stops the
 * chain.
 */
public class FadeChainListener implements Animator.AnimatorListener {

    public final LockHomeView controller;
    /**
     * Set by a cancel, so the end callback that follows it does not move the chain on; a new
     * start clears it.
     */
    public boolean cancelled = false;

    public FadeChainListener(LockHomeView lockHomeView) {
        this.controller = lockHomeView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            controller.bottomAlphaAnimator.start();
        }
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
}
