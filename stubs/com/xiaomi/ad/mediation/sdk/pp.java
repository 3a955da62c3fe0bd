package com.xiaomi.ad.mediation.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the security SDK's client (outside code). No security server is here: it keeps the
 * token and the last report it is given, and signs nothing (a request gets no signature headers).
 */
public class pp {
    private volatile String token;
    private volatile String lastReport;

    /** Reports a scene to the security SDK. */
    public void a(String scene) {
        lastReport = scene;
    }

    /** Hands the SDK the host's token. */
    public void b(String token) {
        this.token = token;
    }

    /** The signature headers for a request; none without a security server. */
    public Map<String, String> a(String url, byte[] body) {
        return new HashMap<>();
    }
}
