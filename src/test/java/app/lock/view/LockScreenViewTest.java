/*
 * Robolectric tests of the lock overlay started through LockOverlay with the non-X theme. They
 * cover the three-page pager, its dot indicators, the passcode page and the upward drag to the
 * control center. start writes the settings, starts the service and takes the pager as the first
 * child of relimagemain. turnTo reads the indicators right after setCurrentItem and idles only
 * afterwards, so that page actions such as unlocking run after the reading. selectedIndicators
 * turns each indicator drawable's state into a string of selected indices, so "1" means only the
 * middle dot is selected.
 */
package app.lock.view;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.activity.IOSTransparentActivity;
import com.example.lockscreenios.ios_lockscreen.service.IOSLockService;
import com.example.lockscreenios.ios_lockscreen.service.LockOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static com.example.lockscreenios.ios_lockscreen.service.LockOverlay.idle;
import static com.example.lockscreenios.ios_lockscreen.service.LockOverlay.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenViewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<IOSLockService> lock;
    private View overlay;
    private ViewPager pager;

    /**
     * passcode switches sb_simple_passcode, while the stored code is always "1234". commit writes
     * synchronously, so the service sees these values when it starts.
     */
    private void start(boolean passcode) {
        LockOverlay.settings().edit().putBoolean("sb_themeX", false).putBoolean("sb_simple_passcode", passcode)
                .putString("pass_code", "1234").commit();
        lock = LockOverlay.start("Carrier");
        overlay = LockOverlay.overlay(lock.get());
        // The pager is found by its position, so a layout that puts another view first in
        // relimagemain breaks every test here.
        pager = (ViewPager) ((ViewGroup) overlay.findViewById(R.id.relimagemain)).getChildAt(0);
        // Lets pending work on the overlay run before the first assertion.
        idle(100);
    }

    private String turnTo(int page) {
        pager.setCurrentItem(page);
        String selected = selectedIndicators();
        idle(350);
        return selected;
    }

    private String selectedIndicators() {
        String selected = "";
        int[] ids = {R.id.lockscreen_oldtheme_first_indicator, R.id.lockscreen_oldtheme_second_indicator,
                R.id.lockscreen_oldtheme_third_indicator};
        for (int i = 0; i < ids.length; i++) {
            // A drawable can report several states, and each state_selected found appends that
            // dot's index. For example, only the third dot selected gives "2", while two selected
            // dots would give two digits.
            for (int state : overlay.findViewById(ids[i]).getBackground().getState()) {
                selected += state == android.R.attr.state_selected ? i : "";
            }
        }
        return selected;
    }

    // Three pages start on the slide page; the camera page opens the camera, the first page unlocks; indicators follow.
    @Test
    public void pagesOpenCameraAndUnlockWithIndicatorsFollowing() {
        start(false);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens on the middle slide page, index 1, not on page 0.
        assertEquals("1", selectedIndicators());
        assertEquals("2", turnTo(2));
        // Turning to page 2 must already have asked for IOSTransparentActivity, with ACTIVITY_CALL
        // 2 marking the camera request.
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(IOSTransparentActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(2, camera.getIntExtra("ACTIVITY_CALL", 0));

        // Coming back to page 1 must not unlock, which is checked before page 0 is tried.
        turnTo(1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("0", turnTo(0));
        // The overlay shows it is unlocked by becoming INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    // With a passcode the first page holds the pad instead of unlocking; the right code unlocks.
    @Test
    public void passcodePageUnlocksOnlyWithRightCode() {
        start(true);
        // With a passcode set, page 0 shows pass_code_gridview and the overlay stays visible until
        // the code is typed.
        turnTo(0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(pager.findViewById(R.id.pass_code_gridview).isShown());
        LockOverlay.type(overlay, "1234");
        idle(100);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    // Dragging up from the indicators fades the pages, and past the swipe distance hides them for the control center;
    // the next screen off/on brings back the slide page, its indicators and the status bar.
    @Test
    public void dragUpFromIndicatorsOpensControlCenter() {
        start(false);
        // The drag runs in pixels. Moving from 460 to 405 covers 55 pixels and must fade the pager
        // to alpha 0.75. The later move to 200 passes the swipe distance and hides the pager, the
        // indicator row and the status bar row.
        touch(overlay, MotionEvent.ACTION_DOWN, 460);
        touch(overlay, MotionEvent.ACTION_MOVE, 405);
        assertEquals(0.75f, pager.getAlpha(), 0.01f);
        touch(overlay, MotionEvent.ACTION_MOVE, 200);
        assertEquals(View.INVISIBLE, pager.getVisibility());
        assertEquals(View.INVISIBLE, ((View) overlay.findViewById(R.id.lockscreen_oldtheme_first_indicator).getParent()).getVisibility());
        assertEquals(View.INVISIBLE, ((View) overlay.findViewById(R.id.lockscreen_statusbar_textcarrier).getParent()).getVisibility());
        touch(overlay, MotionEvent.ACTION_UP, 200);
        // A new start command carrying needInitLayout true, with start id 2, turns the screen back
        // on. It must bring back the slide page at index 1 and show the indicators and status bar
        // again.
        lock.withIntent(new Intent(app, IOSLockService.class).putExtra("needInitLayout", true)).startCommand(0, 2);
        idle(150);
        assertTrue(pager.isShown());
        assertTrue(overlay.findViewById(R.id.lockscreen_statusbar_textcarrier).isShown());
        assertTrue(overlay.findViewById(R.id.lockscreen_oldtheme_first_indicator).isShown());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("1", selectedIndicators());
    }
}
