/*
 * Provides the static helpers that the start run and the tests share, all working on the
 * Robolectric application context. Callers set up the providers first. They then start activities
 * through launch or start, follow requested starts with next, and read a screen with texts or draw
 * it with drawPng.
 */
package com.appsstudio.lockscreen.inotify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Does the host's part of a device for the start and the tests: sets up the providers the
 * manifest declares, starts what an activity asked to start, and reads or draws a screen.
 */
public final class Host {

    private Host() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates every provider the manifest declares, as a device does before the app runs. */
    public static void setupProviders() throws Exception {
        // Reads the providers from the app's own package info, so the list is exactly what the
        // manifest declares.
        ProviderInfo[] providers = context().getPackageManager()
                .getPackageInfo(context().getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            // Passing the ProviderInfo to create gives each provider the authority and settings
            // from the manifest rather than defaults.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class))
                    .create(provider);
        }
    }

    /** FileProvider keeps its roots in a static cache; a new process starts without one. */
    public static void clearFileProviderRoots() {
        // Swaps in an empty map by reflection, so the next lookup builds the roots again against
        // the current context; this depends on the private field keeping the name "sCache".
        ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new HashMap<>());
    }

    /** Launches the manifest's launcher activity. */
    public static Activity launch() throws Exception {
        // getLaunchIntentForPackage resolves the activity that carries the MAIN action and
        // LAUNCHER category.
        Intent main = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(main);
    }

    /** Starts the activity an intent names, through its whole start-up. */
    public static Activity start(Intent intent) throws Exception {
        // Loads the class named by the intent's component; a component that is not an Activity
        // fails here with ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible, so its views are
        // laid out and its start-up work has run.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that the given one asked to start last, or returns null. */
    public static Activity next(Activity from) throws Exception {
        // getNextStartedActivity consumes the recorded intent, so a second call returns another
        // start or null.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // An implicit intent, such as a link to view, has no component and is not started, so it
        // also gives null.
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    /** The texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only VISIBLE views are read; a hidden or gone view contributes nothing, and its children
        // are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped, and a view's own text comes before its children's, giving a
        // depth-first order that follows the child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Draws a view tree at phone size into a PNG file. */
    public static void drawPng(View view, String path) throws Exception {
        // Measures and lays out at exactly 1080 by 1920 pixels, whatever the emulated display is,
        // so the whole bitmap is covered before drawing.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
