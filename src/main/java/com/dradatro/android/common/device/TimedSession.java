/*
 * Identifies a file by directory and name and carries an expiry deadline, a delay and an optional
 * ExpiryListener. The deadline is fixed at construction, and isExpired compares it with the clock.
 * notifyExpired calls the listener only when one is set.
 */
package com.dradatro.android.common.device;

import java.io.File;

public final class TimedSession
{
    private static int defaultTimeoutSeconds = 30;
    private static long defaultDelayMs = 800;
    private ExpiryListener listener;
    private String label = "";
    private long delayMs = defaultDelayMs;
    /**
     * Evaluated once per instance at construction: with the 30-second default, a session made at
     * time T expires after T + 30000 ms.
     */
    private long expiresAt = ((long) (defaultTimeoutSeconds * 1000)) + System.currentTimeMillis();
    private String fileName;
    private String directory;
    private boolean visible = true;
    private boolean pending = false;

    public TimedSession(String fileName, String directory)
    {
        this.fileName = fileName;
        this.directory = directory;
    }

    public final String getFileName()
    {
        return this.fileName;
    }

    public final boolean isExpired()
    {
        return System.currentTimeMillis() > this.expiresAt;
    }

    public final boolean isVisible()
    {
        return this.visible;
    }

    public final String getDirectory()
    {
        return this.directory;
    }

    public final String toString()
    {
        return this.directory + File.separator + this.fileName;
    }

    public final void setListener(ExpiryListener listener)
    {
        this.listener = listener;
    }

    public final void notifyExpired()
    {
        if (this.listener != null)
        {
            this.listener.onExpired();
        }
    }

    public final String getLabel()
    {
        return this.label;
    }

    public final long getDelayMs()
    {
        return this.delayMs;
    }

    /**
     * The directory matches ignoring case, while the file name must match exactly. So
     * "Logs"/"a.txt" matches "logs"/"a.txt" but not "logs"/"A.txt".
     */
    public final boolean isSameFileAs(TimedSession timedSession)
    {
        return timedSession.directory.equalsIgnoreCase(this.directory) && timedSession.fileName.equals(this.fileName);
    }

    public final boolean isPending()
    {
        return this.pending;
    }
}
