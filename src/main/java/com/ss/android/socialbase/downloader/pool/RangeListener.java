package com.ss.android.socialbase.downloader.pool;

public interface RangeListener {
}
