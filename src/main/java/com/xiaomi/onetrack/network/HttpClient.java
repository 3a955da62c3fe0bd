package com.xiaomi.onetrack.network;

import java.io.IOException;

/**
 * Posts an encrypted event batch and returns the server's answer.
 */
public final class HttpClient {
    private HttpClient() {
    }

    public static String post(String url, byte[] body) throws IOException {
        return HttpUtil.send(url, body, "application/octet-stream");
    }
}
