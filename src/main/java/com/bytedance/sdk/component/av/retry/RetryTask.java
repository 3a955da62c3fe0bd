package com.bytedance.sdk.component.av.retry;

public class RetryTask {
}
