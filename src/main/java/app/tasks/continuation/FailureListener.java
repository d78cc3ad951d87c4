package app.tasks.continuation;

/**
 * Told the exception of a task that failed.
 */
public interface FailureListener {

    /**
     * Called with the task's exception once it has failed.
     */
    void onFailure(Exception exception);
}
