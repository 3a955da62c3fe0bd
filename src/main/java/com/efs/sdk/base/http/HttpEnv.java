package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.http.HttpClient;

/**
 * Holds the HTTP util used by request tasks; the SDK's own HttpClient unless the host sets another.
 */
public final class HttpEnv {
    private static final HttpEnv INSTANCE = new HttpEnv();
    private volatile IHttpUtil httpUtil = HttpClient.getInstance();

    private HttpEnv() {
    }

    public static HttpEnv getInstance() {
        return INSTANCE;
    }

    public IHttpUtil getHttpUtil() {
        return httpUtil;
    }

    public void setHttpUtil(IHttpUtil util) {
        if (util != null) {
            this.httpUtil = util;
        }
    }
}
