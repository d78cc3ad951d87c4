package app.tasks.continuation;

/**
 * Told when a task was canceled.
 */
public interface CancelListener {

    /**
     * Called once the task has been canceled.
     */
    void onCanceled();
}
