package app.tasks.continuation;

import java.util.concurrent.Executor;

/**
 * A piece of work that completes once: with a result, an exception or a cancellation.
 * Listeners added after completion are told at once, on their executor.
 */
public abstract class Task<TResult> {

    /**
     * True if the task completed with a result.
     */
    public abstract boolean isSuccessful();

    /**
     * True if the task was canceled.
     */
    public abstract boolean isCanceled();

    /**
     * The result, or null if the task has not succeeded.
     */
    public abstract TResult getResult();

    /**
     * The exception the task failed with, or null.
     */
    public abstract Exception getException();

    /**
     * Tells the listener the result on the executor if the task succeeds.
     */
    public abstract void addSuccessListener(Executor executor, SuccessListener<? super TResult> listener);

    /**
     * Tells the listener the exception on the executor if the task fails.
     */
    public abstract void addFailureListener(Executor executor, FailureListener listener);

    /**
     * Tells the listener on the executor if the task is canceled.
     */
    public abstract void addCancelListener(Executor executor, CancelListener listener);

    /**
     * Hands the task to the listener on the executor once it completes.
     */
    public abstract void addCompletionListener(Executor executor, CompletionListener<TResult> listener);
}
