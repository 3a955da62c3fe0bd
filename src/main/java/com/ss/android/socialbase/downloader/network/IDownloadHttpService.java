/*
 * Opens a GET connection for a URL with the given headers and maxBytes value, returning a
 * connection whose body stream the engine reads.
 */
package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.KeyValuePair;

import java.io.IOException;
import java.util.List;

/** Sends GET requests for downloads. */
public interface IDownloadHttpService {
    DownloadHttpConnection downloadWithConnection(int maxBytes, String url, List<KeyValuePair> headers) throws IOException;
}
