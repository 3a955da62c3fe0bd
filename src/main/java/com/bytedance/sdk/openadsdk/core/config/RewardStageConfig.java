/*
 * Plain mutable holder for one stage's timing and reward values. Each setter stores its argument
 * unchanged and returns the same instance, so a stage can be built by chaining calls; any field
 * never set keeps its Java default (0 or null).
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * Staged reward: delays and the reward given per stage.
 */
public class RewardStageConfig {
    private int startDelay;
    private String rewardId;
    private int endDelay;
    private String rewardName;
    private int rewardAmount;
    private int rewardCount;

    public int getStartDelay() {
        return startDelay;
    }

    /**
     * No check ties startDelay to endDelay, so any int, including a negative one or one above
     * endDelay, is stored as given.
     */
    public RewardStageConfig setStartDelay(int startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public String getRewardId() {
        return rewardId;
    }

    public RewardStageConfig setRewardId(String rewardId) {
        this.rewardId = rewardId;
        return this;
    }

    public int getEndDelay() {
        return endDelay;
    }

    public RewardStageConfig setEndDelay(int endDelay) {
        this.endDelay = endDelay;
        return this;
    }

    public String getRewardName() {
        return rewardName;
    }

    public RewardStageConfig setRewardName(String rewardName) {
        this.rewardName = rewardName;
        return this;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public RewardStageConfig setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
        return this;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    /**
     * rewardCount is kept apart from rewardAmount; no method here derives one from the other.
     */
    public RewardStageConfig setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
        return this;
    }
}
