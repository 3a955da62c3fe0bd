/*
 * Runs downloads over OkHttp: it builds a request from the URL and headers, executes it
 * synchronously and wraps the response in a DownloadHttpResponse. One header, identified by a
 * fixed constant, is kept out of the request; its value is an address that the URL's host is
 * pinned to. Clients that carry such a pinned DNS are built from the hub's builder and cached by
 * host and address, and every other request uses the hub's shared client. When a fixed response
 * header matches a fixed value, the body is decoded through GZIPInputStream.
 */
package com.ss.android.socialbase.downloader.impls;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.network.DownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.DownloadHttpResponse;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.query.BoundedMap;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDownloadService implements IDownloadHttpService {

    /**
     * Shared by all requests on this service; every get and put is synchronized on the map itself.
     */
    private final BoundedMap<String, OkHttpClient> clientCache = new BoundedMap<>(4, 8);

    @Override
    public DownloadHttpConnection downloadWithConnection(int id, String url, List<KeyValuePair> headers) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        String xIp = null;
        if (headers != null && headers.size() > 0) {
            for (KeyValuePair keyValuePair : headers) {
                final String key = keyValuePair.getKey();
                // the first matching header is not sent; its value selects a dedicated client
                if (xIp == null && decrypt_string.decrypt(new int[]{61598,237,237,193,250,193,236,251,239,235,251,237,234,193,246,241,237,234,193,247,238,193,175,175,170}).equals(key)) {
                    // The xIp == null check captures only the first match; any later header with
                    // the same key goes into the request as an ordinary header.
                    xIp = keyValuePair.getValue();
                    continue;
                }
                // Values pass through encodeHeaderValue while keys go in as they are; addHeader
                // keeps duplicate keys instead of replacing them.
                requestBuilder.addHeader(key, DownloadUtils.encodeHeaderValue(keyValuePair.getValue()));
            }
        }
        OkHttpClient client;
        // An empty value counts as absent and leads to the shared client.
        if (!TextUtils.isEmpty(xIp)) {
            client = getOrCreateClient(url, xIp);
        } else {
            client = DownloaderHub.getOkHttpClient();
        }
        // Either source of a client can return null, and in that case no request is sent.
        if (null == client) {
            throw new IOException(decrypt_string.decrypt(new int[]{42986,137,139,132,205,158,202,141,143,158,202,130,158,158,154,169,134,131,143,132,158}));
        }
        final Call call = client.newCall(requestBuilder.build());
        // execute blocks the calling thread until the response headers arrive; network errors
        // propagate as IOException.
        Response response = call.execute();
        if (response == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{44035,96,98,109,36,119,35,100,102,119,35,113,102,112,115,108,109,112,102}));
        }
        ResponseBody body = response.body();
        if (body != null) {
            InputStream is = body.byteStream();
            final String ce = response.header(decrypt_string.decrypt(new int[]{51777,2,46,47,53,36,47,53,108,4,47,34,46,37,40,47,38}));
            final InputStream finalIS;
            // A stream that is already a GZIPInputStream is left as it is to avoid decoding twice.
            // The GZIPInputStream constructor reads the gzip header at once, so a bad body fails
            // here, and the response is closed before the rethrow.
            if (ce != null && decrypt_string.decrypt(new int[]{15913,78,83,64,89}).equalsIgnoreCase(ce) && !(is instanceof GZIPInputStream)) {
                try {
                    finalIS = new GZIPInputStream(is);
                } catch (IOException e) {
                    response.close();
                    throw e;
                }
            } else {
                finalIS = is;
            }
            final ResponseBody responseBody = body;
            // The wrapper captures this response, call and stream; getInputStream returns the same
            // stream object on every call.
            return new DownloadHttpResponse() {
                @Override
                public InputStream getInputStream() throws IOException {
                    return finalIS;
                }

                @Override
                public String getHeader(String key) {
                    return response.header(key);
                }

                @Override
                public int getResponseCode() throws IOException {
                    return response.code();
                }

                @Override
                public void cancel() {
                    if (null != call && !call.isCanceled()) {
                        call.cancel();
                    }
                }

                @Override
                public void close() {
                    // Closes the body first, then cancels the call unless it is already cancelled;
                    // any Throwable is swallowed, so close never throws.
                    try {
                        if (responseBody != null) {
                            responseBody.close();
                        }
                        if (null == call || call.isCanceled()) {
                            return;
                        }
                        call.cancel();
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public String getProtocol() {
                    // Every response reports the same constant string here.
                    return decrypt_string.decrypt(new int[]{1421});
                }
            };
        }
        return null;
    }

    /**
     * Returns a client whose DNS resolves the URL's host to xIp, reusing a cached one when
     * possible; an empty host or address, or any failure, falls back to the shared client.
     */
    private OkHttpClient getOrCreateClient(String url, final String xIp) {
        try {
            String host = Uri.parse(url).getHost();
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(xIp)) {
                return DownloaderHub.getOkHttpClient();
            }
            // clients are cached per host and address
            String key = host + decrypt_string.decrypt(new int[]{17114,133}) + xIp;
            synchronized (clientCache) {
                // Lookup and insert use separate locks and the client is built between them, so
                // two misses on the same key can each build a client; the later put stays in the
                // cache.
                OkHttpClient cached = clientCache.get(key);
                if (cached != null) {
                    return cached;
                }
            }
            OkHttpClient.Builder builder = DownloaderHub.createOkHttpBuilder();
            builder.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    // Only the URL's own host is pinned, compared without case; any other name,
                    // such as a redirect target, goes through system DNS. getAllByName parses a
                    // literal address and looks up a name.
                    if (host.equalsIgnoreCase(hostname)) {
                        return Arrays.asList(InetAddress.getAllByName(xIp));
                    }
                    return Dns.SYSTEM.lookup(hostname);
                }
            });
            OkHttpClient client = builder.build();
            synchronized (clientCache) {
                clientCache.put(key, client);
            }
            return client;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return DownloaderHub.getOkHttpClient();
    }
}
