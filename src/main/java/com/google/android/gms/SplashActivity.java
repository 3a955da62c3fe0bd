/*
 * Splash screen that asks the ad SDK to show one decoded scene and opens MainActivity when that ad
 * closes or fails to show. Every other ad callback is empty, so showing, clicking, skipping or
 * rewarding does not change screens.
 */
package com.google.android.gms;

import android.os.Bundle;

import com.common.decrypt_string;
import com.dornelia.common.MainActivity;
import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.bx.LoadAdData;
import com.uniadsdk.bx.NativeAdData;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.uniadsdk.ui.BaseActivity;

public class SplashActivity extends BaseActivity {

    /**
     * 显示SplashAD
     */
    @Override
    public void showSplash() {
        YDUniAdSDK.getInstance().showAdByScene(this, decrypt_string.decrypt(new int[]{27882, 185, 190, 171, 184, 190}), new IAdListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onLoaded(LoadAdData loadAdData) {

            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClosed() {
                // Both exit callbacks make the same navigation call, so the main screen opens
                // whether the ad ended or never played; if neither callback arrives, the splash
                // stays.
                goToMainAcivity(SplashActivity.this, MainActivity.class);
            }

            @Override
            public void onReward(String channelType, int rewardType) {

            }

            @Override
            public void onAdStyleReward() {

            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onFailed(int code, String msg) {
                goToMainAcivity(SplashActivity.this, MainActivity.class);
            }

            @Override
            public void onSkip() {

            }

            @Override
            public void onNativeAdLoaded(NativeAdData nativeAdData) {

            }

            @Override
            public void onNativeReward(String channelType, int rewardType) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Defers entirely to BaseActivity, which decides when showSplash runs.
        super.onCreate(savedInstanceState);
    }
}
