package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;

/** A GET response whose body is read by the engine. */
public interface DownloadHttpConnection extends HttpResponse {
    InputStream getInputStream() throws IOException;

    void close();

    String getProtocol();
}
