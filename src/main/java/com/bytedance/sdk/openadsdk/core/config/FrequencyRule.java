/*
 * Holds the display-frequency values as plain fields: a general pair of bounds, a separate splash
 * pair, two tip texts, a ratio, a maximum count and an on/off switch. Its setters return nothing,
 * unlike the chaining setters of CouponInfo or GiftInfo, so calls cannot be chained.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * The display-frequency rule of ShowLimitConfig: the bounds an ad must stay within (separately for
 * splash ads), the tips shown when it does not, the ratio and the most times it may apply.
 */
public class FrequencyRule {
    /**
     * Neither bound is checked against the other, so a lower bound above the upper one is stored
     * as given.
     */
    private int upperBound;
    private int lowerBound;
    private String tip;
    /**
     * Splash ads have their own pair of bounds, kept apart from upperBound and lowerBound; both
     * pairs start at 0.
     */
    private int splashUpperBound;
    private int splashLowerBound;
    private int ratio;
    private String secondaryTip;
    private int maxCount;
    /**
     * Stays false until setEnabled(true) is called, so a new rule starts switched off.
     */
    private boolean enabled;

    public int getUpperBound() {
        return upperBound;
    }

    public void setUpperBound(int upperBound) {
        this.upperBound = upperBound;
    }

    public int getLowerBound() {
        return lowerBound;
    }

    public void setLowerBound(int lowerBound) {
        this.lowerBound = lowerBound;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getSplashUpperBound() {
        return splashUpperBound;
    }

    public void setSplashUpperBound(int splashUpperBound) {
        this.splashUpperBound = splashUpperBound;
    }

    public int getSplashLowerBound() {
        return splashLowerBound;
    }

    public void setSplashLowerBound(int splashLowerBound) {
        this.splashLowerBound = splashLowerBound;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getSecondaryTip() {
        return secondaryTip;
    }

    public void setSecondaryTip(String secondaryTip) {
        this.secondaryTip = secondaryTip;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
