/*
 * Seeks the playing track when the user drags the progress bar, passing the bar's value straight
 * to IOSMusicService.transportControls.seekTo, which takes a position in milliseconds.
 */
package app.lockscreen.player;

import android.os.Build;
import android.widget.SeekBar;

import com.example.lockscreenios.ios_lockscreen.service.IOSMusicService;

public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener{

    public ProgressSeekListener(ControlCenterView panel) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes made from code are ignored, so setting the bar programmatically
        // triggers no seek.
        if(fromUser) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                IOSMusicService.transportControls.seekTo(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
