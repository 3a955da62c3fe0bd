package com.tencent.mm.opensdk.diffdev;

/**
 * QR login for another device: start and stop it, and the listeners told of it.
 */
public interface IDiffDevOAuth {
    boolean auth(String appId, String scope, String noncestr, String timestamp, String signature, OAuthListener listener);

    boolean stopAuth();

    void addListener(OAuthListener listener);

    void removeListener(OAuthListener listener);

    void removeAllListeners();

    void detach();
}
