package com.bykv.vk.openvk.api.proto;

/**
 * One side of the call channel between the ad SDK and its host: numbered calls with a ValueSet of
 * arguments, answered as an object of the requested type, plus the side's own values.
 */
public interface Bridge {

    <T> T call(int code, ValueSet args, Class<T> cls);

    ValueSet values();
}
