/*
 * Marks the second page indicator under mainLayer as selected by replacing its background
 * drawable's state set; as a Runnable it can be posted to run later.
 */
package app.lock.view;

import com.appsstudio.lockscreen.inotify.R;

public class IndicatorSelector implements Runnable {
    public final LockScreenView lockState;

    public IndicatorSelector(LockScreenView lockState) {
        this.lockState =lockState;
    }

    @Override
    public void run() {
        lockState.mainLayer.findViewById(R.id.lockscreen_oldtheme_second_indicator).getBackground().setState(new int[]{android.R.attr.state_selected});
    }
}
