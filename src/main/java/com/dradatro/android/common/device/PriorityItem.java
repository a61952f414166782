/*
 * Holds a label with an integer priority; compareTo sorts items ascending by priority and throws
 * ClassCastException for arguments that are not PriorityItem.
 */
package com.dradatro.android.common.device;

public final class PriorityItem implements Comparable
{
    public String label;
    public int priority;

    public final int compareTo(Object object)
    {
        return new Integer(this.priority).compareTo(Integer.valueOf(((PriorityItem) object).priority));
    }

    public PriorityItem()
    {
        this.priority = 0;
        this.label = "";
    }

    private PriorityItem(String label)
    {
        this.priority = 0;
        this.label = label;
    }
}
