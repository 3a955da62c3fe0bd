package com.xiaomi.ad.mediation.sdk;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the security SDK's init config (outside code): the key, app id, licence, error code,
 * token listener, extra parameters, token and mode the SDK is started with.
 */
public class pn {
    final String key;
    final String appId;
    final String licence;
    final int code;
    final PglITokenObserver observer;
    final Map<String, String> params;
    final String token;
    final int mode;

    pn(a builder) {
        key = builder.key;
        appId = builder.appId;
        licence = builder.licence;
        code = builder.code;
        observer = builder.observer;
        params = builder.params;
        token = builder.token;
        mode = builder.mode;
    }

    public static class a {
        private final String key;
        private final String appId;
        private final String licence;
        private final int code;
        private PglITokenObserver observer;
        private final Map<String, String> params = new HashMap<>();
        private String token;
        private int mode;

        public a(String key, String appId, String licence, int code) {
            this.key = key;
            this.appId = appId;
            this.licence = licence;
            this.code = code;
        }

        public a a(PglITokenObserver observer) {
            this.observer = observer;
            return this;
        }

        public a a(String name, String value) {
            params.put(name, value);
            return this;
        }

        public a a(String token) {
            this.token = token;
            return this;
        }

        public a a(int mode) {
            this.mode = mode;
            return this;
        }

        public pn a() {
            return new pn(this);
        }
    }
}
