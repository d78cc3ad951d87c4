package app.tasks.continuation;

/**
 * Told the result of a task that completed successfully.
 */
public interface SuccessListener<TResult> {

    /**
     * Called with the task's result once it has succeeded.
     */
    void onSuccess(TResult result);
}
