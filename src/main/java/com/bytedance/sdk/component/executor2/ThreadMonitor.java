package com.bytedance.sdk.component.executor2;

/** Watches the SDK's pool threads; ThreadPoolConfig creates one on first use. */
public class ThreadMonitor {
}
