/*
 * Toggles playback by sending a media play-pause key press through AudioManager. It then flips the
 * panel's isPlaying flag and calls update() without waiting to learn the player's real state.
 */
package app.lockscreen.player;

import android.view.KeyEvent;
import android.view.View;

public class PlayPauseClickListener implements View.OnClickListener {
    public final ControlCenterView panel;

    public PlayPauseClickListener(ControlCenterView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);

        panel.views.audioManager.dispatchMediaKeyEvent(downEvent);
        panel.views.audioManager.dispatchMediaKeyEvent(upEvent);

        // XOR with true inverts the flag.
        panel.isPlaying ^= true;
        panel.update();
    }
}
