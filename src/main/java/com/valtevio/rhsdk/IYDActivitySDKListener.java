package com.valtevio.rhsdk;

import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;

/**
 * The game's listener for SDK results (login, account, quit, auth, real-name and result codes).
 */
public interface IYDActivitySDKListener {
    void onLoginResult(String data);

    void onSwitchAccount();

    void onSwitchAccount(String data);

    void onLogout();

    void onSureQuitResult();

    void onCancelQuitResult();

    void onAuthResult(UToken token);

    void onRealNameResult(URealNameInfo info);

    void onResult(int code, String msg);
}
