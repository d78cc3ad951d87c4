/*
 * Robolectric tests of the control center drawn by IOSLockService. They cover the clock and date,
 * notifications grouped by app and acted on, hidden content, the parcelable NotificationData and
 * the music panel. setUp pauses the choreographer, allows overlays, names a SIM operator and
 * creates IOSNotificationService. tearDown resets the time zone and the static fields of
 * IOSNotificationService and IOSMusicService. The helpers post fake notifications to the listener
 * shadow, start the lock service, and settle the screen: settle idles the looper, forwards started
 * service intents to the listener and lays the lock view out at 1080 by 1920.
 */
package app.lockscreen.player;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.appsstudio.lockscreen.inotify.Host;
import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.service.IOSLockService;
import com.example.lockscreenios.ios_lockscreen.service.IOSMusicService;
import com.example.lockscreenios.ios_lockscreen.service.IOSNotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The lock reads its options from this file, so a write here followed by a start command
     * changes what the lock shows.
     */
    private final SharedPreferences settings = app.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
    private final TimeZone zone = TimeZone.getDefault();
    private ServiceController<IOSNotificationService> listener;
    private ServiceController<IOSLockService> lock;
    private MediaController player;

    @Before
    public void setUp() {
        // With the choreographer paused, frame callbacks run only as the looper clock is advanced,
        // which settle does in fixed 20 ms steps.
        ShadowChoreographer.setPaused(true);
        ShadowSettings.setCanDrawOverlays(true);
        // Gives the TelephonyManager a SIM operator name for anything on the lock that reads it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Carrier");
        listener = Robolectric.buildService(IOSNotificationService.class).create();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // These statics persist across tests in the same process, so each one is set back to its
        // idle value.
        IOSNotificationService.listenerConnected = false;
        IOSMusicService.transportControls = null;
        IOSMusicService.metadata = null;
        IOSMusicService.title = IOSMusicService.artist = IOSMusicService.album = null;
        IOSMusicService.duration = IOSMusicService.position = 0;
        IOSMusicService.playbackState = PlaybackState.STATE_STOPPED;
    }

    @Test
    public void showsClockAndGroupedNotificationsAndOpensTappedOneAfterUnlock() throws Exception {
        // Setting sb_hide_content to false makes titles show.
        // hideContentDropsTitleAndTextUntilTurnedOff shows that the default hides them.
        settings.edit().putBoolean("sb_hide_content", false).commit();
        // Installing the package gives com.chat the label "Chat", which must become its group
        // header. com.mail is not installed, so its header stays the package name.
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = "com.chat";
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
        // Only Ann's notification carries a content intent, so tapping her row is the only tap
        // here that can open an activity.
        post("com.chat", 1, "Ann", PendingIntent.getActivity(app, 0, new Intent("com.chat.OPEN"), PendingIntent.FLAG_IMMUTABLE));
        post("com.chat", 2, "Bob", null);
        post("com.mail", 3, "Invoice", null);
        // Notifications added before the connect callback must still be picked up once it fires.
        listener.get().onListenerConnected();
        // since is taken before the lock is drawn, so assertShowsNow can accept either minute when
        // the check spans a minute boundary.
        long since = System.currentTimeMillis();
        View screen = showLock();
        waitFor("Invoice");
        assertShowsNow("HH:mm", since, text(screen, R.id.control_center_time));
        assertShowsNow("EEEE, MMMM d", since, text(screen, R.id.control_center_date));
        assertEquals(Map.of("Chat", Set.of("Ann", "Bob"), "com.mail", Set.of("Invoice")), groups());

        // The tap first hides the lock. The chat intent only fires after deliver forwards the
        // service intent the tap started.
        row("Ann").findViewById(R.id.lockscreen_notification_forcegroundview).performClick();
        assertEquals(View.INVISIBLE, screen.getVisibility());
        deliver();
        assertEquals("com.chat.OPEN", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void clockFollows24HourSettingAndTimeZoneChange() {
        settings.edit().putBoolean("sb_time_24h", false).commit();
        View screen = showLock();
        // The 12-hour format carries an AM/PM suffix, for example "09:05 PM".
        assertTrue(text(screen, R.id.control_center_time).matches("\\d\\d:\\d\\d [AP]M"));
        settings.edit().putBoolean("sb_time_24h", true).commit();
        // The 24-hour change is picked up only on the next start command.
        lock.startCommand(0, 2);
        String before = text(settle(), R.id.control_center_time);
        assertTrue(before.matches("\\d\\d:\\d\\d"));
        // Switches to a zone with a different offset: GMT+05:30 if the current default has raw
        // offset 0, otherwise GMT.
        TimeZone.setDefault(TimeZone.getTimeZone(zone.getRawOffset() == 0 ? "GMT+05:30" : "GMT"));
        // Changing the default zone alone must not redraw the clock, which still shows the old
        // time.
        assertEquals(before, text(settle(), R.id.control_center_time));
        long since = System.currentTimeMillis();
        // Only after ACTION_TIMEZONE_CHANGED must the clock show the current time in the new zone.
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        assertShowsNow("HH:mm", since, text(settle(), R.id.control_center_time));
    }

    /** The clock reads the real time: accept the minute at either end of the check. */
    private static void assertShowsNow(String pattern, long since, String shown) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // shown doubles as the failure message. For example, a check starting at 10:59:59.9 and
        // ending at 11:00:00.1 accepts both "10:59" and "11:00".
        assertTrue(shown, shown.equals(format.format(new Date(since))) || shown.equals(format.format(new Date())));
    }

    @Test
    public void deleteClearsOneNotificationAndHeaderClearsItsGroup() throws Exception {
        settings.edit().putBoolean("sb_hide_content", false).commit();
        post("com.chat", 1, "Ann", null);
        post("com.chat", 2, "Bob", null);
        post("com.mail", 3, "Invoice", null);
        listener.get().onListenerConnected();
        showLock();
        waitFor("Invoice");
        // Delete on Ann's row cancels only notification 1, leaving ids 2 and 3.
        row("Ann").findViewById(R.id.lock_home_notification_deleteaction).performClick();
        deliver();
        assertEquals(Arrays.asList(2, 3), activeIds());
        // The header icon of the com.chat group clears its remaining row, Bob, so only 3 is left.
        row("com.chat").findViewById(R.id.lockscreen_category_icon).performClick();
        deliver();
        assertEquals(Arrays.asList(3), activeIds());
    }

    @Test
    public void hideContentDropsTitleAndTextUntilTurnedOff() throws Exception {
        // Without the setting write, content hiding stays on, so the row shows the package header
        // but not "Ann".
        post("com.chat", 1, "Ann", null);
        listener.get().onListenerConnected();
        View screen = showLock();
        waitFor("com.chat");
        assertFalse(Host.texts(screen).contains("Ann"));
        settings.edit().putBoolean("sb_hide_content", false).commit();
        lock.startCommand(0, 2);
        waitFor("Ann");
        // "text" is the content text of every posted notification, so it appears only once content
        // is shown.
        assertTrue(Host.texts(screen).contains("text"));
    }

    @Test
    public void groupingGathersEachAppsRowsUnderOneHeader() throws Exception {
        settings.edit().putBoolean("sb_hide_content", false).commit();
        showLock();
        // The "updatelist" broadcast skips the listener and hands the lock a ready list. The chat
        // entries at 1000 and 3000 ms have the mail entry between them, yet both must land under
        // one com.chat header.
        app.sendBroadcast(new Intent("updatelist").putParcelableArrayListExtra("list", new ArrayList<>(Arrays.asList(
                new NotificationData("com.chat", "Ann", "Hi", "null1com.chat", 1000L),
                new NotificationData("com.mail", "Invoice", "Due", "null3com.mail", 2000L),
                new NotificationData("com.chat", "Bob", "Yo", "null2com.chat", 3000L)))));
        waitFor("Bob");
        assertEquals(Map.of("com.chat", Set.of("Ann", "Bob"), "com.mail", Set.of("Invoice")), groups());
    }

    @Test
    public void notificationDataSurvivesParcelWithAndWithoutTime() {
        // The null time checks that a missing timestamp comes back as null, not 0.
        for (Long time : new Long[]{1234L, null}) {
            Parcel parcel = Parcel.obtain();
            new NotificationData("com.chat", "Ann", "Hi", "null1com.chat", time).writeToParcel(parcel, 0);
            // Rewinds the parcel so reading starts at the first written field.
            parcel.setDataPosition(0);
            NotificationData data = NotificationData.CREATOR.createFromParcel(parcel);
            assertEquals(Arrays.asList("com.chat", "Ann", "Hi", "null1com.chat", time),
                    Arrays.asList(data.packageName, data.title, data.content, data.key, data.timestamp));
        }
    }

    // The cover shows while music plays, and the play/pause icon follows the session pausing by itself.
    @Test
    public void musicPanelShowsWithMusicControlAndSendsMediaKeysSeekAndVolume() {
        View screen = showLock();
        long[] seek = startPlayer();
        View panel = settle().findViewById(R.id.control_center_music);
        // Music control is off by default, so the panel stays GONE even while a session is
        // playing.
        assertEquals(View.GONE, panel.getVisibility());
        settings.edit().putBoolean("sb_music_control", true).commit();
        lock.startCommand(0, 2);
        settle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(Host.texts(panel).containsAll(Arrays.asList("Song", "Singer", "Album")));
        ImageButton playPause = screen.findViewById(R.id.control_center_playpause);
        // While the session is playing, the button shows the pause icon.
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Marks music as active and sends metachanged, which must make the artwork appear.
        shadowOf(audio).setIsMusicActive(true);
        app.sendBroadcast(new Intent("com.android.music.metachanged"));
        assertEquals(View.VISIBLE, settle().findViewById(R.id.control_center_artwork).getVisibility());
        // The session pausing by itself, with no tap, must switch the icon to play.
        shadowOf(player).executeOnPlaybackStateChanged(new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 1).build());
        settle();
        assertEquals(android.R.drawable.ic_media_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        screen.findViewById(R.id.control_center_next).performClick();
        screen.findViewById(R.id.control_center_previous).performClick();
        List<String> keys = new ArrayList<>();
        for (KeyEvent e : shadowOf(audio).getDispatchedMediaKeyEvents()) {
            keys.add(e.getAction() + ":" + e.getKeyCode());
        }
        // Each button sends a down then an up event: 0 is ACTION_DOWN and 1 is ACTION_UP. 85, 87
        // and 88 are the play/pause, next and previous media key codes.
        assertEquals(Arrays.asList("0:85", "1:85", "0:87", "1:87", "0:88", "1:88"), keys);
        // Half of the 200000 ms duration gives a seek to 100000.
        tap(screen.findViewById(R.id.control_center_progress), 0.5f);
        assertEquals(100000, seek[0]);
        // Tapping the far end of the volume bar must set the music stream to its maximum.
        tap(screen.findViewById(R.id.control_center_volume), 1f);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A lock layout made while music control is on shows the panel from the start.
        assertEquals(View.VISIBLE, showLock().findViewById(R.id.control_center_music).getVisibility());
    }

    private long[] startPlayer() {
        // A one-element array lets the controller stub record the seek position for the test to
        // read. -1 means no seek has happened yet.
        long[] seek = {-1};
        // The session token wraps a stub controller whose only override records seekTo.
        player = new MediaController(app, new MediaSession.Token(Process.myUid(), new ISessionController.Default() {
            @Override
            public void seekTo(String packageName, long position) {
                seek[0] = position;
            }
        }));
        shadowOf(player).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Singer").putString(MediaMetadata.METADATA_KEY_ALBUM, "Album")
                .putLong(MediaMetadata.METADATA_KEY_DURATION, 200000).build());
        shadowOf(player).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1).build());
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(player);
        Robolectric.buildService(IOSMusicService.class).create();
        return seek;
    }

    private void tap(SeekBar bar, float fraction) {
        // Maps a fraction to an x inside the padded track. For example, 0.5 on a 1000-pixel bar
        // with 20 padding on each side gives 20 + 0.5 × 960 = 500.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    private void post(String pkg, int id, String title, PendingIntent open) {
        Notification notification = new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText("text").setContentIntent(open).build();
        // The post time is 1000 ms times the id, so ids 1, 2 and 3 post at 1000, 2000 and 3000 and
        // their order follows the id.
        shadowOf(listener.get()).addActiveNotification(new StatusBarNotification(pkg, pkg, id, null, 0, 0, notification,
                Process.myUserHandle(), null, 1000L * id));
    }

    private List<Integer> activeIds() {
        List<Integer> ids = new ArrayList<>();
        for (StatusBarNotification sbn : listener.get().getActiveNotifications()) {
            ids.add(sbn.getId());
        }
        return ids;
    }

    private View showLock() {
        // needInitLayout true with start id 1 builds a fresh lock layout. Later startCommand(0, 2)
        // calls reuse this same controller.
        lock = Robolectric.buildService(IOSLockService.class,
                new Intent(app, IOSLockService.class).putExtra("needInitLayout", true)).create().startCommand(0, 1);
        return settle();
    }

    private View settle() {
        // Idling on both sides of deliver lets work posted by the forwarded intents run before
        // layout as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        deliver();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View screen = lock.get().lockView;
        // An exact measure and layout give views a real size, which the seek bar taps depend on.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        return screen;
    }

    private void deliver() {
        // Drains every started service intent, forwarding only those for IOSNotificationService
        // and dropping the rest.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(IOSNotificationService.class.getName())) {
                listener.withIntent(intent).startCommand(0, 1);
            }
        }
    }

    private void waitFor(String text) throws InterruptedException {
        // Tries up to 250 rounds of 20 ms, about 5 seconds. Real sleeps are used besides looper
        // idling, so work outside the main looper has time to finish.
        for (int i = 0; i < 250; i++) {
            if (Host.texts(settle()).contains(text)) {
                return;
            }
            Thread.sleep(20);
        }
        fail("not shown: " + text);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private ViewGroup list() {
        return lock.get().lockView.findViewById(R.id.control_center_notifications);
    }

    /**
     * Walks the rows in order: each header row starts a new set, and the rows after it are added
     * to that set. A repeated header fails the assertion, and a row before any header would throw
     * on the null set.
     */
    private Map<String, Set<String>> groups() {
        Map<String, Set<String>> groups = new HashMap<>();
        Set<String> current = null;
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            TextView header = row.findViewById(R.id.lockscreen_category_text);
            if (header != null) {
                assertNull(groups.put(header.getText().toString(), current = new HashSet<>()));
            } else {
                current.add(((TextView) row.findViewById(R.id.lockscreen_itemtitle)).getText().toString());
            }
        }
        return groups;
    }

    /**
     * Returns the first row that contains the text anywhere, header or notification, so
     * row("com.chat") finds the group header.
     */
    private View row(String text) {
        for (int i = 0; i < list().getChildCount(); i++) {
            if (Host.texts(list().getChildAt(i)).contains(text)) {
                return list().getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
