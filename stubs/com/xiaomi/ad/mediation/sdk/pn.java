package com.xiaomi.ad.mediation.sdk;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

/**
 * Stand-in for the security SDK's init config (outside code): built from the key, app id, licence,
 * error code, token listener, extra parameters, token and mode the SDK is started with. No
 * security SDK is here to use them, so only the key, by which the entry keeps the config, is kept.
 */
public class pn {
    final String key;

    pn(a builder) {
        key = builder.key;
    }

    public static class a {
        private final String key;

        public a(String key, String appId, String licence, int code) {
            this.key = key;
        }

        public a a(PglITokenObserver observer) {
            return this;
        }

        public a a(String name, String value) {
            return this;
        }

        public a a(String token) {
            return this;
        }

        public a a(int mode) {
            return this;
        }

        public pn a() {
            return new pn(this);
        }
    }
}
