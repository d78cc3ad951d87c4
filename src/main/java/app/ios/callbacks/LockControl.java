package app.ios.callbacks;

/**
 * Lock view control: dragging the lock view, the torch, and unlocking.
 */
public interface LockControl {
    void dragBy(float delta);

    boolean isTorchOn();
    void finishDrag(boolean unlock);
    boolean isTorchOnCached();
    void turnTorchOn();
    void requestUnlock();
    void turnTorchOff();
}
