package com.bytedance.sdk.openadsdk.core.component.reward.activity;

/**
 * The rewarded video page: the video (or playable) ad whose reward goes to the ad's listener once earned.
 */
public class TTRewardVideoActivity extends TTBaseVideoActivity {
}
