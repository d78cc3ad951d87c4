package app.ios.callbacks;

/**
 * Lock view control. Implementations decide what the level, active and ready states mean.
 */
public interface LockControl {
    void setLevel(float delta);

    boolean isActive();
    void setEnabled(boolean enableProcessing);
    boolean isReady();
    void reset();
    void show();
    void hide();
}
