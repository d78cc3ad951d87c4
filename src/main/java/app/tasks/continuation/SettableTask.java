/*
 * Implements Task with one lock guarding the outcome fields and a queue of pending notifications.
 * Each add*Listener method wraps its listener in a check of the final state and passes it to
 * listen. listen either queues the wrapper or dispatches it to its executor at once. complete
 * fixes the outcome and then runs the queue.
 */
package app.tasks.continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A task completed by its owner through setResult, setException or setCanceled.
 * Only the first of these calls completes it; later calls are ignored.
 */
public final class SettableTask<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    /**
     * Each entry already wraps the listener's executor, and complete drains the list exactly once.
     */
    private final List<Runnable> pending = new ArrayList<>();
    /**
     * Once true, the outcome fields never change again.
     */
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    /**
     * Completes the task with a result.
     */
    public void setResult(TResult result) {
        complete(result, null, false);
    }

    /**
     * Completes the task with a failure.
     */
    public void setException(Exception exception) {
        complete(null, exception, false);
    }

    /**
     * Completes the task as canceled.
     */
    public void setCanceled() {
        complete(null, null, true);
    }

    // Stores the outcome once, then tells the listeners waiting for it.
    private void complete(TResult result, Exception exception, boolean canceled) {
        List<Runnable> waiting;
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
            // The queue is copied and cleared inside the lock but run outside it, so a listener on
            // a direct executor can query this task or add to it without deadlock. A listener
            // added after this point sees complete and dispatches itself.
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable notification : waiting) {
            notification.run();
        }
    }

    // Runs the notification on the executor now if complete, else once the task completes.
    private void listen(Executor executor, Runnable notification) {
        synchronized (lock) {
            if (!complete) {
                // Queued under the same lock that complete takes, so no listener can slip in
                // between the outcome being set and the queue being drained and then be missed.
                pending.add(() -> executor.execute(notification));
                return;
            }
        }
        executor.execute(notification);
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // A canceled task reports neither success nor an exception, so only cancel and
            // completion listeners hear of it.
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public void addSuccessListener(Executor executor, SuccessListener<? super TResult> listener) {
        listen(executor, () -> {
            if (isSuccessful()) {
                listener.onSuccess(getResult());
            }
        });
    }

    @Override
    public void addFailureListener(Executor executor, FailureListener listener) {
        listen(executor, () -> {
            Exception failure = getException();
            if (failure != null) {
                listener.onFailure(failure);
            }
        });
    }

    @Override
    public void addCancelListener(Executor executor, CancelListener listener) {
        listen(executor, () -> {
            if (isCanceled()) {
                listener.onCanceled();
            }
        });
    }

    @Override
    public void addCompletionListener(Executor executor, CompletionListener<TResult> listener) {
        listen(executor, () -> listener.onComplete(this));
    }
}
