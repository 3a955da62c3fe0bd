package com.volcengine.mobsecBiz.metasec.listener;

/**
 * Stand-in for the security SDK's token listener (outside code): told the device token once the
 * SDK has one.
 */
public interface PglITokenObserver {
    void onTokenLoaded(String token);
}
