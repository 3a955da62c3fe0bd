/*
 * Holds one process-wide set of four switches, all on at start, deciding whether request headers,
 * request bodies, response headers and response bodies are recorded.
 */
package com.efs.sdk.net;

/**
 * Entry of the HTTP traffic capture: holds its switches (which headers and bodies are recorded).
 */
public final class NetManager {
    private static final NetConfigManager CONFIG = new NetConfigManager();

    private NetManager() {
    }

    public static NetConfigManager getNetConfigManager() {
        return CONFIG;
    }

    public static final class NetConfigManager {
        /**
         * volatile makes a change written on one thread visible to readers on other threads
         * without a lock.
         */
        private volatile boolean requestHeader = true;
        private volatile boolean requestBody = true;
        private volatile boolean responseHeader = true;
        private volatile boolean responseBody = true;

        public boolean getNetRequestHeaderCollectState() {
            return requestHeader;
        }

        public boolean getNetRequestBodyCollectState() {
            return requestBody;
        }

        public boolean getNetResponseHeaderCollectState() {
            return responseHeader;
        }

        public boolean getNetResponseBodyCollectState() {
            return responseBody;
        }

        /**
         * The four writes happen one after another, not as one atomic step, so a reader on another
         * thread may see some switches updated and others not yet.
         */
        public void setCollectStates(boolean requestHeader, boolean requestBody, boolean responseHeader, boolean responseBody) {
            this.requestHeader = requestHeader;
            this.requestBody = requestBody;
            this.responseHeader = responseHeader;
            this.responseBody = responseBody;
        }
    }
}
