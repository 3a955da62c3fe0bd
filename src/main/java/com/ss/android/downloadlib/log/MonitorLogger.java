package com.ss.android.downloadlib.log;

public class MonitorLogger {
}
