/*
 * Tests the theme picker. Each test clicks a theme row, then compares a compact string of the
 * stored preferences and the check-mark drawables on the three theme images. saved() and marks()
 * read the same 'lockscreen_setting' store and the same views the screen writes, so a reopened
 * screen can be checked against an earlier choice.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.appsstudio.lockscreen.inotify.Host;
import com.appsstudio.lockscreen.inotify.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IOSThemeActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Host.setupProviders();
        prefs = Host.context().getSharedPreferences("lockscreen_setting", 0);
    }

    /**
     * Concatenates five booleans: the keys "8", "X" and "13", a '/', then sb_theme8 and sb_themeX,
     * each defaulting to false. The leading "" makes + string concatenation. Choosing theme 8
     * alone gives "truefalsefalse/truefalse".
     */
    private String saved() {
        return "" + prefs.getBoolean("8", false) + prefs.getBoolean("X", false) + prefs.getBoolean("13", false)
                + "/" + prefs.getBoolean("sb_theme8", false) + prefs.getBoolean("sb_themeX", false);
    }

    /**
     * One word per image in 8, X, 13 order: "on" or "off" for the two shape drawables and "?" for
     * any other source. The words are joined by spaces, with the trailing space trimmed.
     */
    private String marks(Activity theme) {
        StringBuilder marks = new StringBuilder();
        for (int id : new int[]{R.id.iv8, R.id.ivX, R.id.iv13}) {
            int res = shadowOf(((ImageView) theme.findViewById(id)).getDrawable()).getCreatedFromResId();
            marks.append(res == R.drawable.ic_shape_on ? "on " : res == R.drawable.ic_shape_off ? "off " : "? ");
        }
        return marks.toString().trim();
    }

    /** Theme: the home theme icon opens the screen; tapping theme 8 saves and marks it. */
    @Test
    public void themeScreenFromHomeSavesTheme8() throws Exception {
        Activity home = Host.start(new Intent(Host.context(), IOSMainActivity.class));
        home.findViewById(R.id.img_theme).performClick();
        Activity theme = Host.next(home);
        assertTrue(theme instanceof IOSThemeActivity);
        theme.findViewById(R.id.rl8).performClick();
        assertEquals("truefalsefalse/truefalse", saved());
        assertEquals("on off off", marks(theme));
    }

    /** X is marked before any choice; X and 13 write their keys as the code does, 13 keeping sb_themeX. */
    @Test
    public void themesXAnd13WriteTheirKeys() throws Exception {
        Activity theme = Host.start(new Intent(Host.context(), IOSThemeActivity.class));
        // X shows as marked before any preference is written, so it is the screen's default.
        assertEquals("off on off", marks(theme));
        theme.findViewById(R.id.rl13).performClick();
        // 13 writes its own key and sb_themeX, while theme 8's keys stay false.
        assertEquals("falsefalsetrue/falsetrue", saved());
        assertEquals("off off on", marks(theme));
        theme.findViewById(R.id.rlX).performClick();
        // Choosing X turns the "13" key off and leaves sb_themeX true.
        assertEquals("falsetruefalse/falsetrue", saved());
        assertEquals("off on off", marks(theme));
    }

    /** A saved choice is marked when the screen opens again. */
    @Test
    public void savedThemeIsMarkedOnReopen() throws Exception {
        Host.start(new Intent(Host.context(), IOSThemeActivity.class)).findViewById(R.id.rl13).performClick();
        // The second start reads the preferences the first one wrote.
        assertEquals("off off on", marks(Host.start(new Intent(Host.context(), IOSThemeActivity.class))));
    }
}
