/*
 * Checks that a ContinuationDispatcher, registered as a completion listener on one SettableTask,
 * runs its continuation through the given executor and copies the outcome of the task that the
 * continuation returns into a separate completion task. The executor only queues work, so nothing
 * runs until runQueued drains the queue on the test thread. This lets each test check the state
 * both before and after the dispatch. chain builds that wiring for a single continuation,
 * completes the source with "x" and hands back the completion task once it has settled.
 */
package app.tasks.continuation;

import org.junit.Test;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ContinuationDispatcherTest {
    private final Queue<Runnable> queued = new ArrayDeque<>();
    /**
     * Records work instead of running it, so the order of runs is fixed by runQueued and stays on
     * this thread.
     */
    private final Executor executor = queued::add;

    @Test
    public void continuationRunsOnExecutorAfterTaskAndPassesResultOn() {
        SettableTask<String> name = new SettableTask<>();
        SettableTask<Integer> length = new SettableTask<>();
        name.addCompletionListener(executor, new ContinuationDispatcher<String, Integer>(executor, task -> {
            SettableTask<Integer> next = new SettableTask<>();
            next.setResult(task.getResult().length());
            return next;
        }, length));
        // Registering on an unfinished task queues nothing; work is only queued once the task
        // completes.
        assertTrue(queued.isEmpty());
        name.setResult("lock screen");
        // setResult has only queued the listener, so the completion task cannot have settled yet.
        assertFalse(length.isSuccessful());
        runQueued();
        assertTrue(length.isSuccessful());
        // "lock screen" has 11 characters, counting the space, so the length passes through
        // unchanged.
        assertEquals(Integer.valueOf(11), length.getResult());
    }

    @Test
    public void failureCancellationThrowAndNullReachCompletionSource() {
        Exception failure = new IllegalStateException("no");
        SettableTask<Integer> failed = chain(task -> {
            SettableTask<Integer> next = new SettableTask<>();
            next.setException(failure);
            return next;
        });
        assertSame(failure, failed.getException());

        SettableTask<Integer> canceled = chain(task -> {
            SettableTask<Integer> next = new SettableTask<>();
            next.setCanceled();
            return next;
        });
        assertTrue(canceled.isCanceled());
        assertNull(canceled.getException());

        Exception thrown = new RuntimeException("boom");
        SettableTask<Integer> threw = chain(task -> {
            throw thrown;
        });
        assertSame(thrown, threw.getException());

        // A continuation that returns null does not throw out of runQueued; the completion task
        // carries a NullPointerException instead.
        assertTrue(chain(task -> null).getException() instanceof NullPointerException);
    }

    private SettableTask<Integer> chain(Continuation<String, Integer> continuation) {
        SettableTask<String> name = new SettableTask<>();
        SettableTask<Integer> result = new SettableTask<>();
        name.addCompletionListener(executor, new ContinuationDispatcher<>(executor, continuation, result));
        name.setResult("x");
        runQueued();
        return result;
    }

    private void runQueued() {
        // Polls until the queue is empty, so any work that a runnable queues while it runs is also
        // run in the same call.
        for (Runnable next; (next = queued.poll()) != null; ) {
            next.run();
        }
    }
}
