package com.ss.android.socialbase.downloader.buffer;

public interface ChunkReader {
}
