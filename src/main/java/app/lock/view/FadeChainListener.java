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

    public FadeChainListener(LockHomeView lockHomeView) {
        this.controller = lockHomeView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.bottomAlphaAnimator.start();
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
