/*
 * Runs DelayedTask items one at a time on an Android Handler. Every add path inserts into the list
 * and calls tryDispatch, which starts dispatchNext only when the queue is enabled and not already
 * running. dispatchNext removes the head into current and posts a DispatchRunnable after that
 * task's delay. The task then receives a QueueCompletion: finish(true) calls dispatchNext again
 * and finish(false) calls clear, so the chain continues only as tasks report back.
 */
package com.dradatro.android.common.queue;

import android.os.Handler;

import java.util.Collection;
import java.util.LinkedList;

/**
 * a delayed dispatch queue for tasks
 */
public final class DelayedQueue extends LinkedList
{
    // the handler used for dispatching
    private final Handler handler;
    /**
     * Starts false, so enqueued tasks wait in the list until setEnabled(true) starts dispatch.
     */
    private boolean enabled;
    // true while the queue is dispatching items
    boolean running = false;
    // the running item
    DelayedTask current = null;

    public DelayedQueue(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * Disabling does not stop a task already posted or executing. The check in dispatchNext ends
     * the chain at the next step and leaves the remaining items queued for the next
     * setEnabled(true).
     */
    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        if (enabled)
        {
            this.tryDispatch();
        }
    }

    public final synchronized boolean enqueue(DelayedTask task)
    {
        boolean result = super.add(task);
        this.tryDispatch();
        return result;
    }

    private synchronized void enqueueFirst(DelayedTask task)
    {
        super.addFirst(task);
        this.tryDispatch();
    }

    private synchronized void enqueueLast(DelayedTask task)
    {
        super.addLast(task);
        this.tryDispatch();
    }

    /**
     * Empties the list and removes every pending callback and message on the handler, not just
     * those posted here. It then cancels the running task, leaving the queue idle with its enabled
     * setting unchanged.
     */
    public final synchronized void clear()
    {
        if (this.size() > 0)
        {
            if (this.current != null)
            {
                this.current.describe();
            }
        }
        super.clear();
        this.handler.removeCallbacksAndMessages(null);
        if (this.current != null)
        {
            this.current.cancel();
        }
        this.running = false;
        this.current = null;
    }

    private synchronized void tryDispatch()
    {

        if (!this.running && this.enabled)
        {
            this.running = true;
            this.dispatchNext();
        }
    }

    /*
    takes the next item and posts it with its delay, or stops when the queue is empty or disabled
    */
    final synchronized void dispatchNext()
    {
        if (this.size() > 0 && this.enabled)
        {
            // The dispatched task leaves the list here, so size() counts only waiting tasks, not
            // current.
            this.current = (DelayedTask) this.removeFirst();
            this.handler.postDelayed(new DispatchRunnable(this), this.current.getDelayMs());
        }
        else
        {
            this.running = false;
            this.current = null;

        }
    }

    /**
     * @return the item that is currently running
     */
    public final DelayedTask getCurrent()
    {
        return this.current;
    }

    @Override
    public final synchronized boolean addAll(Collection collection)
    {
        boolean result = super.addAll(collection);
        this.tryDispatch();
        return result;
    }

    @Override
    public final synchronized void add(int location, Object object)
    {
        super.add(location, (DelayedTask) object);
        this.tryDispatch();
    }

    @Override
    public final boolean add(Object object)
    {
        return this.enqueue((DelayedTask) object);
    }

    @Override
    public final synchronized boolean addAll(int location, Collection collection)
    {
        boolean result = super.addAll(location, collection);
        this.tryDispatch();
        return result;
    }

    @Override
    public final void addFirst(Object object)
    {
        this.enqueueFirst((DelayedTask) object);
    }

    @Override
    public final void addLast(Object object)
    {
        this.enqueueLast((DelayedTask) object);
    }
}
