/*
 * Base for runnable tasks ordered by an integer priority, each with an id made of a random UUID
 * joined to System.nanoTime(). compareTo puts the higher priority first, so a sort or
 * PriorityQueue yields the largest priority first.
 */
package com.bytedance.sdk.component.av.signing;

import com.common.decrypt_string;

import java.util.UUID;

public abstract class PriorityTask implements Comparable, Runnable {

    private String name;
    /**
     * The constructor overwrites this initial 0 with 5.
     */
    private int priority = 0;
    private String taskId;

    @Override
    public int compareTo(Object another) {
        // Casts unchecked, so comparing with anything that is not a PriorityTask throws
        // ClassCastException.
        return comparePriority((PriorityTask) another);
    }

    /**
     * 默认优先级为 5，并生成唯一任务 ID
     */
    public PriorityTask(String name) {
        this.priority = 5;
        taskId = UUID.randomUUID().toString()+decrypt_string.decrypt(new int[]{62921, 228})+ String.valueOf(System.nanoTime());
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Example: priority 8 against 5 returns -1, so 8 sorts before 5. Equal priorities return 0,
     * with no tie-break by id or name.
     */
    public int comparePriority(PriorityTask another) {
        if (this.getPriority() < another.getPriority()) {
            return 1;
        } else if (this.getPriority() > another.getPriority()) {
            return -1;
        } else {
            return 0;
        }
    }

}
