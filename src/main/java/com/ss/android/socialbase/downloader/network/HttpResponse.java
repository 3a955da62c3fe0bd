package com.ss.android.socialbase.downloader.network;

import java.io.IOException;

/** An HTTP response whose headers and status code can be read (a HEAD answer, or the head of a GET). */
public interface HttpResponse {
    String getHeader(String key);

    int getResponseCode() throws IOException;

    void cancel();
}
