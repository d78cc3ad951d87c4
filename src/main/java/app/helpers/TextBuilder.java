/*
 * Two static helpers with no shared state: one starts a StringBuilder from the given text, and the
 * other loads a drawable through ContextCompat for the given context and sets it as the button's
 * background.
 */
package app.helpers;

import android.content.Context;
import android.widget.Button;

import androidx.core.content.ContextCompat;

/**
 * Small helpers for building log and display text and for setting the passcode dot images.
 */
public class TextBuilder {

    /**
     * Returns a new StringBuilder that starts with the given text.
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Sets the button's background to the drawable with the given id.
     */
    public static void setDotDrawable(Context context, int drawableId, Button button) {
        button.setBackground(ContextCompat.getDrawable(context, drawableId));
    }
}
