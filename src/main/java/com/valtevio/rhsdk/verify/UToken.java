/*
 * Holds the result of a token request: a success flag, the user ids and name, the unified token,
 * the real-name status fields, two extension strings, the raw response body and an error message.
 * The full constructor builds a successful result. A failed one is made with the no-argument
 * constructor plus setErrorMsg, which returns the object so the calls can be chained.
 */
package com.valtevio.rhsdk.verify;

import com.common.decrypt_string;

public class UToken {
    /**
     * False unless the full constructor or setSuc sets it, so new UToken() represents a failure by
     * default.
     */
    private boolean suc = false;
    private String bodyResult;
    private String userId;
    private String thirdUserId;
    private String thirdUserName;
    private String unifiedToken;
    private int realNameAuthStatus;
    private int openRealNameAuth;
    private int age;
    private String extension;
    private String busiExt;
    private String errorMsg;



    public UToken() {
    }

    /**
     * Sets suc to true. The parameter order differs from the field order: the third-party id and
     * name come after extension, and bodyResult comes last. Because most parameters are Strings,
     * passing them in the wrong order still compiles and silently stores values in the wrong
     * fields.
     */
    public UToken(String userId,
                  String unifiedToken,
                  int realNameAuthStatus,
                  int openRealNameAuth,
                  int age ,
                  String extension,
                  String thirdUserId,
                  String thirdUserName,
                  String busiExt,
                  String bodyResult) {

        this.userId = userId;
        this.unifiedToken = unifiedToken;
        this.suc = true;
        this.realNameAuthStatus=  realNameAuthStatus;
        this.openRealNameAuth = openRealNameAuth;
        this.age = age;
        this.extension = extension;
        this.thirdUserId = thirdUserId;
        this.thirdUserName = thirdUserName;
        this.busiExt = busiExt;
        this.bodyResult = bodyResult;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUnifiedToken() {
        return unifiedToken;
    }

    public void setUnifiedToken(String unifiedToken) {
        this.unifiedToken = unifiedToken;
    }

    public String getBusiExt() {
        return busiExt;
    }

    public void setBusiExt(String busiExt) {
        this.busiExt = busiExt;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getRealNameAuthStatus() {
        return realNameAuthStatus;
    }

    public void setRealNameAuthStatus(int realNameAuthStatus) {
        this.realNameAuthStatus = realNameAuthStatus;
    }

    public int getOpenRealNameAuth() {
        return openRealNameAuth;
    }

    public void setOpenRealNameAuth(int openRealNameAuth) {
        this.openRealNameAuth = openRealNameAuth;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getBodyResult() {
        return bodyResult;
    }

    public void setBodyResult(String bodyResult) {
        this.bodyResult = bodyResult;
    }

    /**
     * Returns this so that, for example, new UToken().setErrorMsg(msg) gives a token with suc
     * false that carries msg. It is the only way errorMsg is set.
     */
    public UToken setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    @Override
    public String toString() {
        // Labels come from decrypt_string. Each String field is closed with a quote and each
        // boolean or int field is printed bare; null fields are printed as "null".
        return decrypt_string.decrypt(new int[]{5083, 142, 143, 180, 176, 190, 181, 160, 168, 174, 184, 230, }) +
                suc +
                decrypt_string.decrypt(new int[]{3001, 149, 153, 204, 202, 220, 203, 240, 221, 132, 158, }) +
                userId + '\'' +
                decrypt_string.decrypt(new int[]{37264, 188, 176, 228, 248, 249, 226, 244, 197, 227, 245, 226, 217, 244, 173, 183, }) +
                thirdUserId + '\'' +
                decrypt_string.decrypt(new int[]{11903, 83, 95, 11, 23, 22, 13, 27, 42, 12, 26, 13, 49, 30, 18, 26, 66, 88, }) +
                thirdUserName + '\'' +
                decrypt_string.decrypt(new int[]{36752, 188, 176, 229, 254, 249, 246, 249, 245, 244, 196, 255, 251, 245, 254, 173, 183, }) +
                unifiedToken + '\'' +
                decrypt_string.decrypt(new int[]{34601, 5, 9, 76, 81, 93, 76, 71, 90, 64, 70, 71, 20, 14, }) +
                extension + '\'' +
                decrypt_string.decrypt(new int[]{33678, 162, 174, 252, 235, 239, 226, 192, 239, 227, 235, 207, 251, 250, 230, 221, 250, 239, 250, 251, 253, 179, }) +
                realNameAuthStatus +
                decrypt_string.decrypt(new int[]{19869, 177, 189, 242, 237, 248, 243, 207, 248, 252, 241, 211, 252, 240, 248, 220, 232, 233, 245, 160, }) +
                openRealNameAuth +
                decrypt_string.decrypt(new int[]{28098, 238, 226, 163, 165, 167, 255, }) +
                age +
                decrypt_string.decrypt(new int[]{36321, 205, 193, 132, 147, 147, 142, 147, 172, 146, 134, 220, 198, }) +
                errorMsg + '\'' +
                '}';
    }
}
