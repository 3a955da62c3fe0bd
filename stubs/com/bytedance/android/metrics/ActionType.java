package com.bytedance.android.metrics;

/**
 * Stand-in for the live-stream metrics library's action types (the library is not in this build): the user action
 * a live ad's report records.
 */
public enum ActionType {
    CLICK,
    SHOW
}
