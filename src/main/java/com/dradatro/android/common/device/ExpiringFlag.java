/*
 * Pairs an enabled flag with an expiry time in epoch milliseconds, where -1 means it never
 * expires. isActive checks both against the current clock, and isPermanent picks out the enabled,
 * never-expiring case.
 */
package com.dradatro.android.common.device;

public final class ExpiringFlag
{
    private Boolean enabled;
    private Long expiresAt;

    public ExpiringFlag(boolean enabled, long expiresAt)
    {
        this.enabled = Boolean.valueOf(enabled);
        this.expiresAt = Long.valueOf(expiresAt);
    }

    public final Boolean getEnabled()
    {
        return enabled;
    }

    public final boolean isActive()
    {
        if (enabled.booleanValue())
        {
            // Expiry is strict: a flag whose expiresAt equals the current millisecond is already
            // inactive.
            if (expiresAt.longValue() == -1L || this.expiresAt.longValue() > System.currentTimeMillis())
            {
                return true;
            }
        }
        return false;
    }

    public final boolean isPermanent()
    {
        return enabled.booleanValue() && this.expiresAt.longValue() == -1L;
    }

    public final void setEnabled(Boolean enabled)
    {
        this.enabled = enabled;
    }

    public final Long getExpiresAt()
    {
        return expiresAt;
    }

    public final void setExpiresAt(Long expiresAt)
    {
        this.expiresAt = expiresAt;
    }
}
