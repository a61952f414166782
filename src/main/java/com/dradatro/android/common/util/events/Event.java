package com.dradatro.android.common.util.events;

public abstract class Event implements Comparable<Event> {

    private Object target;

    private Integer priority;

    public Event(Integer priority) {
        this.priority = priority;

    }

    @Override
    public int compareTo(Event e) {
        // A null argument orders this event after it. A null priority on this event orders it
        // first, ahead of any event that has a priority.
        int result = -1;
        if (e == null) {
            result = 1;
        } else if (this.priority == null) {
            result = e.priority == null ? 0 : -1;
        } else if (e.priority == null) {
            result = 1;
        } else {
            result = this.priority.compareTo(e.priority);
        }
        return result;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public Object getTarget() {
        return target;
    }
}
