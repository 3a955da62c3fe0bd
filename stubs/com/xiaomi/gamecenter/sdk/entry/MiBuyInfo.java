/*
 * Holds one purchase's fields through plain setters and getters that keep whatever value they are
 * given and check none.
 */
package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in (Xiaomi game-center SDK): one purchase, either by product code or by name and amount.
 */
public class MiBuyInfo {
    private String purchaseName;
    private String cpOrderId;
    private int amount;
    private String productCode;
    private int count;
    private String cpUserInfo;

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public String getPurchaseName() {
        return purchaseName;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public int getAmount() {
        return amount;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getCount() {
        return count;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }
}
