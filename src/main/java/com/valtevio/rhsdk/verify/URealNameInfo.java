/*
 * Mutable holder for a user's real-name verification result: a verified flag, a user id, a
 * birthday, the auth switch and status codes, and an age. It has plain getters and setters and a
 * toString that builds its labels with decrypt_string.
 */
package com.valtevio.rhsdk.verify;

import com.common.decrypt_string;

public class URealNameInfo {
    /**
     * Starts as false, so an object made with the no-argument constructor reads as not verified
     * until setRealname is called.
     */
    private boolean realname = false;
    private String userId;
    private String birthday;
    private int openRealNameAuth;
    private int realNameAuthStatus;
    private int age;

    public URealNameInfo() {
    }

    /**
     * Leaves userId and birthday null and openRealNameAuth at 0; callers set those fields
     * separately if they need them.
     */
    public URealNameInfo(boolean isRealName, int realNameAuthStatus, int age) {
        this.realname = isRealName;
        this.realNameAuthStatus = realNameAuthStatus;
        this.age = age;
    }

    public boolean isRealname() {
        return realname;
    }

    public void setRealname(boolean realname) {
        this.realname = realname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getOpenRealNameAuth() {
        return openRealNameAuth;
    }

    public void setOpenRealNameAuth(int openRealNameAuth) {
        this.openRealNameAuth = openRealNameAuth;
    }

    public int getRealNameAuthStatus() {
        return realNameAuthStatus;
    }

    public void setRealNameAuthStatus(int realNameAuthStatus) {
        this.realNameAuthStatus = realNameAuthStatus;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public String toString() {
        // Each label comes from decrypt_string and is followed by its field value. userId and
        // birthday are closed with a quote character, and a null field is printed as "null".
        return decrypt_string.decrypt(new int[]{41713, 164, 163, 148, 144, 157, 191, 144, 156, 148, 184, 159, 151, 158, 138, 131, 148, 144, 157, 159, 144, 156, 148, 204, }) +
                realname +
                decrypt_string.decrypt(new int[]{25308, 240, 252, 169, 175, 185, 174, 149, 184, 225, 251, }) +
                userId + '\'' +
                decrypt_string.decrypt(new int[]{52782, 2, 14, 76, 71, 92, 90, 70, 74, 79, 87, 19, 9, }) +
                birthday + '\'' +
                decrypt_string.decrypt(new int[]{2037, 217, 213, 154, 133, 144, 155, 167, 144, 148, 153, 187, 148, 152, 144, 180, 128, 129, 157, 200, }) +
                openRealNameAuth +
                decrypt_string.decrypt(new int[]{53474, 206, 194, 144, 135, 131, 142, 172, 131, 143, 135, 163, 151, 150, 138, 177, 150, 131, 150, 151, 145, 223, }) +
                realNameAuthStatus +
                decrypt_string.decrypt(new int[]{37716, 120, 116, 53, 51, 49, 105, }) +
                age + '}';
    }
}
