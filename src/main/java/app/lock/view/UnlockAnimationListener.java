/*
 * Ends the wrong-passcode shake: once the final center step finishes, it waits 50 ms and resets
 * the passcode view for another try.
 */
package app.lock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

public class UnlockAnimationListener extends AnimatorListenerAdapter {
    public final PassCodeView passCodeView;

    public UnlockAnimationListener(PassCodeView passCodeView) {
        this.passCodeView = passCodeView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // ValueAnimator also calls onAnimationEnd after a cancel, so the reset happens in both
        // cases.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                passCodeView.showRetry();
            }
        }, 50);
        super.onAnimationEnd(animator);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
    }
}
