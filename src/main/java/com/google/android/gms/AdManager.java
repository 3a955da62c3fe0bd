/*
 * Sends scene-named ad requests to the ad SDK and turns their outcomes into reward success or
 * failure callbacks on the Unity side. A lazily created singleton holds one reward flag:
 * showAdByScene clears it on the main thread, reward callbacks set it, and onClosed reads it to
 * choose the callback. For one decoded scene, a close without reward or a failed show also shows a
 * toast and reports failure. The delayed variant and the login report helper share the singleton
 * but never touch the flag.
 */
package com.google.android.gms;

import com.common.decrypt_string;
import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.bx.LoadAdData;
import com.uniadsdk.bx.NativeAdData;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.unigame.android.JavaUnity;
import com.valtevio.rhsdk.YDSDK;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Volatile so the double-checked lock in getInstance never hands a partly built instance to
     * another thread.
     */
    private static volatile AdManager instance;

    /**
     * A single flag shared by every scene shown through this instance. Each show clears it, reward
     * callbacks set it, and onClosed reads it.
     */
    private boolean isReward = false;

    /**
     * The first null check skips the lock once the instance exists; the second, taken under the
     * lock, stops two racing threads from each building one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void showAdByScene(final String scene) {
        // Posted to the main thread so the flag reset and the SDK show happen there, in that
        // order.
        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                isReward = false;
                // Each show passes its own listener, but every one of them writes the single
                // shared flag.
                YDUniAdSDK.getInstance().showAdByScene(YDUniAdSDK.getInstance().getContext(), scene,
                        new IAdListener() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onReward(String channelType, int rewardType) {
                                // Either reward callback marks the show as earned; onNativeReward
                                // leaves the flag alone.
                                isReward = true;
                            }

                            @Override
                            public void onNativeReward(String channelType, int rewardType) {

                            }

                            @Override
                            public void onClicked() {
                            }

                            @Override
                            public void onAdStyleReward() {
                                isReward = true;
                            }

                            @Override
                            public void onSkip() {
                            }

                            @Override
                            public void onClosed() {
                                // A set flag always leads to the success callback, whatever the
                                // scene. An unset flag reports failure only for the one compared
                                // scene and is silent for every other scene.
                                if (isReward) {
                                    JavaUnity.RewardCallBackSeccess();
                                } else {
                                    if (scene.equals(decrypt_string.decrypt(new int[]{28733, 126, 113, 124, 116, 112, 98, 111, 120, 106, 124, 111, 121}))) {
                                        Docking.showToast(decrypt_string.decrypt(new int[]{15558, 91536, 93815, 114545, 93968, 91639, 111075, 115658, 112433, 83659, 92360, 93515, 112403}));
                                        JavaUnity.RewardCallBackFail();
                                    }
                                }

                                // The flag is cleared here only for that scene. A reward from any
                                // other scene stays set until the next show clears it.
                                if (scene.equals(decrypt_string.decrypt(new int[]{28733, 126, 113, 124, 116, 112, 98, 111, 120, 106, 124, 111, 121}))) {
                                    isReward = false;
                                }
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // Failure is reported only when the scene equals this decoded
                                // string; failures of every other scene are ignored.
                                if (scene.equals(decrypt_string.decrypt(new int[]{19860, 215, 216, 213, 221, 217, 203, 198, 209, 195, 213, 198, 208}))) {
                                    isReward = false;
                                    Docking.showToast(decrypt_string.decrypt(new int[]{40688, 116646, 117825, 73031, 118054, 116673, 70613, 90620, 70919, 124157, 117502, 118653, 70949}));
                                    JavaUnity.RewardCallBackFail();
                                }
                            }

                            @Override
                            public void onLoaded(LoadAdData loadAdData) {
                            }

                            @Override
                            public void onLoaded() {
                            }

                            @Override
                            public void onNativeAdLoaded(NativeAdData nativeAdData) {

                            }
                        }
                );
            }
        });
    }

    public void delayShowAdByScene(final String scene, final long delayTime) {
        // Runs on the calling thread with a listener whose callbacks are all empty, so a delayed
        // show never changes the reward flag or calls back into the game.
        YDUniAdSDK.getInstance().delayShowAdByScene(YDUniAdSDK.getInstance().getContext(), scene, delayTime,
                new IAdListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onReward(String channelType, int rewardType) {
                    }

                    @Override
                    public void onNativeReward(String channelType, int rewardType) {

                    }

                    @Override
                    public void onClicked() {
                    }

                    @Override
                    public void onAdStyleReward() {
                    }

                    @Override
                    public void onSkip() {

                    }

                    @Override
                    public void onClosed() {
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onLoaded(LoadAdData loadAdData) {
                    }

                    @Override
                    public void onLoaded() {
                    }

                    @Override
                    public void onNativeAdLoaded(NativeAdData nativeAdData) {

                    }
                }
        );
    }

    public void doLoginReport(String loginSource, int loginStatus, String openid) {

        // Stores the three arguments in a local map under three decoded keys. The status is 1 or
        // 0, as chosen by MainActivity's result listener.
        Map<String, Object> loginData = new HashMap<>();
        loginData.put(decrypt_string.decrypt(new int[]{49414, 99, 112, 99, 104, 114, 72, 103, 107, 99}), loginSource);
        loginData.put(decrypt_string.decrypt(new int[]{22576, 66, 85, 67, 69, 92, 68, 115, 95, 84, 85}), loginStatus);
        loginData.put(decrypt_string.decrypt(new int[]{25093, 119, 96, 118, 112, 105, 113, 72, 118, 98}), openid);
    }
}
