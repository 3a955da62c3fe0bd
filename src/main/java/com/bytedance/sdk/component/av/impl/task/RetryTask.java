package com.bytedance.sdk.component.av.impl.task;

public class RetryTask {
}
