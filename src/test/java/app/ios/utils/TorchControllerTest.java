/*
 * Robolectric tests of TorchController on both paths: the camera2 torch API with two fake flash
 * cameras, and the legacy Camera object used before API 23. The first test drives the torch, then
 * changes camera modes from outside and idles the main looper so the torch callbacks are
 * delivered. The second forces SDK_INT to 22 and restores the real value in finally, so later
 * tests see the true level.
 */
package app.ios.utils;

import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Looper;

import com.appsstudio.lockscreen.inotify.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TorchControllerTest {

    // turnOn/turnOff switch the first camera's torch, and its state follows outside changes to that camera only.
    @Test
    public void torchFollowsFirstCameraOnly() throws Exception {
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = Host.context().getSystemService(CameraManager.class);
        // Both cameras report a flash, so only the camera id decides which one the controller
        // uses.
        shadowOf(cameras).addCamera("0", flash);
        shadowOf(cameras).addCamera("1", flash);
        TorchController torch = new TorchController(Host.context());
        torch.turnOn();
        assertTrue(shadowOf(cameras).getTorchMode("0") && torch.isTorchOn());
        torch.turnOff();
        assertFalse(shadowOf(cameras).getTorchMode("0") || torch.isTorchOn());

        // Turning on camera "1" must leave isTorchOn false, which shows the controller follows
        // camera "0" only.
        cameras.setTorchMode("1", true);
        // Torch-mode callbacks are posted to the main looper, so without idle the controller would
        // not see the change yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(torch.isTorchOn());
        cameras.setTorchMode("0", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(torch.isTorchOn());
    }

    // Before API 23 one camera is kept: checking the torch reuses it, unlocking releases it while the torch is off,
    // and showing the lock opens it again for the torch.
    @Test
    public void legacyCameraReusedReleasedOnUnlockAndReopened() {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            TorchController torch = new TorchController(Host.context());
            // On this path the constructor opens the camera. first is kept so later checks can
            // prove that exact object is reused and then released.
            Camera first = torch.camera;
            assertFalse(torch.isTorchOn());
            assertSame(first, torch.camera);
            // disableLegacy is called while the torch is off, the case in which it must release
            // the camera.
            torch.disableLegacy();
            assertTrue(shadowOf(first).isReleased());
            // The camera must be reopened before turnOn, because the released one cannot drive the
            // torch.
            torch.openCamera();
            torch.turnOn();
            assertTrue(torch.isTorchOn());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
