/*
 * Sets the music stream volume to the bar's value on every change, user-made or not, so the bar's
 * range should match the stream's volume steps.
 */
package app.lockscreen.player;

import android.media.AudioManager;
import android.widget.SeekBar;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ControlCenterView panel;

    public VolumeSeekListener(ControlCenterView panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Flags 0: no system volume UI and no feedback sound.
        panel.views.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
