package com.bytedance.sdk.component.eventlog.core;

public class LogUploader {
}
