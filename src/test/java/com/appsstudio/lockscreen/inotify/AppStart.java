/*
 * Starts the app the way a launcher would and reports the screen that ends up in front, to be run
 * by hand. It idles the main looper for three simulated seconds so a delayed splash handover
 * fires. It then follows each started activity until the front one asks for none, prints the texts
 * that screen shows and draws it to a PNG.
 */
package com.appsstudio.lockscreen.inotify;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): starts the app as a device does, lets the splash hand over, prints the
 * texts of the screen in front and draws it to target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.setupProviders();
        Activity front = Host.launch();
        // The looper clock advances without real waiting, so any handover that the splash posted
        // within three seconds runs here.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // Each hop consumes the recorded start, so the loop ends once the front activity has no
        // further start left to follow.
        for (Activity next = Host.next(front); next != null; next = Host.next(front)) {
            front = next;
            // Runs work that the new activity posted, so the next lookup sees anything it started
            // from there.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen in front: " + front.getClass().getSimpleName());
        for (String text : Host.texts(front.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Host.drawPng(front.getWindow().getDecorView(), "target/start.png");
        System.out.println("Drawn to target/start.png");
    }
}
