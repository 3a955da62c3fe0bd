package com.xiaomi.ad.mediation.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the security SDK's client (outside code). No security server is here: the scenes
 * reported and the host's token go nowhere, and it signs nothing (a request gets no signature
 * headers).
 */
public class pp {
    /** Reports a scene to the security SDK. */
    public void a(String scene) {
    }

    /** Hands the SDK the host's token. */
    public void b(String token) {
    }

    /** The signature headers for a request; none without a security server. */
    public Map<String, String> a(String url, byte[] body) {
        return new HashMap<>();
    }
}
