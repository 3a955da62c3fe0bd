/*
 * Checks URL text with java.net.URI and keeps the original text together with the scheme, host and
 * port taken from it; the private constructor means instances come only from parse. The scheme is
 * lowercased and a missing port becomes the scheme's default, while uri() and url() parse the
 * stored text again on each call. Builder assembles a string from its parts and then runs it
 * through parse, so both routes apply the same rule.
 */
package com.bytedance.sdk.component.request;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * An http or https URL, parsed from text or assembled from scheme, host, port, encoded path and
 * encoded query parameters.
 */
public final class TypeFourRewardHandler {
    private final String scheme;
    private final String host;
    private final int port;
    private final String text;

    private TypeFourRewardHandler(String scheme, String host, int port, String text) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.text = text;
    }

    /** Returns null unless the text is an absolute http or https URL with a host. */
    public static TypeFourRewardHandler parse(String url) {
        if (url == null) {
            return null;
        }
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            if (scheme == null || uri.getHost() == null
                    || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return null;
            }
            return new TypeFourRewardHandler(scheme.toLowerCase(), uri.getHost(), effectivePort(scheme, uri.getPort()), url);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private static int effectivePort(String scheme, int port) {
        // URI reports -1 when no port is written; any explicit port, even the default one, is kept
        // as given.
        if (port != -1) {
            return port;
        }
        return "https".equalsIgnoreCase(scheme) ? 443 : 80;
    }

    public String scheme() {
        return scheme;
    }

    public String host() {
        return host;
    }

    public int port() {
        return port;
    }

    public URI uri() {
        // parse already accepted this same text with new URI, so URI.create does not hit a syntax
        // error here.
        return URI.create(text);
    }

    public URL url() {
        try {
            // A MalformedURLException is rethrown unchecked, wrapped in IllegalStateException, so
            // callers need no throws clause.
            return new URL(text);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return text;
    }

    public static final class Builder {
        private String scheme;
        private String host;
        private int port = -1;
        private String encodedPath = "";
        private final StringBuilder encodedQuery = new StringBuilder();

        public Builder scheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder encodedPath(String encodedPath) {
            this.encodedPath = encodedPath;
            return this;
        }

        public Builder addEncodedQueryParameter(String encodedName, String encodedValue) {
            // Pairs are joined with & and a null value adds the name alone, so (a,1) then (b,null)
            // gives a=1&b; nothing is encoded here, so callers pass text that is already encoded.
            encodedQuery.append(encodedQuery.length() == 0 ? "" : "&").append(encodedName);
            if (encodedValue != null) {
                encodedQuery.append('=').append(encodedValue);
            }
            return this;
        }

        public TypeFourRewardHandler build() {
            if (scheme == null || host == null) {
                throw new IllegalStateException("scheme and host are required");
            }
            StringBuilder sb = new StringBuilder(scheme).append("://").append(host);
            // Port -1 leaves the port out and lets parse supply the scheme's default.
            if (port != -1) {
                sb.append(':').append(port);
            }
            if (encodedPath != null && encodedPath.length() > 0) {
                // A slash is added only when it is missing, so the paths x and /x both give
                // host/x.
                sb.append(encodedPath.startsWith("/") ? "" : "/").append(encodedPath);
            }
            if (encodedQuery.length() > 0) {
                sb.append('?').append(encodedQuery);
            }
            // Running the result through parse rejects any scheme other than http or https and any
            // text URI cannot parse, and build throws instead of returning null.
            TypeFourRewardHandler url = parse(sb.toString());
            if (url == null) {
                throw new IllegalStateException("not a valid url: " + sb);
            }
            return url;
        }
    }
}
