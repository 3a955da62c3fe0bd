package com.valtevio.oaid;

/**
 * Told once per fetch with the OAID found (or the default) and a status message.
 */
public interface IOAIDCallback {
    void onOaidResult(OaidParam param, String msg);
}
