/*
 * Moves one step along a continuation chain. run applies the continuation to the finished task,
 * then subscribes the dispatcher to the returned task for success, failure and cancel on the
 * dispatcher's executor.
 */
package app.tasks.continuation;

/**
 * Runs a dispatcher's continuation on the completed task and passes the outcome of the task it
 * returns on to the dispatcher, which completes the completion source.
 */
final class CompletionRunnable implements Runnable {
    private final ContinuationDispatcher<?, ?> dispatcher;
    private final Task<?> completedTask;

    // The constructor ties the task's type to the dispatcher's, so run() may rely on it.
    <TResult, TContinuationResult> CompletionRunnable(
            ContinuationDispatcher<TResult, TContinuationResult> dispatcher, Task<TResult> completedTask) {
        this.dispatcher = dispatcher;
        this.completedTask = completedTask;
    }

    @Override
    public void run() {
        dispatch(dispatcher, completedTask);
    }

    @SuppressWarnings("unchecked")
    private static <TResult, TContinuationResult> void dispatch(
            ContinuationDispatcher<TResult, TContinuationResult> dispatcher, Task<?> completedTask) {
        Task<TContinuationResult> next;
        try {
            next = dispatcher.continuation.then((Task<TResult>) completedTask);
        } catch (Exception e) {
            dispatcher.completionSource.setException(e);
            return;
        }
        // A null task would give no outcome to wait for, so it becomes a failure rather than
        // leaving the completion source incomplete forever.
        if (next == null) {
            dispatcher.completionSource.setException(new NullPointerException("Continuation returned null"));
            return;
        }
        // All three listeners go to the same dispatcher, and only the one matching the task's
        // outcome fires.
        next.addSuccessListener(dispatcher.executor, dispatcher);
        next.addFailureListener(dispatcher.executor, dispatcher);
        next.addCancelListener(dispatcher.executor, dispatcher);
    }
}
