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

    // A wrong code says try again and clears the typed dots; the right code then vibrates once and unlocks.
    @Test
    public void wrongCodeRetriesThenRightCodeVibratesAndUnlocks() {
        LockOverlay.settings().edit().putBoolean("sb_simple_passcode", true).putString("pass_code", "12345")
                .putBoolean("sb_vibration", true).commit();
        View overlay = LockOverlay.overlay(LockOverlay.start("Carrier").get());
        LockOverlay.swipeUp(overlay);
        LockOverlay.type(overlay, "543");
        assertEquals("xxxoo-", dots(overlay));
        LockOverlay.type(overlay, "21");
        idle(400);
        assertEquals("ooooo-", dots(overlay));
        assertEquals("Try Again", text(overlay, R.id.pass_code_hint_text));
        assertEquals("Cancel", text(overlay, R.id.pass_code_handle));
        assertEquals(View.VISIBLE, overlay.getVisibility());

        LockOverlay.type(overlay, "12345");
        idle(100);
        assertEquals(100, shadowOf(Host.context().getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }
}
