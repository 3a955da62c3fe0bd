package com.ss.android.socialbase.downloader.network.connection;

public class CachedHeadConnection {
}
