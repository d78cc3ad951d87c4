/*
 * Links a finished source task to a continuation and then to a settable result. onComplete hands
 * the task, together with this dispatcher, to a CompletionRunnable run on the executor. The three
 * listener callbacks copy a success value, an exception or a cancellation into completionSource.
 */
package app.tasks.continuation;

import java.util.concurrent.Executor;

public final class ContinuationDispatcher<TResult, TContinuationResult> implements FailureListener, CancelListener, SuccessListener<TContinuationResult>, CompletionListener<TResult> {
    public final Executor executor;
    public final SettableTask<TContinuationResult> completionSource;
    public final Continuation<TResult, TContinuationResult> continuation;

    public ContinuationDispatcher(
            Executor executor,
            Continuation<TResult, TContinuationResult> continuation,
            SettableTask<TContinuationResult> completionSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.completionSource = completionSource;
    }

    // Hands the completed task to the continuation on the given executor.
    @Override
    public final void onComplete(Task<TResult> completedTask) {
        executor.execute(new CompletionRunnable(this, completedTask));
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        // Success, failure and cancel each settle completionSource through their own setter, so
        // the outcome its readers see comes from whichever of these callbacks is invoked.
        completionSource.setResult(result);
    }

    @Override
    public final void onFailure(Exception exception) {
        completionSource.setException(exception);
    }

    @Override
    public final void onCanceled() {
        completionSource.setCanceled();
    }
}
