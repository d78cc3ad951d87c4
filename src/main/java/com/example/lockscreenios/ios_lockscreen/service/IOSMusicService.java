/*
 * Follows whichever active media session is playing and copies its metadata and playback state
 * into static fields that other code reads. Each refresh sends a "com.lockscreen.MEDIA_UPDATE"
 * broadcast. The service runs as a notification listener because access to active sessions is
 * checked against its component name. onCreate registers a session-change listener and picks a
 * first controller through selectController, which also sets the shared transportControls. One
 * MediaController.Callback, built lazily by ensureCallback, routes metadata and state changes into
 * refreshMetadata. ensureCallback must run before registerCallback, and the old controller's
 * callback is unregistered before another controller is picked.
 */
package com.example.lockscreenios.ios_lockscreen.service;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.List;

public class IOSMusicService extends NotificationListenerService  implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    public String logTag = IOSMusicService.class.getSimpleName();

    /**
     * Shared with readers outside the service. refreshMetadata fills these, and they are set back
     * to null only when metadata is null.
     */
    public static Bitmap artwork;
    public static String artist;
    public static String title;
    public static String album;

    public MediaController controller;
    /**
     * Static and set only by selectController. It is cleared when the session is destroyed, when
     * no controller is found, or in onDestroy. refreshMetadata refuses to fill the fields while it
     * is null.
     */
    public static MediaController.TransportControls transportControls;

    /**
     * duration comes from the metadata duration key and position from PlaybackState.getPosition,
     * both in milliseconds. Several paths reset position to 0 whenever the followed session
     * changes.
     */
    public static long duration;
    public static int playbackState = PlaybackState.STATE_STOPPED;
    public static long position;

    /**
     * Built once and reused for every controller, so unregisterCallback can match the same
     * instance that was registered.
     */
    public MediaController.Callback callback = null;

    /**
     * The latest metadata snapshot. Writers store it here before calling refreshMetadata, which
     * reads only this field and never the controller's copy.
     */
    public static MediaMetadata metadata;

    public MediaSessionManager sessionManager;
    public MediaSessionManager.OnActiveSessionsChangedListener sessionsListener = null;
    /**
     * Passed to getActiveSessions and addOnActiveSessionsChangedListener, which throw
     * SecurityException unless notification access is granted to this component.
     */
    public ComponentName componentName;

    @SuppressLint("WrongConstant")
    public void refreshMetadata() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (controller != null) {
                PlaybackState currentState = controller.getPlaybackState();
                // A session may not have published a state yet; in that case the previously stored
                // playbackState is kept.
                if (currentState != null) {
                    playbackState = controller.getPlaybackState().getState();
                }
                // The fields are refreshed only while a controller, metadata and transport
                // controls all exist and playback is not stopped. Otherwise control falls through
                // to the clearing branch below.
                if (controller != null && IOSMusicService.metadata != null && transportControls != null && playbackState != PlaybackState.STATE_STOPPED) {
                    duration = IOSMusicService.metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
                    duration = IOSMusicService.metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
                    Log.i(logTag, "" + duration);
                    // Artwork falls back from ART to ALBUM_ART to DISPLAY_ICON, keeping the first
                    // non-null bitmap.
                    artwork = IOSMusicService.metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
                    if (artwork == null) {
                        artwork = IOSMusicService.metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
                    }
                    if (artwork == null) {
                        artwork = IOSMusicService.metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
                    }
                    artist = IOSMusicService.metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                    title = IOSMusicService.metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                    if (title == null) {
                        title = IOSMusicService.metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
                    }
                    album = IOSMusicService.metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
                    // Artist falls back through ALBUM_ARTIST, AUTHOR, DISPLAY_SUBTITLE, WRITER and
                    // COMPOSER, then becomes an empty string. In this branch readers never see a
                    // null artist, title or album.
                    if (artist == null) {
                        artist = IOSMusicService.metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
                    }
                    if (artist == null) {
                        artist = IOSMusicService.metadata.getString(MediaMetadata.METADATA_KEY_AUTHOR);
                    }
                    if (artist == null) {
                        artist = IOSMusicService.metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE);
                    }
                    if (artist == null) {
                        artist = IOSMusicService.metadata.getString(MediaMetadata.METADATA_KEY_WRITER);
                    }
                    if (artist == null) {
                        artist = IOSMusicService.metadata.getString(MediaMetadata.METADATA_KEY_COMPOSER);
                    }
                    if (artist == null) {
                        artist = "";
                    }
                    if (title == null) {
                        title = "";
                    }
                    if (album == null) {
                        album = "";
                    }
                    // An album that is missing or empty shows the device model instead. For
                    // example, a stream with no album key ends with album equal to Build.MODEL.
                    if (album.equals("")) {
                        album = Build.MODEL;
                    }
                    sendBroadcast(new Intent("com.lockscreen.MEDIA_UPDATE"));
                    // Returning here keeps this path to a single broadcast.
                    return;
                }
            }
            // When playback is stopped but metadata is still set, the old text and artwork stay in
            // place. Only null metadata clears them. Either way, the broadcast below is still
            // sent.
            if (IOSMusicService.metadata == null) {
                artist = null;
                album = null;
                title = null;
                artwork = null;
            }
            sendBroadcast(new Intent("com.lockscreen.MEDIA_UPDATE"));
        }
    }

    /**
     * Returns without doing anything once callback exists. Callers then pass the same instance to
     * registerCallback on each new controller.
     */
    public void ensureCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this.callback == null) {
            this.callback = new MediaController.Callback() {
                public void onAudioInfoChanged(MediaController.PlaybackInfo info) {
                    super.onAudioInfoChanged(info);
                }

                public void onExtrasChanged(Bundle extras) {
                    super.onExtrasChanged(extras);
                }

                public void onMetadataChanged(MediaMetadata metadata) {
                    super.onMetadataChanged(metadata);
                    // The static field is updated before refreshMetadata so the refresh reads the
                    // new metadata rather than the stale one.
                    IOSMusicService.metadata = metadata;
                    refreshMetadata();
                }

                @SuppressLint("WrongConstant")
                public void onPlaybackStateChanged(PlaybackState state) {
                    super.onPlaybackStateChanged(state);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && state != null) {
                        // State and position are stored first. refreshMetadata also re-reads the
                        // state from the controller when it has one.
                        IOSMusicService.playbackState = state.getState();
                        position = state.getPosition();
                        Log.i(IOSMusicService.this.logTag, "current: " + state.getPosition() + "last" + state.getLastPositionUpdateTime() + "Extra");
                        refreshMetadata();
                    }
                }

                public void onQueueChanged(List<MediaSession.QueueItem> queue) {
                    super.onQueueChanged(queue);
                }

                public void onQueueTitleChanged(CharSequence title) {
                    super.onQueueTitleChanged(title);
                }

                public void onSessionDestroyed() {
                    super.onSessionDestroyed();
                    // With controller and metadata both null, refreshMetadata skips the fill
                    // branch, sets the text fields and artwork to null and broadcasts.
                    IOSMusicService.this.controller = null;
                    IOSMusicService.transportControls = null;
                    IOSMusicService.playbackState = PlaybackState.STATE_STOPPED;
                    IOSMusicService.metadata = null;
                    IOSMusicService.position = 0;
                    refreshMetadata();
                }

                public void onSessionEvent(String event, Bundle extras) {
                    super.onSessionEvent(event, extras);
                    // Any custom session event resets position to 0 before refreshing.
                    IOSMusicService.position = 0;
                    refreshMetadata();
                }
            };
        }
    }


    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @SuppressLint("WrongConstant")
    public void onCreate() {
        super.onCreate();
        Log.i(logTag, "service create");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.componentName = new ComponentName(this, IOSMusicService.class);
            this.sessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
            // Registering the listener or listing sessions throws SecurityException when
            // notification access is missing. The listener and controller then stay unset.
            try {
                this.sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
                    public void onActiveSessionsChanged(List<MediaController> controllers) {
                        // Detaches the callback from the old controller before switching, so
                        // events from a session that is no longer followed stop arriving.
                        if (IOSMusicService.this.controller != null) IOSMusicService.this.controller.unregisterCallback(IOSMusicService.this.callback);
                        IOSMusicService.this.controller = IOSMusicService.this.selectController(controllers);
                        // No session left: state becomes stopped and metadata null, so
                        // refreshMetadata clears the displayed fields.
                        if (IOSMusicService.this.controller == null) {
                            IOSMusicService.playbackState = PlaybackState.STATE_STOPPED;
                            IOSMusicService.metadata = null;
                            refreshMetadata();
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            IOSMusicService.this.ensureCallback();
                            IOSMusicService.this.controller.registerCallback(IOSMusicService.this.callback);
                            // Metadata is read directly because the callback reports only later
                            // changes, not the current value.
                            IOSMusicService.metadata = IOSMusicService.this.controller.getMetadata();
                            IOSMusicService.position = 0;
                            refreshMetadata();
                        }
                    }
                };
                this.sessionManager.addOnActiveSessionsChangedListener(this.sessionsListener, this.componentName);
                this.controller = selectController(this.sessionManager.getActiveSessions(this.componentName));
                if (this.controller != null) {
                    ensureCallback();
                    this.controller.registerCallback(this.callback);
                    metadata = this.controller.getMetadata();
                    this.controller.getSessionToken();

                    position = 0;
                    refreshMetadata();
                }
            } catch (SecurityException sE) {

            } finally {
                // The finally block runs on success and after SecurityException, so creation
                // always ends with at least one refresh and broadcast. On success this is the
                // second one.
                position = 0;
                refreshMetadata();
            }
        }
    }

    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            playbackState = PlaybackState.STATE_STOPPED;
            if (this.controller != null) this.controller.unregisterCallback(this.callback);
            this.controller = null;
            transportControls = null;
            // Relies on sessionManager and sessionsListener set in onCreate.
            this.sessionManager.removeOnActiveSessionsChangedListener(this.sessionsListener);
        }
    }

    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new controller lookup happens only when none is held. A start after a failed or empty
        // lookup therefore retries, while a start with a live controller changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this.controller == null) {
            try {
                this.controller = selectController(this.sessionManager.getActiveSessions(this.componentName));
                if (this.controller != null) {
                    ensureCallback();
                    this.controller.registerCallback(this.callback);
                    metadata = this.controller.getMetadata();

                }
            } catch (SecurityException sE) {

            } finally {
                position = 0;
                refreshMetadata();
            }
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    public void onAudioFocusChange(int focusChange) {
    }

    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Returning false reports the error as unhandled, and MediaPlayer then goes on to call
     * onCompletion.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void onNotificationPosted(StatusBarNotification sbn) {
    }

    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    public void onPrepared(MediaPlayer mp) {
    }

    // Picks the controller to follow and stores its transport controls; clears them when there is none.
    @SuppressLint("WrongConstant")
    public MediaController selectController(List<MediaController> controllerList) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        MediaController current = null;
        // The first controller in PLAYING state wins, along with its transport controls. For
        // example, [paused A, playing B] returns B.
        for (int i = 0; i < controllerList.size(); i++) {
            current = controllerList.get(i);
            if (current != null && current.getPlaybackState() != null && current.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                transportControls = current.getTransportControls();
                return current;
            }
        }
        // If none is playing, the first controller in the list is used. For example, [paused A,
        // paused B] returns A with A's transport controls.
        if (controllerList.size() > 0) {
            current = controllerList.get(0);
            transportControls = current.getTransportControls();
        }
        if (current != null) {
            return current;
        }
        // Reached only for an empty list: the controls are cleared, the state is forced to stopped
        // and null is returned.
        transportControls = null;
        playbackState = PlaybackState.STATE_STOPPED;
        return current;
    }
}
