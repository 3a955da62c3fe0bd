/*
 * Holds a coupon's amount, threshold and expiry time, and each setter returns this so calls can
 * chain.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * A coupon offered with the ad: amount, threshold and expiry.
 */
public class CouponInfo {
    /**
     * Unset fields stay 0, so a fresh coupon has amount 0, threshold 0 and expiry 0.
     */
    private double amount;
    private double threshold;
    private long expireTime;

    public double getAmount() {
        return amount;
    }

    public CouponInfo setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public double getThreshold() {
        return threshold;
    }

    public CouponInfo setThreshold(double threshold) {
        this.threshold = threshold;
        return this;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public CouponInfo setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }
}
