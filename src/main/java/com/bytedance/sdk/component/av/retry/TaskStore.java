package com.bytedance.sdk.component.av.retry;

public interface TaskStore {
}
