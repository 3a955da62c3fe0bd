package com.valtevio.ydtxcore.net;

/**
 * The answer of a small HTTP call: the body text, or a failure message.
 */
public interface MiniNetResponse {
    void onSuccess(String body);

    void onFailure(String message);
}
