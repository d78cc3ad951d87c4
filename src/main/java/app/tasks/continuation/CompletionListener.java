package app.tasks.continuation;

/**
 * Told when a task completes, whether it succeeded, failed or was canceled.
 */
public interface CompletionListener<TResult> {

    /**
     * Called with the task once it has completed.
     */
    void onComplete(Task<TResult> task);
}
