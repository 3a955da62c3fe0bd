package com.ss.android.socialbase.downloader.reader;

public class SegmentReader {
}
