package com.bytedance.sdk.openadsdk.core.component.reward.activity;

/**
 * The full-screen video page: the same page as the rewarded one, for an ad that carries no reward.
 */
public class TTFullScreenVideoActivity extends TTBaseVideoActivity {
}
