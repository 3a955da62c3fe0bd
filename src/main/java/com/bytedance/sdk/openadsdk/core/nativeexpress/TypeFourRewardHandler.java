package com.bytedance.sdk.openadsdk.core.nativeexpress;

/**
 * Marks the web client of an express ad's own page: its URL filter still runs, but the page keeps
 * every URL it loads.
 */
public interface TypeFourRewardHandler {
}
