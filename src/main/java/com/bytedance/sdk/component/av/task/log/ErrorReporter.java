package com.bytedance.sdk.component.av.task.log;

public class ErrorReporter {
}
