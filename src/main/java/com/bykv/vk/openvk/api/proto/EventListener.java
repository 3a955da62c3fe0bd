package com.bykv.vk.openvk.api.proto;

/**
 * Receives numbered events with their Result; may answer with values (or null).
 */
public interface EventListener {

    ValueSet onEvent(int eventType, Result result);
}
