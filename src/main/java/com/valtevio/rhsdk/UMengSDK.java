/*
 * Wraps Umeng analytics as a single shared instance: parseSDKParams stores a debug flag, app key
 * and channel from the SDK params, and initSDK starts analytics only when YDSDK reports the
 * privacy policy as granted. initSDK then registers an activity callback that logs each lifecycle
 * event and reports process shutdown on destroy. isSDKInit is the state shared between
 * initialization and the login and logout reporters, which do nothing until analytics has started.
 * initSDK does not read the fields that parseSDKParams fills; they are only exposed through the
 * getters.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.common.decrypt_string;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.uyumao.sdk.UYMManager;

public class UMengSDK {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static UMengSDK instance;

    private String appKey;
    private String channel;
    /**
     * Stays false until parseSDKParams overwrites it; this class only exposes it through
     * isDEBUG_MODES.
     */
    private boolean DEBUG_MODES = false; // 调试模式
    private static final String TAG = "YDSDK";
    /**
     * Set to true only inside the consent branch of initSDK, so declining consent leaves
     * loginEvent and logoutEvent as no-ops for the life of this instance.
     */
    private boolean isSDKInit = false;

    public static UMengSDK getInstance() {
        if(instance == null) {
            instance = new UMengSDK();
        }
        return instance;
    }

    /**
     * Reads one boolean and two strings under keys decoded at call time; each call overwrites all
     * three fields, and until the first call the getters return false or null.
     */
    public void parseSDKParams(SDKParams p) {
        DEBUG_MODES = p.getBoolean(decrypt_string.decrypt(new int[]{25955, 58, 39, 49, 43, 60, 39, 38, 33, 54, 36, 60, 46, 44, 39, 38, 48}));
        appKey = p.getString(decrypt_string.decrypt(new int[]{18593, 244, 236, 196, 207, 198, 254, 224, 241, 241, 234, 228, 248}));
        channel = p.getString(decrypt_string.decrypt(new int[]{14753, 244, 236, 196, 207, 198, 254, 226, 233, 224, 239, 239, 228, 237}));
    }

    public void initSDK(Activity act) {
        // 仅在用户同意隐私政策后初始化
        if(YDSDK.getInstance().getPolicyGrantResult()) {
            UYMManager.enableYm3(YDSDK.getInstance().getApplication(),false); //设置是否启动Ym3 Agent 模块
            UYMManager.enableYm4(YDSDK.getInstance().getApplication(),false); //设置是否启动Ym4 Agent 模块
            // Starts the Umeng common SDK as a phone device, passing a decoded string rather than
            // the stored appKey or channel.
            UMConfigure.init(act,UMConfigure.DEVICE_TYPE_PHONE, decrypt_string.decrypt(new int[]{10192}));
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            // Passes true because this branch runs only when getPolicyGrantResult has already
            // returned true.
            UMConfigure.submitPolicyGrantResult(act.getApplicationContext(),true);
            isSDKInit = true;
        }
        // Registered whether or not consent was granted, so lifecycle logging and the destroy-time
        // report still run when analytics never started.
        YDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onCreate() {
                Log.d(decrypt_string.decrypt(new int[]{1785, 160, 189, 170, 189, 178}), decrypt_string.decrypt(new int[]{886, 25, 24, 53, 4, 19, 23, 2, 19, 88, 88, 88}));
            }

            @Override
            public void onStart() {
                Log.d(decrypt_string.decrypt(new int[]{42342, 63, 34, 53, 34, 45}), decrypt_string.decrypt(new int[]{52003, 76, 77, 112, 87, 66, 81, 87, 13, 13, 13}));
            }

            @Override
            public void onResume() {
                Log.d(decrypt_string.decrypt(new int[]{21163, 242, 239, 248, 239, 224}), decrypt_string.decrypt(new int[]{35095, 120, 121, 69, 114, 100, 98, 122, 114, 57, 57, 57}));
            }

            @Override
            public void onPause() {
                Log.d(decrypt_string.decrypt(new int[]{57514, 243, 238, 249, 238, 225}), decrypt_string.decrypt(new int[]{32628, 27, 26, 36, 21, 1, 7, 17, 90, 90, 90}));
            }

            @Override
            public void onStop() {
                Log.d(decrypt_string.decrypt(new int[]{1527, 174, 179, 164, 179, 188}), decrypt_string.decrypt(new int[]{18080, 207, 206, 243, 212, 207, 208, 142, 142, 142}));
            }

            @Override
            public void onDestroy() {
                Log.d(decrypt_string.decrypt(new int[]{64643, 218, 199, 208, 199, 200}), decrypt_string.decrypt(new int[]{56193, 238, 239, 197, 228, 242, 245, 243, 238, 248, 175, 175, 175}));
                // Calls onKillProcess with the YDSDK context on destroy, even when isSDKInit is
                // false.
                MobclickAgent.onKillProcess(YDSDK.getInstance().getContext());
            }

            @Override
            public void onRestart() {
                Log.d(decrypt_string.decrypt(new int[]{13539, 186, 167, 176, 167, 168}), decrypt_string.decrypt(new int[]{64739, 140, 141, 177, 134, 144, 151, 130, 145, 151, 205, 205, 205}));
            }



            @Override
            public void onBackPressed() {
                Log.d(decrypt_string.decrypt(new int[]{54422, 207, 210, 197, 210, 221}), decrypt_string.decrypt(new int[]{57270, 217, 216, 244, 215, 213, 221, 230, 196, 211, 197, 197, 211, 210, 152, 152, 152}));
            }

            @Override
            public void onNewIntent(Intent intent) {
                Log.d(decrypt_string.decrypt(new int[]{47805, 228, 249, 238, 249, 246}), decrypt_string.decrypt(new int[]{39963, 116, 117, 85, 126, 108, 82, 117, 111, 126, 117, 111, 53, 53, 53}));
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                Log.d(decrypt_string.decrypt(new int[]{41121, 248, 229, 242, 229, 234}), decrypt_string.decrypt(new int[]{25424, 63, 62, 17, 51, 36, 57, 38, 57, 36, 41, 2, 53, 35, 37, 60, 36, 126, 126, 126}));
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                Log.d(decrypt_string.decrypt(new int[]{51468, 85, 72, 95, 72, 71}), decrypt_string.decrypt(new int[]{62187, 132, 133, 185, 142, 154, 158, 142, 152, 159, 187, 142, 153, 134, 130, 152, 152, 130, 132, 133, 185, 142, 152, 158, 135, 159, 197, 197, 197}));
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Log.d(decrypt_string.decrypt(new int[]{37758, 39, 58, 45, 58, 53}), decrypt_string.decrypt(new int[]{52473, 150, 151, 186, 150, 151, 159, 144, 158, 140, 139, 152, 141, 144, 150, 151, 186, 145, 152, 151, 158, 156, 157, 215, 215, 215}));
            }
        });
    }


    /**
     * The channel parameter shadows the field, so the caller's value, not the parsed channel, goes
     * to onProfileSignIn as its first argument, with userid second.
     */
    public void loginEvent(String userid, String channel) {
        if (isSDKInit == false) {
            return;
        }
        MobclickAgent.onProfileSignIn(channel, userid);
    }

    /**
     * Signs the profile out only after a consented initSDK, matching the guard in loginEvent.
     */
    public void logoutEvent() {
        if (isSDKInit == false) {
            return;
        }
        MobclickAgent.onProfileSignOff();
    }


    /**
     * Null until parseSDKParams has run.
     */
    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDEBUG_MODES() {
        return DEBUG_MODES;
    }
}
