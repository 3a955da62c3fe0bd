package com.ss.android.downloadad.api.download;

public class AdDownloadEventConfig {
}
