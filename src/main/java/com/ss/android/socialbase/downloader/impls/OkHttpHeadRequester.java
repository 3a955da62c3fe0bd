/*
 * Sends an HTTP HEAD request through the OkHttpClient held by DownloaderHub, adding each caller
 * header with its value passed through DownloadUtils.sanitizeHeaderValue. The synchronous response
 * is wrapped in an HttpResponse whose getHeader and getResponseCode read from that response and
 * whose cancel cancels the underlying Call. A missing client or a null response becomes an
 * IOException, as does any failure thrown by execute.
 */
package com.ss.android.socialbase.downloader.impls;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.network.HttpHeadService;
import com.ss.android.socialbase.downloader.network.HttpResponse;
import com.ss.android.socialbase.downloader.query.DownloadFlags;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 使用 OkHttp 来获取 head request
 */
public class OkHttpHeadRequester implements HttpHeadService {


    @Override
    public HttpResponse executeHeadRequest(final String url, List<KeyValuePair> headers) throws IOException {

        OkHttpClient client = DownloaderHub.getOkHttpClient();
        if (client == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{26875, 152, 154, 149, 220, 143, 219, 156, 158, 143,
                    219, 147, 143, 143, 139, 184, 151, 146, 158, 149, 143}));
        } else {
            Request.Builder requestBuilder = new Request.Builder().url(url).head();
            // A null or empty list adds no headers. Repeated keys are each added, because
            // addHeader appends instead of replacing.
            if (headers != null && headers.size() > 0) {
                for (KeyValuePair headerPair : headers) {
                    requestBuilder.addHeader(headerPair.getKey(), DownloadUtils.sanitizeHeaderValue(headerPair.getValue()));
                }
            }
            final Call httpCall = client.newCall(requestBuilder.build());
            // Blocks the calling thread until the response headers arrive; an IOException from the
            // call propagates to the caller unchanged.
            Response response = httpCall.execute();
            if (response == null)
            {
                throw new IOException(decrypt_string.decrypt(new int[]{15164, 95, 93, 82, 27, 72, 28, 91, 89, 72, 28, 78,
                        89, 79, 76, 83, 82, 79, 89}));
            } else {
                // When this DownloadFlags bit is set, the response is closed before it is wrapped.
                // Its status code and headers stay in memory for the wrapper's getters.
                if (DownloadFlags.isEnabled(2097152))
                {
                    response.close();
                }
                return new HttpResponse() {
                    /**
                     * 获取特定响应头文件
                     *
                     * @param key 关键
                     * @return {@link String}
                     */
                    @Override
                    public String getHeader(String key) {
                        return response.header(key);
                    }

                    /**
                     * 获取状态码
                     *
                     * @return int
                     * @throws IOException IOException
                     */
                    @Override
                    public int getResponseCode() throws IOException {
                        return response.code();
                    }

                    /**
                     * 取消请求
                     */
                    @Override
                    public void cancel() {
                        // Cancelling is skipped when the call is already cancelled, so repeated
                        // cancel calls are harmless.
                        if (httpCall != null && !httpCall.isCanceled())
                        {
                            httpCall.cancel();
                        }
                    }
                };
            }
        }
    }

}
