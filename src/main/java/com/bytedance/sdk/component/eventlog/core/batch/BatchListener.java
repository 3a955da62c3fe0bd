package com.bytedance.sdk.component.eventlog.core.batch;

public interface BatchListener {
}
