package com.bykv.vk.openvk.api.proto;

/**
 * The outcome an EventListener is told: success flag, code, message and result values.
 */
public interface Result {

    boolean isSuccess();

    int code();

    String message();

    ValueSet values();
}
