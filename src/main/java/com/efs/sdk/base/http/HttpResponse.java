package com.efs.sdk.base.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of one HTTP call: status, body text and extra values (headers and parsed fields).
 */
public class HttpResponse {
    public boolean succ = false;
    public String data;
    public Map<String, String> extra = new HashMap<>();
    private int httpCode;
    private String bizCode;
    private String reqUrl;

    public int getHttpCode() {
        return httpCode;
    }

    /**
     * A 2xx status marks the response successful; parseResponse may still turn it into a failure.
     */
    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
        this.succ = httpCode >= 200 && httpCode < 300;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    @Override
    public String toString() {
        return "HttpResponse{succ=" + succ + ", httpCode=" + httpCode + ", bizCode=" + bizCode + ", reqUrl=" + reqUrl
                + ", data=" + data + ", extra=" + extra + '}';
    }
}
