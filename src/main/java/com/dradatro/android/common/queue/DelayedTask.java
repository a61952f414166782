/*
 * Work item for DelayedQueue: it waits delayMs, default 0, then execute runs and must call finish
 * on the completion to advance.
 */
package com.dradatro.android.common.queue;

public abstract class DelayedTask
{
    protected long delayMs = 0;

    public abstract void execute(QueueCompletion completion);

    public abstract void cancel();

    public final long getDelayMs()
    {
        return this.delayMs;
    }

    public boolean isRepeatable()
    {
        return false;
    }

    public String describe()
    {
        return this.getClass().toString();
    }
}
