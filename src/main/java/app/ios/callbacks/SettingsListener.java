package app.ios.callbacks;

/**
 * Settings pushed to a lock view. The Boolean parameters are boxed, so callers may pass null.
 */
public interface SettingsListener {
    /**
     * Boxed Boolean, so implementations should handle a null value.
     */
    void setAnimated(Boolean animationEnable);

    void setTitle(String title);

    void setVisible(boolean visible);

    /**
     * Boxed Boolean, so implementations should handle a null value.
     */
    void setEnabledState(Boolean stateEnabled);

    void setHint(String hint);

    void setHintVisible(String s, boolean b);

    void setClickable(boolean newState);

    void setMessage(final String text);

    void setVibrate(final boolean vibrateEnabled);

    void setSubtitle(final String text);

    void setSound(final boolean enabled);

    void setShowDots(final boolean show);

    void setHapticFeedback(boolean enabled);

    void setDarkMode(final boolean darkMode);

    void setShowNumbers(final boolean show);
}
