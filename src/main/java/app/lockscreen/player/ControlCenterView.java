/*
 * Builds the lock screen's main page from control_center_view and keeps it current. The
 * constructor wires the music panel's buttons and bars to listener objects that receive this view,
 * registers three receivers tied to the root view's attachment, asks IOSNotificationService for
 * its list and draws once through refresh. Clock and music state flow from refresh into update,
 * which reads static fields of IOSMusicService. Notifications flow from handleIntent into
 * notificationItems and then to a RefreshTask posted to the main thread. The setters change a flag
 * and then either redraw or ask for the list again.
 */
package app.lockscreen.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ios.callbacks.ResultCallback;
import app.lock.view.ReceiverAttachListener;

import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.service.IOSMusicService;
import com.example.lockscreenios.ios_lockscreen.service.IOSNotificationService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The lock screen's main page: clock and date, the notification list grouped by app and the music
 * panel. Its view is a RelativeLayout, so the lock views can add their own buttons or text to it.
 * The receivers it registers on creation keep it up to date while its view is in the window.
 */
public class ControlCenterView {

    public String tag = ControlCenterView.class.getSimpleName();
    public Context context;
    public View rootView;
    public TextView timeText;
    public TextView dateText;
    /**
     * True shows the clock in 24-hour form. IOSLockService passes its 24-hour setting through
     * setTime24h.
     */
    public boolean time24h = true;
    /**
     * Set through setHideContent. While true, rows carry no title or content.
     */
    public boolean hideContent = false;
    /**
     * Set through setMusicControl: the music-control setting.
     */
    public boolean musicControl = false;
    /**
     * Set only in refresh, from IOSMusicService.playbackState. update picks the play or pause icon
     * from it, so calling update alone keeps the last value.
     */
    public boolean isPlaying = false;
    public MusicViews views = new MusicViews();
    /**
     * ThreadedReceiver handles one list at a time under this lock.
     */
    public final Object lock = new Object();
    /**
     * handleIntent replaces this list with a new one rather than editing it. The adapter is given
     * the initial empty list in the constructor.
     */
    public ArrayList<NotificationItem> notificationItems = new ArrayList<>();
    public NotificationAdapter adapter;

    public ControlCenterView(Context context, ResultCallback callback) {
        this.context = context;
        // Inflated with a null parent, so the layout attributes on the XML root are not applied
        // here.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.control_center_view, null);
        this.timeText = (TextView) rootView.findViewById(R.id.control_center_time);
        this.dateText = (TextView) rootView.findViewById(R.id.control_center_date);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.control_center_notifications);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.adapter = new NotificationAdapter(context, notificationItems, callback);
        recyclerView.setAdapter(adapter);

        views.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        views.panel = rootView.findViewById(R.id.control_center_music);
        views.track = (TextView) rootView.findViewById(R.id.control_center_track);
        views.artist = (TextView) rootView.findViewById(R.id.control_center_artist);
        views.album = (TextView) rootView.findViewById(R.id.control_center_album);
        views.artwork = (ImageView) rootView.findViewById(R.id.control_center_artwork);
        views.playPause = (ImageButton) rootView.findViewById(R.id.control_center_playpause);
        views.next = (ImageButton) rootView.findViewById(R.id.control_center_next);
        views.previous = (ImageButton) rootView.findViewById(R.id.control_center_previous);
        views.progress = (SeekBar) rootView.findViewById(R.id.control_center_progress);
        views.volume = (SeekBar) rootView.findViewById(R.id.control_center_volume);
        // Each listener is handed this view, and through it reaches the shared MusicViews and the
        // playback state.
        views.playPause.setOnClickListener(new PlayPauseClickListener(this));
        views.next.setOnClickListener(new NextClickListener(this));
        views.previous.setOnClickListener(new PreviousClickListener(this));
        views.progress.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        // The bar's progress is the stream's volume index, as VolumeSeekListener expects.
        views.volume.setMax(views.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        views.volume.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        // One receiver takes both the clock broadcasts (a tick each minute, plus time and
        // time-zone changes) and the app's media update action.
        IntentFilter actionFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        actionFilter.addAction(Intent.ACTION_TIME_CHANGED);
        actionFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        actionFilter.addAction("com.lockscreen.MEDIA_UPDATE");
        ActionReceiver actionReceiver = new ActionReceiver(this);
        // Registered here at once, before the view is attached. The attach listener starts with
        // its flag set to true, so the first attach does not register again, and each detach
        // unregisters.
        context.registerReceiver(actionReceiver, actionFilter);
        rootView.addOnAttachStateChangeListener(new ReceiverAttachListener(context, actionReceiver, actionFilter));

        // Broadcasts with these two actions are routed to MusicReceiver, and lists sent as
        // "updatelist" go to ThreadedReceiver below.
        IntentFilter musicFilter = new IntentFilter("com.android.music.metachanged");
        musicFilter.addAction("com.android.music.playstatechanged");
        MusicReceiver musicReceiver = new MusicReceiver(this);
        context.registerReceiver(musicReceiver, musicFilter);
        rootView.addOnAttachStateChangeListener(new ReceiverAttachListener(context, musicReceiver, musicFilter));

        IntentFilter listFilter = new IntentFilter("updatelist");
        ThreadedReceiver listReceiver = new ThreadedReceiver(this);
        context.registerReceiver(listReceiver, listFilter);
        rootView.addOnAttachStateChangeListener(new ReceiverAttachListener(context, listReceiver, listFilter));

        // The service answers with an "updatelist" broadcast when it holds any notification.
        Intent getList = new Intent(context, IOSNotificationService.class);
        getList.putExtra("getlist", true);
        context.startService(getList);

        // Draws the clock and the music panel once right away, before any tick arrives.
        refresh();
    }

    public View getView() {
        return rootView;
    }

    /**
     * Redraws the clock and date, then the music panel with the session's state from IOSMusicService.
     */
    public void refresh() {
        // Only STATE_PLAYING counts as playing; paused, buffering or any other state shows the
        // play icon.
        isPlaying = IOSMusicService.playbackState == PlaybackState.STATE_PLAYING;
        Date now = new Date();
        // A new formatter on each call picks up a changed time24h or locale. "hh:mm a" gives
        // 12-hour time with a marker, so 14:05 shows as 02:05 PM in an English locale.
        timeText.setText(new SimpleDateFormat(time24h ? "HH:mm" : "hh:mm a", Locale.getDefault()).format(now));
        // Full weekday name, full month name and the day of the month without a leading zero.
        dateText.setText(new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(now));
        update();
    }

    /**
     * The hide-content setting. The list is asked for again, so the rows are rebuilt with it.
     */
    public void setHideContent(boolean hide) {
        this.hideContent = hide;
        // Rows are built only in handleIntent, which reads hideContent, so the new setting takes
        // effect with the next list the service sends.
        Intent getList = new Intent(context, IOSNotificationService.class);
        getList.putExtra("getlist", true);
        context.startService(getList);
    }

    /**
     * The music-control setting: the panel shows only while it is on.
     */
    public void setMusicControl(boolean enabled) {
        this.musicControl = enabled;
        // Redraws at once so the panel shows or hides.
        update();
    }

    /**
     * Fills the music panel from IOSMusicService's fields. The panel shows only while music
     * control is on and a media session is known.
     */
    public void update() {
        // Music control on with no session, or a session with music control off, both hide the
        // panel. The panel's contents are still refreshed below.
        if (musicControl && IOSMusicService.transportControls != null) {
            views.panel.setVisibility(View.VISIBLE);
        } else {
            views.panel.setVisibility(View.GONE);
        }
        views.playPause.setImageResource(isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        views.track.setText(IOSMusicService.title);
        views.artist.setText(IOSMusicService.artist);
        views.album.setText(IOSMusicService.album);
        views.artwork.setImageBitmap(IOSMusicService.artwork);
        // Both in milliseconds, as ProgressSeekListener seeks.
        views.progress.setMax((int) IOSMusicService.duration);
        // The casts keep the low 32 bits, so values up to Integer.MAX_VALUE milliseconds (about
        // 24.8 days) pass unchanged.
        views.progress.setProgress((int) IOSMusicService.position);
        // Read from AudioManager each time update runs, so the bar follows volume changes made
        // elsewhere.
        views.volume.setProgress(views.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Runs off the main thread. Groups the broadcast list by package: a header with the app's label
     * and icon, then one row per notification. The new list reaches the adapter through a
     * RefreshTask on the main thread.
     */
    public void handleIntent(Intent intent) {
        // A broadcast without the list extra leaves the current rows untouched.
        ArrayList<NotificationData> list = intent.getParcelableArrayListExtra("list");
        if (list == null) {
            return;
        }
        // LinkedHashMap keeps the groups in the order each package first appears, and rows inside
        // a group keep the broadcast's order. For example, packages A, B, A give header A, two A
        // rows, header B, then one B row.
        Map<String, ArrayList<NotificationData>> groups = new LinkedHashMap<>();
        for (NotificationData data : list) {
            ArrayList<NotificationData> group = groups.get(data.packageName);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(data.packageName, group);
            }
            group.add(data);
        }

        PackageManager packageManager = context.getPackageManager();
        // One formatter serves every row and, like refresh, follows time24h as it is at the moment
        // of the call.
        SimpleDateFormat timeFormat = new SimpleDateFormat(time24h ? "HH:mm" : "hh:mm a", Locale.getDefault());
        ArrayList<NotificationItem> items = new ArrayList<>();
        for (Map.Entry<String, ArrayList<NotificationData>> entry : groups.entrySet()) {
            // An app that cannot be found shows its package name and no icon.
            String label = entry.getKey();
            Drawable icon = null;
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(entry.getKey(), 0);
                label = packageManager.getApplicationLabel(info).toString();
                icon = packageManager.getApplicationIcon(info);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A header row carries only the label and icon. Each notification row repeats them and
            // adds its own key and time.
            NotificationItem header = new NotificationItem(true, label);
            header.icon = icon;
            items.add(header);
            for (NotificationData data : entry.getValue()) {
                String time = timeFormat.format(new Date(data.timestamp));
                items.add(new NotificationItem(data.key, icon, label, time,
                        hideContent ? null : data.title, hideContent ? null : data.content));
            }
        }
        // The whole list is assigned in one step only after it is complete, so readers never see a
        // half-built list.
        notificationItems = items;
        // Adapter changes must happen on the main thread, so the refresh is posted through the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new RefreshTask(this));
    }

    /**
     * The music panel's views and the AudioManager its listeners use.
     */
    public static class MusicViews {
        public AudioManager audioManager;
        public View panel;
        public TextView track;
        public TextView artist;
        public TextView album;
        public ImageView artwork;
        public ImageButton playPause;
        public ImageButton next;
        public ImageButton previous;
        public SeekBar progress;
        public SeekBar volume;
    }
}
