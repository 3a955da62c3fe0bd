/*
 * Declares the account actions a channel's user plugin carries out: login variants, logout,
 * account center, exit, role reports, real-name and anti-addiction checks and third-party binding.
 */
package com.valtevio.rhsdk;

/**
 * The channel's user plugin (PluginFactory type 1).
 */
public interface IUser extends IPlugin {
    int PLUGIN_TYPE = 1;

    void login();

    void loginCustom(String customData);

    void logout();

    void switchLogin();

    void showAccountCenter();

    void exit();

    void exitGameOnExit();

    void submitExtraData(UserExtraData extraData);

    void customInterface(String funcName, String params, CustomListener listener);

    void realNameRegister();

    void queryAntiAddiction();

    void thirdAccountBind(String type, String appId);
}
