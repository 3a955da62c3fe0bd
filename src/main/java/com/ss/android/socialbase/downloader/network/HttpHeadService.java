/*
 * Sends a HEAD request to a URL with the given headers and returns the response's headers and
 * status.
 */
package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.KeyValuePair;

import java.io.IOException;
import java.util.List;

/** Sends HEAD requests. */
public interface HttpHeadService {
    HttpResponse executeHeadRequest(String url, List<KeyValuePair> headers) throws IOException;
}
