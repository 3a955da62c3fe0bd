package com.efs.sdk.net.model;

import com.common.decrypt_string;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable holder of one request's collected data, filled through its public fields by
 * NetCollector and ResponseBodyCollector. costTime holds the request body length as written in
 * onRequest, failReason holds the encoding argument given to interceptStream, and responseSize the
 * decoded body size in bytes. toString joins decrypted labels with url, traceId, contentType,
 * statusCode, failReason, startTime and host; headers, bodies, sizes and costTime are left out of
 * it.
 */
public final class NetRecord implements Serializable {
    public String contentType;
    public long costTime;
    public String failReason;
    public String host;
    public Map<String, String> requestHeaders;
    public String requestBody;
    public String responseBody;
    public Map<String, String> responseHeaders;
    public long responseSize;
    public int statusCode;
    public String traceId;
    String url;
    long startTime;

    @Override
    public final String toString() {
        return decrypt_string.decrypt(new int[]{13139, 28, 56, 27, 39, 39, 35, 26, 61, 39, 54, 33, 48, 54, 35, 39, 60, 33, 30, 60, 55, 63, 54, 40, 62, 1, 54, 34, 38, 54, 32, 39, 26, 55, 110, 116}) + this.url + '\'' + decrypt_string.decrypt(new int[]{65117, 113, 125, 48, 8, 47, 49, 96, 122}) + this.traceId + '\'' + decrypt_string.decrypt(new int[]{53471, 243, 255, 178, 146, 186, 171, 183, 176, 187, 226, 248}) + this.contentType + '\'' + decrypt_string.decrypt(new int[]{31470, 194, 206, 131, 189, 154, 143, 154, 155, 157, 211}) + this.statusCode + decrypt_string.decrypt(new int[]{40858, 182, 186, 247, 217, 245, 244, 238, 255, 244, 238, 206, 227, 234, 255, 167, 189}) + this.failReason + '\'' + decrypt_string.decrypt(new int[]{22408, 164, 168, 229, 203, 250, 237, 233, 252, 237, 220, 225, 229, 237, 181}) + this.startTime + decrypt_string.decrypt(new int[]{60996, 104, 100, 41, 7, 17, 22, 8, 121, 99}) + this.host + '\'' + '}';
    }
}
