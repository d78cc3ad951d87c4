/*
 * Robolectric tests for IOSMusicService. The service follows a media session, copies its track and
 * playback state into static fields, and sends a "com.lockscreen.MEDIA_UPDATE" broadcast on each
 * change. Sessions reach it through the MediaSessionManager shadow's controller list. Callbacks
 * are fired on the controller shadow and take effect only after the main looper is idled. Because
 * every published field is static, tearDown resets all of them so that tests cannot see each
 * other's track.
 */
package com.example.lockscreenios.ios_lockscreen.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IOSMusicServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh session per test instance; its controller plays the player the service should
     * follow, and tearDown releases it.
     */
    private final MediaSession session = new MediaSession(app, "player");
    private final MediaController player = session.getController();

    @After
    public void tearDown() {
        session.release();
        // Statics survive across test instances, so each one is reset to its empty value and
        // STATE_STOPPED.
        IOSMusicService.transportControls = null;
        IOSMusicService.metadata = null;
        IOSMusicService.title = IOSMusicService.artist = IOSMusicService.album = null;
        IOSMusicService.artwork = null;
        IOSMusicService.duration = IOSMusicService.position = 0;
        IOSMusicService.playbackState = PlaybackState.STATE_STOPPED;
    }

    @Test
    public void followsActiveSessionAndPublishesTrackStateAndUpdates() {
        Robolectric.buildService(IOSMusicService.class).create();
        // With no session, all fields stay null, yet one update broadcast is still sent at create.
        assertEquals(Arrays.asList(null, null, null), published());
        assertEquals(1, updates());
        shadowOf(player).setMetadata(track("Song", "Singer", "Album"));
        shadowOf(player).setPlaybackState(state(PlaybackState.STATE_PLAYING, 0));
        // The session is added after create, so the service must pick it up from the
        // active-session change, which adds a second broadcast.
        addSession();
        assertEquals(Arrays.asList("Song", "Singer", "Album"), published());
        assertEquals(PlaybackState.STATE_PLAYING, IOSMusicService.playbackState);
        assertNotNull(IOSMusicService.transportControls);
        assertEquals(2, updates());

        // Two callbacks are fired, and after idling each has sent its own broadcast, taking the
        // count from 2 to 4.
        shadowOf(player).executeOnMetadataChanged(track("Next", "Other", "Second"));
        shadowOf(player).executeOnPlaybackStateChanged(state(PlaybackState.STATE_PAUSED, 42000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Next", "Other", "Second"), published());
        assertEquals(PlaybackState.STATE_PAUSED, IOSMusicService.playbackState);
        assertEquals(42000, IOSMusicService.position);
        assertEquals(4, updates());

        // When the session is destroyed the track and transport controls are cleared, and one more
        // broadcast brings the count to 5.
        shadowOf(player).executeOnSessionDestroyed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(null, null, null), published());
        assertNull(IOSMusicService.transportControls);
        assertEquals(5, updates());
    }

    @Test
    public void missingFieldsFallBackAndStopKeepsLastTrack() {
        Bitmap cover = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // There is no TITLE, ARTIST or ALBUM here: DISPLAY_TITLE stands in for the title,
        // ALBUM_ARTIST for the artist, and Build.MODEL for the missing album.
        shadowOf(player).setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, "Shown")
                .putString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST, "Band")
                .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, cover).build());
        shadowOf(player).setPlaybackState(state(PlaybackState.STATE_PLAYING, 0));
        addSession();
        // The session is added before create, so it is found at create time.
        Robolectric.buildService(IOSMusicService.class).create();
        assertEquals(Arrays.asList("Shown", "Band", Build.MODEL), published());
        assertNotNull(IOSMusicService.artwork);

        // STOPPED updates playbackState but keeps the last track published.
        shadowOf(player).executeOnPlaybackStateChanged(state(PlaybackState.STATE_STOPPED, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackState.STATE_STOPPED, IOSMusicService.playbackState);
        assertEquals(Arrays.asList("Shown", "Band", Build.MODEL), published());
    }

    // The playing session is followed though it is not first; a session left behind, or a stopped service, gets no more calls.
    @Test
    public void followsPlayingSessionAndLeavesTheOldOne() {
        // The old session is playing at create and then pauses, while the newly added session
        // plays, so the service switches to the playing one even though it is not first in the
        // list.
        MediaSession old = new MediaSession(app, "old");
        MediaController first = old.getController();
        shadowOf(first).setMetadata(track("Old", "Band", "First"));
        shadowOf(first).setPlaybackState(state(PlaybackState.STATE_PLAYING, 0));
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(first);
        ServiceController<IOSMusicService> service = Robolectric.buildService(IOSMusicService.class).create();
        shadowOf(first).setPlaybackState(state(PlaybackState.STATE_PAUSED, 0));
        shadowOf(player).setMetadata(track("Song", "Singer", "Album"));
        shadowOf(player).setPlaybackState(state(PlaybackState.STATE_PLAYING, 0));
        addSession();
        assertEquals("Song", IOSMusicService.title);
        // Destroying the session left behind does not clear the followed track.
        shadowOf(first).executeOnSessionDestroyed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Song", "Singer", "Album"), published());
        int sent = updates();
        // After destroy, a metadata change on the followed session sends no broadcast.
        service.destroy();
        shadowOf(player).executeOnMetadataChanged(track("Next", "Other", "Second"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, updates());
        old.release();
    }

    private void addSession() {
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(player);
    }

    private static MediaMetadata track(String title, String artist, String album) {
        return new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadata.METADATA_KEY_ALBUM, album).build();
    }

    private static PlaybackState state(int state, long position) {
        // Playback speed is 1; the position is the one published in IOSMusicService.position.
        return new PlaybackState.Builder().setState(state, position, 1).build();
    }

    private static java.util.List<String> published() {
        return Arrays.asList(IOSMusicService.title, IOSMusicService.artist, IOSMusicService.album);
    }

    /**
     * Counts every MEDIA_UPDATE broadcast sent so far in the test, so the count only grows and is
     * checked as a running total.
     */
    private int updates() {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            count += "com.lockscreen.MEDIA_UPDATE".equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }
}
