/*
 * Carries one role snapshot from the game to the channel's submitExtraData: plain mutable fields
 * with a getter and setter each, and a toString for logging. Nothing is validated, so unset
 * strings stay null and unset numbers stay 0, and toString prints them as "null" and "0".
 */
package com.valtevio.rhsdk;

/**
 * Role data the game submits through YDUser.submitExtraData (dataType 1 to 5: the game event it
 * reports, such as entering a server or a level-up).
 */
public class UserExtraData {
    /**
     * The channel reads this to tell which event the snapshot reports; it stays 0 when never set.
     */
    private int dataType;
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * The role level is kept as text, unlike serverID and moneyNum, so a level such as "12" is
     * passed on exactly as written.
     */
    private String roleLevel;
    private int moneyNum;
    private String roleGameName;
    private String extraDate;
    private String others;
    private String gameName;
    /**
     * Both times are longs with no unit fixed here; the game and the channel must agree on seconds
     * or milliseconds.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    /**
     * Any int is accepted, including negatives; no range check is made.
     */
    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getRoleGameName() {
        return roleGameName;
    }

    public void setRoleGameName(String roleGameName) {
        this.roleGameName = roleGameName;
    }

    public String getExtraDate() {
        return extraDate;
    }

    public void setExtraDate(String extraDate) {
        this.extraDate = extraDate;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    @Override
    public String toString() {
        // Fields are printed in declaration order without quoting, e.g. a fresh object gives
        // "UserExtraData{dataType=0, serverID=0, serverName=null, ...}", so a name holding a comma
        // reads like two fields.
        return "UserExtraData{"
                + "dataType=" + dataType
                + ", serverID=" + serverID
                + ", serverName=" + serverName
                + ", roleID=" + roleID
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", moneyNum=" + moneyNum
                + ", roleGameName=" + roleGameName
                + ", extraDate=" + extraDate
                + ", others=" + others
                + ", gameName=" + gameName
                + ", roleCreateTime=" + roleCreateTime
                + ", roleLevelUpTime=" + roleLevelUpTime
                + "}";
    }
}
