/*
 * Static bridge between the app lifecycle, game entry points and AdManager. The application and
 * main activity store themselves here, and storing the activity also runs the blacklist check that
 * may call Helper.onShield. Each named entry point logs a decoded message and, except OpenTutor,
 * shows an ad for its own decoded scene through the AdManager singleton. Toasts are posted to the
 * stored activity's UI thread and are skipped until an activity has been stored.
 */
package com.google.android.gms;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.common.decrypt_string;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.unigame.android.Helper;

public class Docking {
    private static final boolean DEBUG = false;

    private static Context mContext;
    private static Activity mActivity;

    private static final String TAG = "BigAndroid";

    /**
     * Empty, so every log call in this class does nothing, though its decoded message is still
     * built.
     */
    public static void log(String string) {
    }

    static void ShowRewardVideo() {
        log(decrypt_string.decrypt(new int[]{17461, 127, 84, 67, 84, 96, 91, 92, 65, 76, 21, 102, 93, 90, 66, 103, 80, 66, 84, 71, 81, 99, 92, 81, 80, 90}));
        showAdByScene(decrypt_string.decrypt(new int[]{31244, 79, 64, 77, 69, 65, 83, 94, 73, 91, 77, 94, 72}));
    }

    public static void OpenShop() {
        log(decrypt_string.decrypt(new int[]{40210, 88, 115, 100, 115, 71, 124, 123, 102, 107, 50, 93, 98, 119, 124, 65, 122, 125, 98}));
        showAdByScene(decrypt_string.decrypt(new int[]{11846, 21, 46, 41, 49, 21, 46, 41, 54, 19, 15}));

    }

    public static void OpenSetting() {
        log(decrypt_string.decrypt(new int[]{54444, 230, 205, 218, 205, 249, 194, 197, 216, 213, 140, 227, 220, 201, 194, 255, 201, 216, 216, 197, 194, 203}));
        showAdByScene(decrypt_string.decrypt(new int[]{42079, 12, 55, 48, 40, 12, 58, 43, 43, 54, 49, 56, 10, 22}));

    }

    /**
     * Only logs; no ad scene is shown.
     */
    public static void OpenTutor() {
        log(decrypt_string.decrypt(new int[]{9888, 234, 193, 214, 193, 245, 206, 201, 212, 217, 128, 239, 208, 197, 206, 244, 213, 212, 207, 210}));
    }

    public static void OpenMap() {
        log(decrypt_string.decrypt(new int[]{43633, 59, 16, 7, 16, 36, 31, 24, 5, 8, 81, 62, 1, 20, 31, 60, 16, 1}));
        showAdByScene(decrypt_string.decrypt(new int[]{14071, 164, 159, 152, 128, 186, 150, 135, 162, 190}));
    }

    public static void UIRevive() {
        log(decrypt_string.decrypt(new int[]{19015, 13, 38, 49, 38, 18, 41, 46, 51, 62, 103, 18, 14, 21, 34, 49, 46, 49, 34}));
        showAdByScene(decrypt_string.decrypt(new int[]{22023, 64, 102, 106, 98, 72, 113, 98, 117}));
    }

    public static void NoUIRevive() {

        log(decrypt_string.decrypt(new int[]{46376, 98, 73, 94, 73, 125, 70, 65, 92, 81, 8, 102, 71, 125, 97, 122, 77, 94, 65, 94, 77}));
        showAdByScene(decrypt_string.decrypt(new int[]{33848, 119, 86, 123, 84, 81, 91, 83, 118, 87, 108, 80, 89, 86, 83, 75, 122, 76, 86}));

    }

    /**
     * True when the clock is past a fixed millisecond threshold, and also true if reading the time
     * throws.
     */
    static boolean isTimeReady() {
        try {
            long time = System.currentTimeMillis();
            return time > 164489045500L;
        } catch (Exception e) {
            return true;
        }
    }

    static void showAdByScene(String sceneId) {
        AdManager.getInstance().showAdByScene(sceneId);
    }

    static void delayShowAdByScene(String scene, long delayTime) {
        AdManager.getInstance().delayShowAdByScene(scene, delayTime);
    }

    /**
     * Returns the same decoded one-element string whatever happens. Any exception while posting is
     * swallowed and the toast is dropped.
     */
    static String showToast(final String msg) {

        try {
            Activity activity = mActivity;
            // Until MainActivity has stored an activity, nothing is shown.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
        }
        return decrypt_string.decrypt(new int[]{40437});
    }


    public static boolean isBlackListUser() {

        return YDUniAdSDK.getInstance().isBlackListUser();
    }

    /**
     * Calls Helper.onShield only for users the ad SDK reports as blacklisted.
     */
    public static void toShield() {
        if(isBlackListUser()){
            Helper.onShield();
        }
    }

    public static void fromApplicationOnCreate(Application application) {
        // Holds the Application in a static field for the rest of the process.
        mContext = application;
    }

    /**
     * Does nothing, although BaseApp calls it during attachBaseContext.
     */
    public static void fromApplicationAttachBaseContext(Context base) {
    }

    public static void fromActivityOnCreate(Activity activity) {
        // The activity is stored before the check, so toasts have a target. Each MainActivity
        // creation repeats the check.
        mActivity = activity;
        toShield();
    }

}
