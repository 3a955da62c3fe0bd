package com.bytedance.sdk.component.eventlog.api;

public class TableConfig {
}
