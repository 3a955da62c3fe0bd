package com.valtevio.rhsdk.permission;

/**
 * Told when the user has agreed to the privacy protocol and permissions.
 */
public interface IProtocolListener {
    void onAgreed();
}
