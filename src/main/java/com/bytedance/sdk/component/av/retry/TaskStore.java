package com.bytedance.sdk.component.av.retry;

import java.util.List;

/** Tracking URLs kept until they are sent or out of tries. */
public interface TaskStore {
    List<RetryTask> queryAll();

    void insert(RetryTask task);

    void update(RetryTask task);

    void delete(RetryTask task);
}
