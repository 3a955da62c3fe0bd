package com.bytedance.sdk.component.pool;

/**
 * A task with a name and a thread priority (1 to 10, default 5). In the shared priority pool a
 * task of higher priority is taken before one of lower priority.
 */
public abstract class NamedRunnable implements Runnable, Comparable<NamedRunnable> {
    private String name;
    private int priority = 5;

    public NamedRunnable(String name) {
        this.name = name;
    }

    public NamedRunnable(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(NamedRunnable other) {
        // Higher priority sorts first.
        return Integer.compare(other.priority, priority);
    }
}
