package com.bytedance.sdk.component.eventlog.api;

/** Handed to a remote sender with each batch; it declares no callbacks of its own. */
public interface RewardCallback {
}
