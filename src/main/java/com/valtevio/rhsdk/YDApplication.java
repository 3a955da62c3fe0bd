/*
 * Application subclass that forwards process-level events (base context attach, create,
 * configuration change, terminate) to the YDSDK singleton and registers activity lifecycle
 * callbacks that track the current top activity and a background flag. On each resume it tells
 * AdUtils, records the activity's class name with PullBackUtils unless it matches one fixed class
 * name, and then, depending on AdUtils and PullBackUtils checks, calls either
 * handleOnResumeDeepLink2 or handleDeepLinkStart. On pause after an ad click it calls
 * handleOnPauseDeepLink, delayed by 100 ms when AdUtils.isHitAndroid9() holds. The top-activity
 * and ad-activity fields are exposed through getters and setters.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.common.decrypt_string;
import com.uniadsdk.utils.AdUtils;
import com.uniadsdk.utils.PullBackUtils;

/**
 * 开发者可自行继承此类实现业务逻辑
 */
public class YDApplication extends Application {

//  创建
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(decrypt_string.decrypt(new int[]{43358, 7, 26, 12, 22, 13, 26, 21}), decrypt_string.decrypt(new int[]{44774, 191, 162, 167, 150, 150, 138, 143, 133, 135, 146, 143, 137, 136,
                185, 137, 136, 165, 148, 131, 135, 146, 131}));
        // YDSDK receives onAppCreate before the activity callbacks below are registered.
        YDSDK.getInstance().onAppCreate(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Log.d(decrypt_string.decrypt(new int[]{29631, 230, 251, 237, 247, 236, 251, 244}),decrypt_string.decrypt(new int[]{45390, 23, 10, 15, 62, 62, 34, 39, 45, 47, 58, 39, 33, 32,
                        17, 33, 32, 15, 45, 58, 39, 56, 39, 58, 55, 13, 60, 43, 47, 58, 43, 42, 98, 47, 45, 58, 39, 56,
                        39, 58, 55, 116})+activity.getClass().getName());

                Log.d(decrypt_string.decrypt(new int[]{12541, 156, 153, 173, 136, 145, 145, 191, 156, 158, 150}), decrypt_string.decrypt(new int[]{56625, 94, 95, 112, 82, 69, 88, 71, 88, 69, 72, 114, 67,
                        84, 80, 69, 84, 85, 15, 15, 15}) + activity.getClass().getName());


                // mTopActivity is assigned in onActivityCreated, onActivityStarted and
                // onActivityResumed, so it holds whichever activity reached one of those states
                // last. It is not cleared in onActivityStopped or onActivityDestroyed.
                mTopActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d(decrypt_string.decrypt(new int[]{11479, 142, 147, 133, 159, 132, 147, 156}),decrypt_string.decrypt(new int[]{49593, 224, 253, 248, 201, 201, 213, 208, 218, 216, 205, 208,
                        214, 215, 230, 214, 215, 248, 218, 205, 208, 207, 208, 205, 192, 234, 205, 216, 203, 205, 220,
                        221}));
                Log.d(decrypt_string.decrypt(new int[]{41005, 76, 73, 125, 88, 65, 65, 111, 76, 78, 70}), decrypt_string.decrypt(new int[]{20319, 48, 49, 30, 60, 43, 54, 41, 54, 43, 38, 12, 43, 62,
                        45, 43, 58, 59, 97, 97, 97}) + activity.getClass().getName());

                mTopActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d(decrypt_string.decrypt(new int[]{19226, 67, 94, 72, 82, 73, 94, 81}),decrypt_string.decrypt(new int[]{31216, 169, 180, 177, 128, 128, 156, 153, 147, 145, 132, 153,
                        159, 158, 175, 159, 158, 177, 147, 132, 153, 134, 153, 132, 137, 162, 149, 131, 133, 157, 149,
                        148}));
                String TAG = decrypt_string.decrypt(new int[]{15996, 29, 24, 44, 9, 16, 16, 62, 29, 31, 23});
                Log.d(TAG,decrypt_string.decrypt(new int[]{18540, 3, 2, 45, 15, 24, 5, 26, 5, 24, 21, 62, 9, 31, 25, 1,
                        9, 8, 82, 82, 82}) + activity.getClass().getName());

                mTopActivity = activity;
                // The flag becomes false on every resume and true on every stop. isAppInBackground
                // returns whichever of these was written last.
                isInBackground = false;
                // AdUtils is told of each resume before the deep-link checks below run.
                AdUtils.onActivityResumed(activity);

                //回到前台时处理深度链接
                try {
                    // The activity's class name is compared with one fixed class name. Every other
                    // name is stored through PullBackUtils.setTopAct, so that one class is never
                    // recorded as the top. Any exception thrown in this block is printed and
                    // swallowed, so it does not escape the lifecycle callback.
                    if (!decrypt_string.decrypt(new int[]{18977, 66, 78, 76, 15, 84, 79, 72, 64, 69, 82, 69, 74, 15,
                            84, 72, 15, 101, 68, 68, 81, 109, 72, 79, 74, 96, 66, 85, 72, 87, 72, 85, 88}).equals(activity.getClass().getName())) {
                        PullBackUtils.setTopAct(activity.getClass().getName());
                    }

                    // The two branches are exclusive. When isHitAV and isAdClick are both true,
                    // the resume handler runs. Otherwise, and only when isHitAndroid10 holds,
                    // handleDeepLinkStart runs, and only when isOnStop and isPullBackEnd are both
                    // true.
                    if (AdUtils.isHitAV() && PullBackUtils.isAdClick()) {
                        Log.d(TAG, decrypt_string.decrypt(new int[]{50277, 10, 11, 36, 6, 17, 12, 19, 12, 17, 28, 55, 0, 22,
                                16, 8, 0, 1, 91, 91, 91, 13, 4, 11, 1, 9, 0, 42, 11, 55, 0, 22, 16, 8, 0, 33, 0, 0, 21, 41, 12,
                                11, 14, 87}));

                        PullBackUtils.handleOnResumeDeepLink2();
                    } else if (AdUtils.isHitAndroid10()) {
                        if (AdUtils.isOnStop && AdUtils.isPullBackEnd) {
                            // Both flags are cleared before the call, so later resumes do not call
                            // handleDeepLinkStart again until both have been set to true once
                            // more.
                            AdUtils.isOnStop = false;
                            AdUtils.isPullBackEnd = false;
                            PullBackUtils.handleDeepLinkStart();
                        }
                    }
                }catch (Exception e){e.printStackTrace();}


            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.d(decrypt_string.decrypt(new int[]{63508, 77, 80, 70, 92, 71, 80, 95}), decrypt_string.decrypt(new int[]{19298, 59, 38, 35, 18, 18, 14, 11, 1, 3, 22, 11, 13, 12, 61,
                        13, 12, 35, 1, 22, 11, 20, 11, 22, 27, 50, 3, 23, 17, 7, 6}));
                String TAG = decrypt_string.decrypt(new int[]{4783, 206, 203, 255, 218, 195, 195, 237, 206, 204, 196});
                Log.d(TAG, decrypt_string.decrypt(new int[]{6810, 245, 244, 219, 249, 238, 243, 236, 243, 238, 227, 202,
                        251, 239, 233, 255, 254, 164, 164, 164}) + activity.getClass().getName());

                AdUtils.onActivityPaused(activity);

                // The method returns early unless isHitAV and isAdClickForPause both hold.
                // Exceptions thrown here are printed and swallowed, as in onActivityResumed.
                try {
                    //点击过广告时，在应用暂停时处理深度链接
                    if (!AdUtils.isHitAV() || !PullBackUtils.isAdClickForPause()) {
                        return;
                    } else {
                        // The pause flag is cleared before handling, so each time it is set yields
                        // at most one pause deep-link call.
                        PullBackUtils.setIsAdClickForPause(false);
                        if (AdUtils.isHitAndroid9()) {
                            // new Handler() binds to the calling thread's Looper, which is the
                            // main thread for lifecycle callbacks. The runnable therefore runs
                            // handleOnPauseDeepLink about 100 ms later on that thread, not inside
                            // onActivityPaused.
                            Handler handler = new Handler();
                            Runnable r = new Runnable() {
                                public void run() {
                                    PullBackUtils.handleOnPauseDeepLink();
                                }
                            };
                            handler.postDelayed(r, 100);
                        } else {
                            Log.d(TAG, decrypt_string.decrypt(new int[]{62188, 91570, 141, 130, 136, 158, 131, 133, 136, 213,
                                    99432, 131, 130, 173, 143, 152, 133, 154, 133, 152, 149, 188, 141, 153, 159, 137, 136}));
                            // When isHitAndroid9 is false, the handler runs synchronously inside
                            // onActivityPaused.
                            PullBackUtils.handleOnPauseDeepLink();
                        }
                    }
                }catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void onActivityStopped(Activity activity) {
                isInBackground = true;
                Log.d(decrypt_string.decrypt(new int[]{43527, 94, 67, 85, 79, 84, 67, 76}),decrypt_string.decrypt(new int[]{41995, 82, 79, 74, 123, 123, 103, 98, 104, 106, 127, 98, 100,
                        101, 84, 100, 101, 74, 104, 127, 98, 125, 98, 127, 114, 88, 127, 100, 123, 123, 110, 111}));
                Log.d(decrypt_string.decrypt(new int[]{55232, 161, 164, 144, 181, 172, 172, 130, 161, 163, 171}), decrypt_string.decrypt(new int[]{61325, 226, 227, 204, 238, 249, 228, 251, 228, 249, 244,
                        222, 249, 226, 253, 253, 232, 233, 179, 179, 179}) + activity.getClass().getName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                Log.d(decrypt_string.decrypt(new int[]{4466, 43, 54, 32, 58, 33, 54, 57}),decrypt_string.decrypt(new int[]{2358, 111, 114, 119, 70, 70, 90, 95, 85, 87, 66, 95, 89, 88,
                        105, 89, 88, 119, 85, 66, 95, 64, 95, 66, 79, 101, 87, 64, 83, 127, 88, 69, 66, 87, 88, 85, 83,
                        101, 66, 87, 66, 83}));
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d(decrypt_string.decrypt(new int[]{12956, 197, 216, 206, 212, 207, 216, 215}), decrypt_string.decrypt(new int[]{39985, 104, 117, 112, 65, 65, 93, 88, 82, 80, 69, 88, 94,
                        95, 110, 94, 95, 112, 82, 69, 88, 71, 88, 69, 72, 117, 84, 66, 69, 67, 94, 72, 84, 85, 29, 80,
                        82, 69, 88, 71, 88, 69, 72, 11}) + activity.getClass().getName());
            }
        });

    }

    /**
     * This field is written only by the activity callbacks. It starts as false, the boolean
     * default, until the first stop.
     */
    private boolean isInBackground;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d(decrypt_string.decrypt(new int[]{1121, 56, 37, 51, 41, 50, 37, 42}),decrypt_string.decrypt(new int[]{30414, 151, 138, 143, 190, 190, 162, 167, 173, 175, 186, 167, 161, 160,
                145, 175, 186, 186, 175, 173, 166, 140, 175, 189, 171, 141, 161, 160, 186, 171, 182, 186}));
        // Android calls attachBaseContext before onCreate, so YDSDK receives
        // onAppAttachBaseContext before onAppCreate.
        YDSDK.getInstance().onAppAttachBaseContext(this, base);
    }

//  改变配置
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(decrypt_string.decrypt(new int[]{36736, 217, 196, 210, 200, 211, 196, 203}),decrypt_string.decrypt(new int[]{6276, 221, 192, 197, 244, 244, 232, 237, 231, 229, 240, 237, 235, 234,
                219, 235, 234, 199, 235, 234, 226, 237, 227, 241, 246, 229, 240, 237, 235, 234, 199, 236, 229, 234, 227,
                225, 224}));
        // super is called first, then YDSDK receives the same Configuration object.
        YDSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

//  终结关闭
    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(decrypt_string.decrypt(new int[]{33566, 71, 90, 76, 86, 77, 90, 85}),decrypt_string.decrypt(new int[]{39455, 70, 91, 94, 111, 111, 115, 118, 124, 126, 107, 118, 112, 113,
                64, 112, 113, 75, 122, 109, 114, 118, 113, 126, 107, 122}));
        // Android does not call Application.onTerminate on production devices, so this forwarding
        // to YDSDK.onTerminate may never run there.
        YDSDK.getInstance().onTerminate();
    }

    public boolean isAppInBackground() {
        return isInBackground;
    }

    /**
     * This field is null until the first activity is created. The lifecycle callbacks and
     * setmTopActivity overwrite it.
     */
    private Activity mTopActivity;
    /**
     * 拿到最上层activity
     * @return 最上层activity
     */
    public Activity getmTopActivity() {
        return mTopActivity;
    }

    public void setmTopActivity(Activity act) {
        this.mTopActivity = act;
    }

    /**
     * This class never assigns adActivity itself. It changes only through setAdActivity.
     */
    private Activity adActivity;

    public Activity getAdActivity() {
        return adActivity;
    }

    public void setAdActivity(Activity adActivity) {
        this.adActivity = adActivity;
    }
}
