package app.tasks.continuation;

/**
 * Work that runs after a task completes and gives the next task.
 */
public interface Continuation<TResult, TContinuationResult> {

    /**
     * Called with the completed task; returns the task whose outcome follows it.
     */
    Task<TContinuationResult> then(Task<TResult> task) throws Exception;
}
