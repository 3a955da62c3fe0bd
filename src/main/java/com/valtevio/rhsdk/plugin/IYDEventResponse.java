package com.valtevio.rhsdk.plugin;

/**
 * The answer of an SDK server call: the parsed result, or a result code and a message.
 */
public interface IYDEventResponse<T> {
    void onSucceed(T result);

    void onFailed(int code, String error);
}
