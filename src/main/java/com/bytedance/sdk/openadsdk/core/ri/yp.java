package com.bytedance.sdk.openadsdk.core.ri;

import org.json.JSONObject;

import java.util.Map;

/**
 * A request or answer body in its body mode (core/e/q): the length of the raw text, the encrypted
 * bytes (mode 4) or the JSON (mode 3), and the headers that name the mode.
 */
public class yp {
    private int length;
    private byte[] bytes;
    private Map<String, String> headers;
    private JSONObject json;

    public void p(int length) {
        this.length = length;
    }

    public void p(byte[] bytes) {
        this.bytes = bytes;
    }

    public void p(Map<String, String> headers) {
        this.headers = headers;
    }

    public void yp(JSONObject json) {
        this.json = json;
    }
}
