package com.ss.android.downloadlib.db;

public class DownloadDatabase {
}
