/*
 * Robolectric tests for the appearance screen: its bundled-wallpaper strip, the unlock-texts
 * dialog and three on/off switches, each checked against the lockscreen_setting preferences the
 * screen writes. Every test opens a fresh activity through Host.start, so the only state carried
 * from one open to the next is in those preferences. The cancel and default checks rely on the
 * preferences holding no stored texts or switch values when a test begins.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsstudio.lockscreen.inotify.Host;
import com.appsstudio.lockscreen.inotify.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IOSAppearanceActivityTest {

    /**
     * Switch state is read as the resource id the icon's drawable was created from, so ON and OFF
     * are compared as drawable ids, not pixels.
     */
    private static final int ON = R.drawable.ico_on;
    private static final int OFF = R.drawable.ico_off;

    private static SharedPreferences prefs() {
        return Host.context().getSharedPreferences("lockscreen_setting", 0);
    }

    private static Activity open() throws Exception {
        return Host.start(new Intent(Host.context(), IOSAppearanceActivity.class));
    }

    /**
     * Tapping the slide-unlock row opens the dialog; getLatestDialog returns the most recently
     * created dialog, so it must be read right after the tap.
     */
    private static Dialog openTextsDialog(Activity activity) {
        activity.findViewById(R.id.rl_edit_slide_unlock).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((EditText) dialog.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Job 12: the strip shows every bundled wallpaper and next opens the wallpaper grid. */
    @Test
    public void appearanceShowsWallpaperStripAndNextOpensGrid() throws Exception {
        Activity activity = open();
        RecyclerView strip = activity.findViewById(R.id.recyclerView_wallpaper);
        // The item count must equal the number of files under assets/wallpaper, so adding or
        // removing a bundled wallpaper needs no change here; a child count above zero shows rows
        // were actually laid out.
        assertEquals(Host.context().getAssets().list("wallpaper").length, strip.getAdapter().getItemCount());
        assertTrue(strip.getChildCount() > 0);
        activity.findViewById(R.id.img_wallapernext).performClick();
        // Host.next returns the activity the click started, which must be the wallpaper grid.
        assertTrue(Host.next(activity) instanceof IOSSelectWallpaperActivity);
    }

    /** The texts dialog shows the defaults, and OK stores all three fields as typed, an empty one too. */
    @Test
    public void unlockTextsDialogOkSavesAllThreeTexts() throws Exception {
        Dialog dialog = openTextsDialog(open());
        // The themex and theme13 fields share the ios11x default, while theme8 defaults to the
        // ios11 string.
        String swipeDefault = Host.context().getString(R.string.ios11x_lock_swipe_unlock);
        assertEquals(swipeDefault, text(dialog, R.id.edt_themex));
        assertEquals(Host.context().getString(R.string.ios11_lock_swipe_unlock), text(dialog, R.id.edt_theme8));
        assertEquals(swipeDefault, text(dialog, R.id.edt_theme13));
        ((EditText) dialog.findViewById(R.id.edt_themex)).setText("Swipe me");
        ((EditText) dialog.findViewById(R.id.edt_theme8)).setText("");
        // Emptying theme8 before OK checks that an empty string is stored rather than the default
        // being kept or restored.
        dialog.findViewById(R.id.fl_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Swipe me", prefs().getString("swipe_unlock_text", null));
        assertEquals("", prefs().getString("slide_unlock_text", null));
        // The untouched theme13 field is saved too, with its default, so OK writes all three keys.
        assertEquals(swipeDefault, prefs().getString("swipe_unlock_text2", null));
    }

    /** The dialog shows the stored texts, and cancel closes it leaving them unchanged. */
    @Test
    public void unlockTextsDialogCancelKeepsStoredTexts() throws Exception {
        // apply() updates the in-memory preferences at once, so the screen opened next already
        // sees the stored text.
        prefs().edit().putString("slide_unlock_text", "Slide here").apply();
        Dialog dialog = openTextsDialog(open());
        assertEquals("Slide here", text(dialog, R.id.edt_theme8));
        ((EditText) dialog.findViewById(R.id.edt_theme8)).setText("Other");
        dialog.findViewById(R.id.fl_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Slide here", prefs().getString("slide_unlock_text", null));
        // swipe_unlock_text being absent shows cancel wrote nothing at all, not merely that it
        // left the slide text alone.
        assertFalse(prefs().contains("swipe_unlock_text"));
    }

    /** Each switch starts from its default, a tap flips its preference and icon, and a reopen shows the stored state. */
    @Test
    public void switchesFlipTheirPreferencesAndKeepThem() throws Exception {
        Activity activity = open();
        // Defaults: vibration off, unlock sound off, 24-hour time on.
        assertEquals(OFF, icon(activity, R.id.sb_vibration));
        assertEquals(OFF, icon(activity, R.id.sb_unlock_sound));
        assertEquals(ON, icon(activity, R.id.sb_time_24h));
        activity.findViewById(R.id.sb_vibration).performClick();
        activity.findViewById(R.id.sb_unlock_sound).performClick();
        // A second tap on unlock sound brings it back to off, showing each tap toggles rather than
        // sets.
        activity.findViewById(R.id.sb_unlock_sound).performClick();
        activity.findViewById(R.id.sb_time_24h).performClick();
        assertEquals(ON, icon(activity, R.id.sb_vibration));
        assertEquals(OFF, icon(activity, R.id.sb_unlock_sound));
        assertEquals(OFF, icon(activity, R.id.sb_time_24h));
        assertTrue(prefs().getBoolean("sb_vibration", false));
        // Each getBoolean default is the opposite of the expected value, so a key that was never
        // written fails the assertion; unlock sound reading false proves it was written back as
        // false.
        assertFalse(prefs().getBoolean("sb_unlock_sound", true));
        assertFalse(prefs().getBoolean("sb_time_24h", true));
        // The reopened screen takes its icons from the stored preferences, not from the first
        // activity's views.
        Activity again = open();
        assertEquals(ON, icon(again, R.id.sb_vibration));
        assertEquals(OFF, icon(again, R.id.sb_unlock_sound));
        assertEquals(OFF, icon(again, R.id.sb_time_24h));
    }

    /** With the 24-hour switch off, the wallpaper preview clock shows a 12-hour time with AM/PM. */
    @Test
    public void timeSwitchOffGivesTwelveHourPreviewClock() throws Exception {
        Activity activity = open();
        activity.findViewById(R.id.sb_time_24h).performClick();
        // Idling runs queued main-thread work from the tap before the preview opens.
        shadowOf(Looper.getMainLooper()).idle();
        // The preview is opened on the first bundled wallpaper, passed by file name in the image
        // extra.
        Activity preview = Host.start(new Intent(Host.context(), IOSWallpaperPreviewActivity.class)
                .putExtra("image", Host.context().getAssets().list("wallpaper")[0]));
        String time = ((TextView) preview.findViewById(R.id.preview_time)).getText().toString();
        // The pattern is two-digit hour, colon, two-digit minutes, a space and AM or PM; the time
        // text is the failure message, so a mismatch shows what was displayed.
        assertTrue(time, time.matches("\\d\\d:\\d\\d [AP]M"));
    }
}
