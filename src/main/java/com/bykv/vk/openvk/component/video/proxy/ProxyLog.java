package com.bykv.vk.openvk.component.video.proxy;

/**
 * Gives the log text kept for a source key, sent along with the request (null when none).
 */
public interface ProxyLog {

    String lookup(String key);
}
