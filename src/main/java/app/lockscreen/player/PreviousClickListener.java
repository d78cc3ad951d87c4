/*
 * Sends a media-previous key press, down then up, through AudioManager; unlike the play-pause
 * listener it changes no panel state and calls no update.
 */
package app.lockscreen.player;

import android.view.KeyEvent;
import android.view.View;

public class PreviousClickListener implements View.OnClickListener {

        public final ControlCenterView panel;

    public PreviousClickListener(ControlCenterView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        panel.views.audioManager.dispatchMediaKeyEvent(downEvent);
        panel.views.audioManager.dispatchMediaKeyEvent(upEvent);
    }
}
