/*
 * Updates the player panel from a music broadcast. The artist, album and track extras go straight
 * into the panel's text views, and the playing flag comes from AudioManager. The artwork is shown
 * only when music control is enabled and music is playing.
 */
package app.lockscreen.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

public class MusicReceiver extends BroadcastReceiver{
    public final ControlCenterView panel;

    public MusicReceiver(ControlCenterView panel) {
        this.panel = panel;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onReceive(Context context, Intent intent) {

        Log.i(panel.tag,"" + intent.toString());

        String artist = intent.getStringExtra("artist");
        String album = intent.getStringExtra("album");
        String track = intent.getStringExtra("track");
        // Playing state is read from whether any app is currently playing music, not from the
        // intent.
        panel.isPlaying = panel.views.audioManager.isMusicActive();
        Log.i(panel.tag, "playing " + panel.isPlaying
                + "artist " +artist
                +"album " + album
                +"track "+ track
                +"stopt "
        );
        panel.views.album.setText(album);
        panel.views.track.setText(track);
        panel.views.artist.setText(artist);

        if (panel.musicControl && panel.isPlaying) {
            panel.views.artwork.setVisibility(View.VISIBLE);
        }
        else {
            panel.views.artwork.setVisibility(View.GONE);
        }
        // Runs last so update() sees the new isPlaying value and texts.
        panel.update();
    }
}
