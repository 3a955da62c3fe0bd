package com.valtevio.smarttask.base;

/**
 * The answer of a task client call: the response, or the transport error.
 */
public interface ISmartCallback<T> {
    void onSucceed(T response);

    void onFailed(Throwable throwable);
}
