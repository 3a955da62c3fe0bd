package com.bytedance.sdk.component.executor2;

/** Settings for thread-pool statistics, held by ThreadPoolConfig (none is set by default). */
public class StatsConfig {
}
