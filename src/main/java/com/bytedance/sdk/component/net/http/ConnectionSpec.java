package com.bytedance.sdk.component.net.http;

import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * The TLS versions (and, if given, cipher suites) a secure connection may use. A socket is
 * compatible when it has at least one of them enabled.
 */
public final class ConnectionSpec {
    private final String[] tlsVersions;
    private final String[] cipherSuites;

    /** cipherSuites null means the socket's enabled suites are kept. */
    public ConnectionSpec(String[] tlsVersions, String[] cipherSuites) {
        this.tlsVersions = tlsVersions.clone();
        this.cipherSuites = cipherSuites == null ? null : cipherSuites.clone();
    }

    public List<String> tlsVersions() {
        return Arrays.asList(tlsVersions);
    }

    public List<String> cipherSuites() {
        return cipherSuites == null ? null : Arrays.asList(cipherSuites);
    }

    public boolean isCompatible(SSLSocket socket) {
        if (!intersects(tlsVersions, socket.getEnabledProtocols())) {
            return false;
        }
        return cipherSuites == null || intersects(cipherSuites, socket.getEnabledCipherSuites());
    }

    private static boolean intersects(String[] wanted, String[] enabled) {
        if (enabled == null) {
            return false;
        }
        List<String> have = Arrays.asList(enabled);
        for (String w : wanted) {
            if (have.contains(w)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "ConnectionSpec(tlsVersions=" + Arrays.toString(tlsVersions) + ", cipherSuites="
                + (cipherSuites == null ? "[all enabled]" : Arrays.toString(cipherSuites)) + ")";
    }
}
