/*
 * Posted by DelayedQueue; when run, it executes the queue's current task with a new
 * QueueCompletion.
 */
package com.dradatro.android.common.queue;

final class DispatchRunnable implements Runnable
{
    final DelayedQueue queue;

    DispatchRunnable(DelayedQueue queue)
    {
        this.queue = queue;
    }

    public final void run()
    {
        this.queue.current.execute(new QueueCompletion(this.queue));
    }
}
