/*
 * Handed to each executing task: finish(true) advances the queue once and ignores later successful
 * calls, while finish(false) clears the whole queue and cancels its current task.
 */
package com.dradatro.android.common.queue;

public final class QueueCompletion
{
    final DelayedQueue queue;
    boolean done;

    public QueueCompletion(DelayedQueue queue)
    {
        this.queue = queue;
        this.done = false;
    }

    public final synchronized void finish(boolean success)
    {
        if (success)
        {
            if (!this.done)
            {
                this.done = true;
                this.queue.dispatchNext();
            }
        }
        else
        {
            this.queue.clear();
            this.queue.running = false;
            this.queue.current = null;
        }
    }
}
