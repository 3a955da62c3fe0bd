package com.valtevio.rhsdk.bean;

/**
 * A user's real-name data: the user id, the name and the ID-card number.
 */
public class IdentityInfo {
    private final String userId;
    private final String idName;
    private final String idCard;

    public IdentityInfo(String userId, String idName, String idCard) {
        this.userId = userId;
        this.idName = idName;
        this.idCard = idCard;
    }

    public String getUserId() {
        return userId;
    }

    public String getIdName() {
        return idName;
    }

    public String getIdCard() {
        return idCard;
    }
}
