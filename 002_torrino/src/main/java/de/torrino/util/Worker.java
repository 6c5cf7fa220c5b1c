package de.torrino.util;

import java.awt.EventQueue;

/**
 * Background job: {@link #run()} calls {@link #execute()}, keeps any failure and then tells its
 * {@link KnockOffListener}; {@link #rethrow()} hands the failure on to the listener's thread.
 */
public abstract class Worker implements Runnable
{
    /** The listener told when the job is done, may be <code>null</code>. */
    private final KnockOffListener listener;

    /** What execute() threw, or <code>null</code>. */
    private Throwable failure;

    /** Creates a worker that tells no one when it is done. */
    public Worker() {
        this(null);
    }

    /** Creates a worker that tells <code>listener</code> when it is done. */
    public Worker(KnockOffListener listener) {
        this.listener = listener;
    }

    /** Does the job. */
    protected abstract void execute() throws Exception;

    /**
     * Runs the job, keeps any failure and then tells the listener, failed or not, on the event
     * thread: the listener updates the components that show the job's result.
     */
    public void run() {
        try {
            execute();
        }
        catch (Throwable t) {
            // Throwable is caught, errors included, so every failure is kept for rethrow().
            failure = t;
        }
        finally {
            // This runs in finally, so a failed job notifies too, and invokeLater moves the call
            // to the event thread after failure is set.
            if (listener != null)
                EventQueue.invokeLater(() -> listener.knockedOff(this));
        }
    }

    /** Throws what the job threw; returns normally if it finished without failure. */
    public void rethrow() throws Throwable {
        // This is meant for the listener on the event thread, where failure is already set.
        if (failure != null)
            throw failure;
    }
}
