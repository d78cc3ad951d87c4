/*
 * Robolectric tests of PassCodeView. One drives the full overlay through a wrong code and then the
 * right one; the other builds the pad alone with no listener. dots renders the dot row as a
 * string: '-' for a hidden dot, 'o' for an enabled one and 'x' for a disabled one. So "xxxoo-"
 * means three typed dots, two empty ones and a hidden sixth dot for a five-digit code. The unlock
 * sound is registered with ShadowMediaPlayer under its resource URI with a 50 ms duration, so its
 * player can reach END within the idle time.
 */
package app.lock.view;

import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appsstudio.lockscreen.inotify.Host;
import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.service.LockOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static com.example.lockscreenios.ios_lockscreen.service.LockOverlay.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PassCodeViewTest {

    private static String dots(View overlay) {
        String dots = "";
        ViewGroup row = overlay.findViewById(R.id.pass_code_dots_container);
        for (int i = 0; i < row.getChildCount(); i++) {
            View dot = row.getChildAt(i);
            dots += dot.getVisibility() != View.VISIBLE ? '-' : dot.isEnabled() ? 'o' : 'x';
        }
        return dots;
    }

    private static String text(View overlay, int id) {
        return ((TextView) overlay.findViewById(id)).getText().toString();
    }

    // A wrong code says try again and clears the typed dots; the right code then vibrates once, plays the unlock
    // sound, releasing its player when it ends, and unlocks.
    @Test
    public void wrongCodeRetriesThenRightCodeVibratesAndUnlocks() {
        LockOverlay.settings().edit().putBoolean("sb_simple_passcode", true).putString("pass_code", "12345")
                .putBoolean("sb_vibration", true).putBoolean("sb_unlock_sound", true).commit();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + Host.context().getPackageName()
                + "/" + R.raw.unlock_sound), new ShadowMediaPlayer.MediaInfo(50, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created is captured, so the test can check the unlock sound's player state
        // at the end.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        View overlay = LockOverlay.overlay(LockOverlay.start("Carrier").get());
        // The passcode pad is reached by swiping up from the lock page.
        LockOverlay.swipeUp(overlay);
        LockOverlay.type(overlay, "543");
        assertEquals("xxxoo-", dots(overlay));
        // Two more digits make five, the code's length, so "54321" is checked against "12345" and
        // rejected.
        LockOverlay.type(overlay, "21");
        idle(400);
        // After the rejection all five dots are empty again, and the sixth stays hidden.
        assertEquals("ooooo-", dots(overlay));
        assertEquals("Try Again", text(overlay, R.id.pass_code_hint_text));
        assertEquals("Cancel", text(overlay, R.id.pass_code_handle));
        assertEquals(View.VISIBLE, overlay.getVisibility());

        LockOverlay.type(overlay, "12345");
        idle(100);
        // The Vibrator shadow records the length of the last vibration, 100 ms here.
        assertEquals(100, shadowOf(Host.context().getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        idle(100);
        // END, not merely stopped, shows the player was released once its 50 ms clip finished.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    // With no listener set, Cancel with nothing typed leaves the pad as it is.
    @Test
    public void cancelWithoutListenerKeepsPad() {
        // Null arguments leave the pad with no listener. getView must run first, because it
        // creates cancelButton.
        PassCodeView pad = new PassCodeView(Host.context(), null, null);
        pad.getView();
        pad.cancelButton.performClick();
        // The text staying "Cancel" shows that the click with nothing typed neither throws nor
        // changes the button.
        assertEquals("Cancel", pad.cancelButton.getText().toString());
    }
}
