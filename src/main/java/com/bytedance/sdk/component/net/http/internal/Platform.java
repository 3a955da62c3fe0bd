package com.bytedance.sdk.component.net.http.internal;

import com.bytedance.sdk.component.net.http.ConnectionSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

/** Applies a connection spec to a TLS socket on this platform. */
public class Platform {
    public static final Platform instance = new Platform();
    static final String FALLBACK_SCSV = "TLS_FALLBACK_SCSV";

    /**
     * Leaves enabled only the spec's TLS versions (and cipher suites, if the spec names any) that the
     * socket has enabled; a fallback attempt also signals TLS_FALLBACK_SCSV where supported.
     */
    public void apply(ConnectionSpec spec, SSLSocket socket, boolean isFallback) {
        socket.setEnabledProtocols(keep(spec.tlsVersions(), socket.getEnabledProtocols()));
        List<String> suites = spec.cipherSuites() == null
                ? new ArrayList<>(Arrays.asList(socket.getEnabledCipherSuites()))
                : new ArrayList<>(Arrays.asList(keep(spec.cipherSuites(), socket.getEnabledCipherSuites())));
        if (isFallback && Arrays.asList(socket.getSupportedCipherSuites()).contains(FALLBACK_SCSV)
                && !suites.contains(FALLBACK_SCSV)) {
            suites.add(FALLBACK_SCSV);
        }
        socket.setEnabledCipherSuites(suites.toArray(new String[0]));
    }

    private static String[] keep(List<String> wanted, String[] enabled) {
        List<String> result = new ArrayList<>();
        for (String e : enabled) {
            if (wanted.contains(e)) {
                result.add(e);
            }
        }
        return result.toArray(new String[0]);
    }
}
