/*
 * Reacts only when the animator it is attached to is canceled: the shared LockHomeView's status
 * bar is hidden and its alpha reset to fully opaque, so a later show starts from full opacity
 * instead of a partly faded value. Start, end and repeat do nothing.
 */
package app.lock.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.view.View;

/**
 * Listens to bottomSlideAnimator, whose follow-up is ordered by transitionSet. A cancel hides the
 * status bar, as its sibling listeners do.
 */
public class BottomSlideListener implements Animator.AnimatorListener {

    public final LockHomeView controller;

    public BottomSlideListener(LockHomeView lockHomeView) {
        this.controller = lockHomeView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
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
}
