package de.torrino.util;

/**
 * Callback when a {@link Worker} has finished, normally or with a failure.
 */
public interface KnockOffListener
{
    /**
     * Called on the event thread when the worker's job is done.
     * @param worker the worker, whose {@link Worker#rethrow()} throws the job's failure if any
     */
    void knockedOff(Worker worker);
}
