package com.bytedance.sdk.component.eventlog.core.settings;

public class StatsKeys {
}
