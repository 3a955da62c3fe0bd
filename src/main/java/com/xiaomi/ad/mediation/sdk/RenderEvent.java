package com.xiaomi.ad.mediation.sdk;

/** The outcome of a render, as a code (0 success) that monitors and renderers receive. */
public class RenderEvent {
    private int code;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
