package com.ss.android.download.api.download;

public class DownloadController {
}
