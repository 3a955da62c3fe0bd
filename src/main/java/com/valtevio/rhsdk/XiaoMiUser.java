/*
 * Maps the generic user operations of YDUserAdapter onto the XiaoMiSDK singleton, handing over the
 * stored activity where the SDK call needs one. Constructing the object initializes XiaoMiSDK with
 * the global SDK params, so login and the other calls depend on that constructor having run.
 * isSupportMethod answers against a fixed list of four decoded method names.
 */
package com.valtevio.rhsdk;

import android.app.Activity;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.Arrays;

public class XiaoMiUser extends YDUserAdapter {
    /**
     * Kept from construction and reused for login and switchLogin.
     */
    private Activity context;

    public XiaoMiUser(Activity context) {
        this.context = context;
        XiaoMiSDK.getInstance().initSDK(context, YDSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        XiaoMiSDK.getInstance().login(context);
    }

    @Override
    public void logout() {
        XiaoMiSDK.getInstance().logout();
    }

    @Override
    public void exit() {
        XiaoMiSDK.getInstance().exitSDK();
    }

    @Override
    public void switchLogin() {
        XiaoMiSDK.getInstance().switchAccount(context);
    }

    /**
     * Decoded once per instance when the field is initialized, which happens before the
     * constructor body runs.
     */
    private String[] supportedMethods = new String[] { decrypt_string.decrypt(new int[]{553, 69, 70, 78, 64, 71}), decrypt_string.decrypt(new int[]{50556, 15, 11, 21, 8, 31, 20, 48, 19, 27, 21, 18}), decrypt_string.decrypt(new int[]{27288, 244, 247, 255, 247, 237, 236}), decrypt_string.decrypt(new int[]{35106, 71, 90, 75, 86}) };

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
}
