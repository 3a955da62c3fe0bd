/*
 * Wraps one HTTP response of a download together with its URL, and reads the values the downloader
 * needs from its status code and headers. The status code is read once in the constructor, where
 * getResponseCode may throw IOException. The two lengths are parsed lazily and cached in fields. A
 * cached value of 0 or less counts as unset and is recomputed on every call.
 */
package com.ss.android.socialbase.downloader.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.network.HttpResponse;
import com.ss.android.socialbase.downloader.query.DownloadFlags;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.IOException;

public class DownloadResponseInfo {
    public final String url;
    public final int statusCode;
    public final HttpResponse response;
    private long contentLength;
    private long totalLength;

    public DownloadResponseInfo(String url, HttpResponse response) throws IOException {
        this.url = url;
        this.statusCode = response.getResponseCode();
        this.response = response;
    }

    public boolean isSuccessful() {
        return DownloadUtils.isSuccessStatus(this.statusCode);
    }

    /**
     * Range support depends on both the status code and one response header.
     */
    public boolean supportsRange() {
        return DownloadUtils.isRangeSupported(this.statusCode, this.response.getHeader(decrypt_string.decrypt(new int[]{30770, 115, 81, 81, 87, 66, 70, 31, 96, 83, 92, 85, 87, 65})));
    }

    public String getEtag() {
        return this.response.getHeader(decrypt_string.decrypt(new int[]{32881, 52, 5, 16, 22}));
    }

    public String getContentType() {
        return this.response.getHeader(decrypt_string.decrypt(new int[]{47567, 140, 160, 161, 187, 170, 161, 187, 226, 155, 182, 191, 170}));
    }

    public String getContentLengthHeader() {
        return DownloadUtils.getResponseHeader(this.response, decrypt_string.decrypt(new int[]{40958, 189, 145, 144, 138, 155, 144, 138, 211, 172, 159, 144, 153, 155}));
    }

    public String getFileName() {
        // Reads one header and, if it is null or empty, falls back to a second header.
        String header = DownloadUtils.getResponseHeader(this.response, decrypt_string.decrypt(new int[]{13933, 1, 12, 30, 25, 64, 0, 2, 9, 4, 11, 4, 8, 9}));
        if (TextUtils.isEmpty(header)) {
            header = DownloadUtils.getResponseHeader(this.response, decrypt_string.decrypt(new int[]{26040, 244, 217, 203, 204, 149, 245, 215, 220, 209, 222, 209, 221, 220}));
        }

        return header;
    }

    public String getMimeType() {
        return DownloadUtils.getResponseHeader(this.response, decrypt_string.decrypt(new int[]{36328, 171, 137, 139, 128, 141, 197, 171, 135, 134, 156, 154, 135, 132}));
    }

    public long getTotalLength() {
        // Caches the length from DownloadUtils.getContentLength. A result of 0 or less is not
        // kept, so it is fetched again on the next call.
        if (this.totalLength <= 0L) {
            this.totalLength = DownloadUtils.getContentLength(this.response);
        }

        return this.totalLength;
    }

    public boolean isSizeUnknown() {
        // With flag 8 set, the decision comes from isChunked on the response; otherwise it comes
        // from the parsed total length.
        if (DownloadFlags.hasFlag(8)) {
            return DownloadUtils.isChunked(this.response);
        } else {
            return DownloadUtils.isUnknownLength(this.getTotalLength());
        }
    }

    public long getContentLength() {
        // An unknown size caches -1, which still fails the greater-than-0 check, so isSizeUnknown
        // runs again on each call. A missing or empty header leaves 0.
        if (this.contentLength <= 0L) {
            if (!this.isSizeUnknown()) {
                String header = this.getContentLengthHeader();
                if (!TextUtils.isEmpty(header)) {
                    this.contentLength = DownloadUtils.parseContentLength(header);
                }
            } else {
                this.contentLength = -1L;
            }
        }

        return this.contentLength;
    }

    public long getContentTypeValue() {
        return DownloadUtils.parseContentTypeValue(this.getMimeType());
    }

    /** The Content-Range header (the range the server sent). */
    public String getRangeInfo() {
        return DownloadUtils.getResponseHeader(this.response, "Content-Range");
    }

    /** The server sends the file from byte 0 (a whole-file 200, not a 206 range). */
    public boolean isResponseFromBegin() {
        return this.statusCode == 200;
    }
}
