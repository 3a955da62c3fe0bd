package com.bytedance.sdk.openadsdk.core.ugeno.render2;

import com.bytedance.sdk.component.adexpress.dynamic.RewardCallback;
import com.bytedance.sdk.component.adexpress.dynamic.maxCount;

import java.util.ArrayList;
import java.util.List;

/**
 * A render chain: its steps are tried in order until one renders; the listener hears the first
 * success or the last failure, once.
 */
public class RewardResult {
    private final List<RewardCallback> steps;
    private final maxCount listener;
    private volatile boolean done;

    public RewardResult(List<RewardCallback> steps, maxCount listener) {
        this.steps = new ArrayList<>(steps);
        this.listener = listener;
    }

    /** Starts the first step. */
    public void start() {
        if (!steps.isEmpty()) {
            steps.get(0).start(this);
        }
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public maxCount getListener() {
        return listener;
    }

    public boolean hasNext(RewardCallback current) {
        int index = steps.indexOf(current);
        return index >= 0 && index < steps.size() - 1;
    }

    /** Hands the chain to the step after the current one. */
    public void proceed(RewardCallback current) {
        int index = steps.indexOf(current);
        if (index >= 0 && index < steps.size() - 1) {
            steps.get(index + 1).start(this);
        }
    }
}
