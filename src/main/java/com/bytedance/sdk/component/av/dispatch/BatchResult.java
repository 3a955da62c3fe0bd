package com.bytedance.sdk.component.av.dispatch;

public class BatchResult {
}
