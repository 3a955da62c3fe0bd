/*
 * Central singleton that holds the SDK's access parameters, the logged-in user's token and the
 * host's listeners, and relays Application and Activity lifecycle events to registered callbacks.
 * Startup runs in a set order. An attach method loads parameters from assets through PluginFactory
 * and builds up to three IApplicationListener objects from manifest metadata. The create methods
 * forward to those listeners. init then stores the Activity and initialises the plugins. At login,
 * onLoginResult hands the raw info to listeners, then either runs a signed test login or starts
 * AuthTask on the network pool. AuthTask's onPostExecute stores the token with setAuthResult and
 * dispatches the auth and real-name callbacks. onResult reports each result code and fans it out
 * to every listener.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.valtevio.rhsdk.bean.IdentityInfo;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.bean.Validator;
import com.valtevio.rhsdk.permission.YDAutoPermission;
import com.valtevio.rhsdk.plugin.IYDEventResponse;
import com.valtevio.rhsdk.plugin.YDAnalytics;
import com.valtevio.rhsdk.plugin.YDDownload;
import com.valtevio.rhsdk.plugin.YDPay;
import com.valtevio.rhsdk.plugin.YDPush;
import com.valtevio.rhsdk.plugin.YDShare;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.ui.RealNameDialog;
import com.valtevio.rhsdk.utils.EncryptUtils;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.ScreenShotListenManager;
import com.valtevio.rhsdk.utils.YDHttpUtils;
import com.valtevio.rhsdk.utils.YDUtils;
import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;
import com.valtevio.rhsdk.verify.YDVerify;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/*********************************************************
 * Description：SDK
 ********************************************************/
public class YDSDK {
    public static boolean isLogin = false;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile YDSDK instance;
    private static final String DEFAULT_PKG_NAME = "com.valtevio.rhsdk";
    private static final String YDRH_AUTH_URL = "YDRH_AUTH_URL";
    private static final String YDRH_OVERSEAS_AUTH_URL = "YDRH_OVERSEAS_AUTH_URL";
    private static final String APP_GAME_NAME = "YDRHSDK_Game_Application";
    private static final String APP_PROXY_NAME = "YD_APPLICATION_PROXY_NAME";
    private static final String APP_CHANNEL_PROXY_NAME = "YD_APPLICATION_CHANNEL_PROXY_NAME";
    private static final String LOGIC_CHANNEL_PREFIX = "ydtxchannel_";
    /**
     * These start from fixed defaults. Only setAuthResult replaces them, and only with a token
     * whose isSuc is true.
     */
    private String sdkUserId = decrypt_string.decrypt(new int[]{24833}), sdkUserName = decrypt_string.decrypt(new int[]{24833});
    private String YD_API_ID = decrypt_string.decrypt(new int[]{24833}), thirdChannelId = decrypt_string.decrypt(new int[]{11441, 130});
    /**
     * Static, so the value stays after the singleton is reached through any path.
     * setExtensionParams writes it and getExtensionParams reads it.
     */
    private static String mExtensionParams = "";
    private int permissionCheck;
    /**
     * Each one is filled only when its asset exists, during onAppAttachBaseContext or
     * SDKAppAttachBaseContext. Until then it stays null, and the getters below return their
     * fallback values.
     */
    private SDKParams developInfo, developEncryptInfo;
    /**
     * The current Activity, set by init or setContext. runOnMainThread's fallback,
     * getContextParent, permission handling, toasts and RealNameDialog all read it, so those need
     * init to have run.
     */
    private Activity context;
    private Application application;
    /**
     * Null until setAuthResult stores a successful token. getUToken replaces a null value with a
     * placeholder token.
     */
    private UToken tokenData = null;
    /**
     * Cache for getLogicChannel. A value of 0 counts as "not resolved", so the lookup runs again
     * on the next call.
     */
    private int channel;
    /**
     * isTest selects the host in getHostURL and the test-login branch in onLoginResult. init sets
     * isGranted to true. onResume and onPause toggle isContinueGame.
     */
    private boolean isTest = false, isSend = false, isGranted = false, isContinueGame = false;
    /**
     * Listeners are called on whichever thread raises the event. That can be a network thread
     * during test login or authenticateID.
     */
    private List<IYDActivitySDKListener> listeners;
    /**
     * A copy-on-write list, so a callback that registers another callback during dispatch does not
     * break the loop in progress. The newly added callback sees only later events.
     */
    private List<IActivityCallback> activityCallbacks;
    /**
     * Bound to the main looper when the field is initialised, so posts reach the UI thread
     * whichever thread first created the singleton.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Rebuilt from scratch by each attach method. Dispatch order is liv, ilv, then clv, for
     * whichever of them could be built.
     */
    private List<IApplicationListener> applicationListeners;
    private int REQUEST_READ_PHONE_STATE = 123;
    private int REQUEST_WRITE_EXTERNAL_STORAGE = 234;

    private YDSDK() {
        listeners = new ArrayList<>();
        activityCallbacks = new CopyOnWriteArrayList<>();
        applicationListeners = new ArrayList<>(2);
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building their own instance.
     */
    public static YDSDK getInstance() {
        if (instance == null) {
            synchronized (YDSDK.class) {
                if (instance == null) {
                    instance = new YDSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the constant false. The two-argument onLoginResult therefore skips OverseasAuthTask
     * on its supported path.
     */
    public boolean isOverseasAuth() {
        return false;
    }

    /**
     * 获取SDK接入参数
     *
     * @return
     */
    public SDKParams getSDKParams() {
        // Returns null if no attach method has run yet or if the parameter asset was absent.
        return developInfo;
    }

    /**
     * 获取SDK 接入参数
     *
     * @return
     */
    public SDKParams getEncryptSDKParams() {
        // Loaded from a separate asset from getSDKParams. It is null under the same conditions.
        return developEncryptInfo;
    }

    /**
     * 判定是否同意隐私协议
     *
     * @param isGranted
     */
    public void setPolicyGrantResult(boolean isGranted) {
        // init calls this with true, which overwrites any earlier value set by the host.
        this.isGranted = isGranted;
    }

    /**
     * 是否打开测试模式
     *
     * @return
     */
    public boolean isIsTest() {
        return isTest;
    }

    /**
     * 设置测试模式
     *
     * @param isTest
     */
    public void setIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    /**
     * 设置带量渠道扩展参数
     *
     * @param extensionParams
     */
    public void setExtensionParams(String extensionParams) {
        // Logs the new value, then stores it in the static field. A later call replaces it; it is
        // not merged with the old value.
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{9383, 212, 194, 211, 226, 223, 211, 194, 201, 212, 206, 200, 201, 247, 198, 213, 198, 202, 212, 135, 138, 138, 153, 135, 194, 223, 211, 194, 201, 212, 206, 200, 201, 157}) + extensionParams);
        mExtensionParams = extensionParams;
    }

    /**
     * 获取带量渠道扩展参数
     *
     * @return
     */
    public String getExtensionParams() {
        return mExtensionParams;
    }

    /**
     * 是否同意隐私协议
     *
     * @return
     */
    public boolean getPolicyGrantResult() {
        return isGranted;
    }

    /**
     * 当前包逻辑渠道号
     *
     * @return
     */
    public int getLogicChannel() {
        // The cached positive value is returned without another lookup. For example, a first call
        // that reads "12" stores 12, and later calls return 12 straight away.
        if (this.channel > 0) {
            return this.channel;
        }
        // Reads through SDKTools using the stored Application, so onAppCreate or an attach method
        // must already have run.
        String channel = SDKTools.getLogicChannel(application, decrypt_string.decrypt(new int[]{49792, 249, 228, 244, 248, 227, 232, 225, 238, 238, 229, 236, 223}));
        if (!TextUtils.isEmpty(channel)) {
            // Integer.valueOf throws NumberFormatException for text that is not a whole number.
            // That exception reaches the caller, and the cache is left unchanged.
            this.channel = Integer.valueOf(channel);
        } else {
            // An empty lookup stores 0. Because 0 is not cached, the next call tries the lookup
            // again.
            this.channel = 0;
        }
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{10758, 38, 43, 114, 110, 111, 117, 40, 101, 110, 103, 104, 104, 99, 106, 38}) + this.channel);
        return this.channel;
    }

    /**
     * 获取渠道CHANNEL
     *
     * @return
     */
    public String getChannel() {
        // Same pattern as the getters that follow. If developInfo is null or lacks the key, a
        // fixed fallback is returned instead of an exception.
        return (developInfo != null && developInfo.contains(decrypt_string.decrypt(new int[]{50, 107, 118, 96, 122, 109, 113, 90, 83, 92, 92, 87, 94}))) ? developInfo.getString(decrypt_string.decrypt(new int[]{50, 107, 118, 96, 122, 109, 113, 90, 83, 92, 92, 87, 94})) : decrypt_string.decrypt(new int[]{52321});
    }

    /**
     * 获取pid
     *
     * @return
     */
    public String getPid() {
        return (developInfo != null && developInfo.contains(decrypt_string.decrypt(new int[]{34699, 210, 207, 217, 195, 212, 219, 194, 207}))) ? developInfo.getString(decrypt_string.decrypt(new int[]{34699, 210, 207, 217, 195, 212, 219, 194, 207})) : decrypt_string.decrypt(new int[]{6947});
    }

    /**
     * 获取AESSecretKey
     *
     * @return
     */
    public String getAESSecretKey() {
        // Unlike the neighbouring getters, this reads developEncryptInfo, the parameter set loaded
        // from the second asset.
        return (developEncryptInfo != null && developEncryptInfo.contains(decrypt_string.decrypt(new int[]{17009, 40, 53, 35, 57, 46, 48, 52, 34, 46, 34, 20, 18, 3, 20, 5, 58, 20, 8}))) ? developEncryptInfo.getString(decrypt_string.decrypt(new int[]{17009, 40, 53, 35, 57, 46, 48, 52, 34, 46, 34, 20, 18, 3, 20, 5, 58, 20, 8})) : decrypt_string.decrypt(new int[]{53588});
    }

    /**
     * 获取当前渠道
     *
     * @param channelName
     * @return
     */
    public int getCurrChannel(String channelName) {
        // Without loaded parameters every channel name yields 0, and an error is logged.
        if (developInfo == null || developInfo.equals(decrypt_string.decrypt(new int[]{56906}))) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{37668, 69779, 114930, 70350, 128045, 130308, 66423, 109, 96, 127361, 67133}));
            return 0;
        }

        // Several channel names share one parameter key. Each of them returns the same configured
        // number.
        if (channelName.equals(decrypt_string.decrypt(new int[]{23517, 146, 138, 147, 130, 156, 158, 158, 146, 136, 147, 137}))
                || channelName.equals(decrypt_string.decrypt(new int[]{34883, 12, 20, 13, 28, 6, 14, 2, 10, 15}))
                || channelName.equals(decrypt_string.decrypt(new int[]{52437, 154, 130, 155, 138, 133, 157, 154, 155, 144}))
                || channelName.equals(decrypt_string.decrypt(new int[]{8347, 212, 204, 213, 196, 212, 215, 223, 196, 218, 216, 216, 212, 206, 213, 207, 196, 202, 206, 222, 200, 207, 210, 212, 213}))
                || channelName.equals(decrypt_string.decrypt(new int[]{5281, 238, 246, 239, 254, 238, 237, 229, 254, 224, 226, 226, 238, 244, 239, 245, 254, 241, 246}))
                || channelName.equals(decrypt_string.decrypt(new int[]{46645, 122, 98, 123}))
                || channelName.equals(decrypt_string.decrypt(new int[]{56656, 31, 7, 30, 15, 1, 5, 25, 19, 27, 15, 2, 21, 23, 15, 17, 19, 19, 31, 5, 30, 4}))) {
            return developInfo.getInt(decrypt_string.decrypt(new int[]{6836, 237, 240, 230, 252, 235, 251, 227, 250, 235, 247, 220, 213, 218, 218, 209, 216}));
        }
        // Each remaining name maps to its own key. A name that matches none of the branches falls
        // through to 0.
        if (channelName.equals(decrypt_string.decrypt(new int[]{922, 219, 214, 211, 197, 202, 219, 195}))) {
            return developInfo.getInt(decrypt_string.decrypt(new int[]{58028, 245, 232, 254, 228, 243, 237, 224, 229, 243, 252, 237, 245, 243, 239, 196, 205, 194, 194, 201, 192}));
        }
        if (channelName.equals(decrypt_string.decrypt(new int[]{34351, 110, 127, 127, 99, 106}))) {
            return developInfo.getInt(decrypt_string.decrypt(new int[]{21459, 138, 151, 129, 155, 140, 146, 131, 131, 159, 150, 140, 144, 187, 178, 189, 189, 182, 191}));
        }
        if (channelName.equals(decrypt_string.decrypt(new int[]{59991, 0, 18, 30, 15, 30, 25, 8, 7, 22, 14}))) {
            return developInfo.getInt(decrypt_string.decrypt(new int[]{62560, 57, 36, 50, 40, 63, 55, 37, 41, 56, 41, 46, 63, 48, 33, 57, 63, 35, 8, 1, 14, 14, 5, 12}));
        }
        if (channelName.equals(decrypt_string.decrypt(new int[]{44462, 232, 239, 237, 235, 236, 225, 225, 229}))) {
            return developInfo.getInt(decrypt_string.decrypt(new int[]{18721, 120, 101, 115, 105, 126, 103, 96, 98, 100, 99, 110, 110, 106, 126, 98, 73, 64, 79, 79, 68, 77}));
        }
        if (channelName.equals(decrypt_string.decrypt(new int[]{21135, 200, 192, 192, 200, 195, 202}))) {
            return developInfo.getInt(decrypt_string.decrypt(new int[]{22016, 89, 68, 82, 72, 95, 71, 79, 79, 71, 76, 69, 95, 67, 104, 97, 110, 110, 101, 108}));
        }
        return 0;
    }

    /**
     * 接入APPID
     *
     * @return
     */
    public int getAppID() {
        // Returns 0 when parameters are missing or the key is absent.
        return (developInfo != null && developInfo.contains(decrypt_string.decrypt(new int[]{65093, 28, 1, 23, 13, 26, 4, 21, 21, 12, 1}))) ? developInfo.getInt(decrypt_string.decrypt(new int[]{65093, 28, 1, 23, 13, 26, 4, 21, 21, 12, 1})) : 0;
    }

    /**
     * 获取APPKEY
     *
     * @return
     */
    public String getAppKey() {
        return (developInfo != null && developInfo.contains(decrypt_string.decrypt(new int[]{51176, 177, 172, 186, 160, 183, 169, 184, 184, 163, 173, 177}))) ? developInfo.getString(decrypt_string.decrypt(new int[]{51176, 177, 172, 186, 160, 183, 169, 184, 184, 163, 173, 177})) : decrypt_string.decrypt(new int[]{22514});
    }

    /**
     * 获取上报Key
     *
     * @return
     */
    public String getReportKey() {
        return (developInfo != null && developInfo.contains(decrypt_string.decrypt(new int[]{50092, 245, 232, 254, 228, 243, 254, 233, 252, 227, 254, 248, 231, 233, 245}))) ? developInfo.getString(decrypt_string.decrypt(new int[]{50092, 245, 232, 254, 228, 243, 254, 233, 252, 227, 254, 248, 231, 233, 245})) : decrypt_string.decrypt(new int[]{54384});
    }

    /**
     * 获取支付Key
     *
     * @return
     */
    public String getPayKey() {
        return (developInfo != null && developInfo.contains(decrypt_string.decrypt(new int[]{35394, 27, 6, 16, 10, 29, 18, 3, 27, 9, 7, 27}))) ? developInfo.getString(decrypt_string.decrypt(new int[]{35394, 27, 6, 16, 10, 29, 18, 3, 27, 9, 7, 27})) : decrypt_string.decrypt(new int[]{35328});
    }

    /**
     * 获取渠道支付方式
     *
     * @return
     */
    public String getChannelPayMethod() {
        return (developInfo != null && developInfo.contains(decrypt_string.decrypt(new int[]{40607, 198, 219, 205, 215, 192, 207, 222, 198, 210, 218, 203, 215, 208, 219}))) ? developInfo.getString(decrypt_string.decrypt(new int[]{40607, 198, 219, 205, 215, 192, 207, 222, 198, 210, 218, 203, 215, 208, 219})) : decrypt_string.decrypt(new int[]{62711});
    }

    /**
     * getAuthURL returns a string concatenation, which in Java is never null. So this returns
     * true, and onLoginResult relies on it to start AuthTask.
     */
    public boolean isAuth() {
        String url = getAuthURL();
        if (url != null) {
            return true;
        }
        return false;
    }

    /**
     * Appends a fixed path to the host chosen by isTest. Switching test mode therefore also
     * changes the auth endpoint.
     */
    public String getAuthURL() {
        return getHostURL() + decrypt_string.decrypt(new int[]{21289, 6, 67, 90, 70, 71, 6, 72, 92, 93, 65, 127, 27, 6, 69, 70, 78, 64, 71});
    }

    public String getHostURL() {
        // Chooses one of two fixed hosts from the isTest flag. authenticateID builds its endpoint
        // from this as well.
        return isTest ? decrypt_string.decrypt(new int[]{27675, 115, 111, 111, 107, 33, 52, 52, 99, 99, 99, 53, 99, 99, 53, 99, 99, 53, 99, 99, 33, 35, 43, 45, 45}) : decrypt_string.decrypt(new int[]{47086, 134, 154, 154, 158, 212, 193, 193, 150, 150, 150, 192, 150, 150, 150, 150, 150, 192, 141, 128});
    }

    /**
     * 设置SDK监听
     *
     * @param listener
     */
    public void setSDKListener(IYDActivitySDKListener listener) {
        // A null listener or one already registered is ignored. Dispatch follows registration
        // order.
        if (!listeners.contains(listener) && listener != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{36782, 221, 203, 218, 253, 234, 229, 226, 199, 221, 218, 203, 192, 203, 220, 125463, 123771, 67333, 237, 254, 66477, 129670}));
            listeners.add(listener);
        }
    }

    /**
     * 设置Activity回调
     *
     * @param listener
     */
    public void setActivityCallback(IActivityCallback listener) {
        // Ignores null and duplicates, the same way setSDKListener does.
        if (!activityCallbacks.contains(listener) && listener != null) {
            activityCallbacks.add(listener);
        }
    }

    public Application getApplication() {
        // Returns null, with an error logged, until onAppCreate, SDKAppCreate or an attach method
        // has stored the Application.
        if (application != null) {
            return application;
        }
        YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{15133, 122, 120, 105, 92, 109, 109, 113, 116, 126, 124, 105, 116, 114, 115, 61, 83, 72, 81, 81}));
        return null;
    }

    /**
     * 获取第三方用户id
     *
     * @return
     */
    public String getThirdUserId() {
        // Returns the fixed default until a successful token passes through setAuthResult.
        return this.sdkUserId;
    }

    /**
     * 获取第三方用户名
     *
     * @return
     */
    public String getThirdUserName() {
        return this.sdkUserName;
    }

    /***
     * 获取sdk 用户id
     * @return
     */
    public String getYDApiId() {
        return this.YD_API_ID;
    }

    /**
     * 设置sdk 用户id
     */
    public void setYDApiId(String YD_API_ID) {
        // Only this setter changes the value; authentication does not touch it.
        this.YD_API_ID = YD_API_ID;
    }

    public UToken getUToken() {
        // The result is never null. When no token was stored, a placeholder with a fixed user id
        // and error message is built and cached. Later calls return that same placeholder until
        // setAuthResult replaces it.
        if (tokenData == null) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{63855, 10, 29, 29, 0, 29, 79, 85, 79, 29, 10, 30, 26, 10, 28, 27, 79, 8, 10, 27, 58, 59, 0, 4, 10, 1, 79, 6, 28, 79, 33, 58, 35, 35}));
            tokenData = new UToken();
            tokenData.setUserId(decrypt_string.decrypt(new int[]{2094, 27, 26}));
            tokenData.setErrorMsg(decrypt_string.decrypt(new int[]{375, 5, 18, 6, 2, 18, 4, 3, 87, 16, 18, 3, 34, 35, 24, 28, 18, 25, 87, 30, 4, 87, 57, 34, 59, 59}));
        }
        return tokenData;
    }

    /**
     * 应用创建时调用
     *
     * @param application
     */
    public void onAppCreate(Application application) {
        // Forwards only to listeners built by an attach method. If this runs before attach, the
        // list is empty and nothing is forwarded.
        this.application = application;
        Log.d(decrypt_string.decrypt(new int[]{18928, 169, 180, 162, 184, 163, 180, 187}), decrypt_string.decrypt(new int[]{46847, 144, 145, 190, 143, 143, 188, 141, 154, 158, 139, 154}));
        for (IApplicationListener item : applicationListeners) {
            item.onProxyCreate();
        }
    }

    /**
     * 应用绑定上下文时调用
     *
     * @param application
     * @param context
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        // Cleared first so a repeated attach does not register the same listeners twice.
        applicationListeners.clear();
        this.application = application;
        Log.d(decrypt_string.decrypt(new int[]{24412, 5, 24, 14, 20, 15, 24, 23}), decrypt_string.decrypt(new int[]{6654, 145, 144, 191, 142, 142, 191, 138, 138, 159, 157, 150, 188, 159, 141, 155, 189, 145, 144, 138, 155, 134, 138, 214, 215, 222, 211, 222}));
        // Parameters are replaced only when the asset exists. Otherwise developInfo keeps its
        // previous value, which is null on the first run.
        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{49614, 183, 170, 145, 170, 171, 184, 171, 162, 161, 190, 171, 188, 145, 173, 161, 160, 168, 167, 169, 189, 224, 190, 188, 161, 190, 171, 188, 186, 167, 171, 189}))) {
            developInfo = PluginFactory.getInstance().getSDKParams(context);
        }
        // Plugin info is loaded whether or not either parameter asset exists.
        PluginFactory.getInstance().loadPluginInfo(context);
        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{1119, 38, 59, 0, 44, 58, 43, 43, 54, 49, 56, 44, 113, 43, 39, 43}))) {
            developEncryptInfo = PluginFactory.getInstance().getEncryptSDKParams(context);
        }
        IApplicationListener liv;
        IApplicationListener ilv;
        IApplicationListener clv;
        // Each metadata key may name a listener class. A missing value or a class that cannot be
        // loaded gives null, and the null is skipped below.
        liv = newApplicationInstance(application, decrypt_string.decrypt(new int[]{56354, 123, 102, 125, 99, 114, 114, 110, 107, 97, 99, 118, 107, 109, 108, 125, 114, 112, 109, 122, 123, 125, 108, 99, 111, 103}));
        ilv = newApplicationInstance(application, decrypt_string.decrypt(new int[]{32228, 189, 160, 182, 172, 183, 160, 175, 187, 163, 133, 137, 129, 187, 165, 148, 148, 136, 141, 135, 133, 144, 141, 139, 138}));
        clv = newApplicationInstance(application, decrypt_string.decrypt(new int[]{55252, 141, 144, 139, 149, 132, 132, 152, 157, 151, 149, 128, 157, 155, 154, 139, 151, 156, 149, 154, 154, 145, 152, 139, 132, 134, 155, 140, 141, 139, 154, 149, 153, 145}));
        if (liv != null) {
            applicationListeners.add(liv);
        }
        if (ilv != null) {
            applicationListeners.add(ilv);
        }
        if (clv != null) {
            applicationListeners.add(clv);
        }
        // Forwards the base context in the fixed order liv, ilv, clv. An exception from a listener
        // reaches the caller here, because this method has no catch.
        for (IApplicationListener item : applicationListeners) {
            item.onProxyAttachBaseContext(context);
        }
    }

    /**
     * 应用配置更改时调用
     *
     * @param application
     * @param newConfig
     */
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        // Forwards to the same list the attach method built.
        for (IApplicationListener item : applicationListeners) {
            item.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * 应用终止时调用
     */
    public void onTerminate() {
        for (IApplicationListener item : applicationListeners) {
            item.onProxyTerminate();
        }
    }

    /**
     * Reads the manifest metadata entry named by className and loads that class through
     * reflection. It returns null when the entry is empty or loading fails. The cast to
     * IApplicationListener is not inside the catch, so a class that does not implement it throws
     * ClassCastException to the caller.
     */
    private IApplicationListener newApplicationInstance(Application application, String className) {
        Log.d(decrypt_string.decrypt(new int[]{14536, 145, 140, 154, 128, 155, 140, 131}), decrypt_string.decrypt(new int[]{16814, 131, 131, 131, 131, 131, 131, 131, 131, 131, 131, 131, 131, 131, 131, 131, 131, 131, 131, 131, 131, 192, 203, 217, 239, 222, 222, 194, 199, 205, 207, 218, 199, 193, 192, 231, 192, 221, 218, 207, 192, 205, 203, 134, 135, 142, 195, 203, 218, 207, 224, 207, 195, 203, 148}) + className);
        String metaData = SDKTools.getMetaData(application, className);
        Log.d(decrypt_string.decrypt(new int[]{14536, 145, 140, 154, 128, 155, 140, 131}), decrypt_string.decrypt(new int[]{55256, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 182, 189, 175, 153, 168, 168, 180, 177, 187, 185, 172, 177, 183, 182, 145, 182, 171, 172, 185, 182, 187, 189, 240, 241, 248, 168, 170, 183, 160, 161, 153, 168, 168, 150, 185, 181, 189, 226}) + metaData);
        if (metaData != null && !SDKTools.isNullOrEmpty(metaData)) {
            // A value that starts with the short fixed prefix is treated as relative, and a fixed
            // package name is prepended before the class lookup.
            if (metaData.startsWith(decrypt_string.decrypt(new int[]{21588, 122}))) {
                metaData = decrypt_string.decrypt(new int[]{24413, 62, 50, 48, 115, 36, 57, 41, 37, 115, 47, 53, 46, 57, 54}) + metaData;
            }
            try {
                Class clzz = Class.forName(metaData);
                // Class.newInstance needs an accessible no-argument constructor. Otherwise one of
                // the caught exceptions turns the result into null.
                return (IApplicationListener) clzz.newInstance();
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
            }
        }
        return null;
    }

    /**
     * Needs to run before login or any UI call, because the other methods read the stored
     * Activity.
     */
    public void init(Activity activity) {
        this.context = activity;
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{39625, 160, 167, 160, 189, 130928, 128540, 70242, 138, 153, 71370, 126945, 91589, 170, 166, 167, 189, 172, 177, 189, 91603}) + this.context);
        // Registers three network exception types with OkHttpService's white list. What that list
        // does is defined inside OkHttpService.
        OkHttpService.service().addWhiteException(ProtocolException.class);
        OkHttpService.service().addWhiteException(SocketException.class);
        OkHttpService.service().addWhiteException(EOFException.class);
        // Marks the privacy policy as accepted, overriding any false value set earlier.
        setPolicyGrantResult(true);
        doInit();
    }

    //更换Context
    public void setContext(Activity activity){
        // Swaps the Activity only. Plugins are not initialised again.
        this.context=activity;
    }

    /**
     * Initialises the plugins in a fixed order inside one try. An exception in one plugin skips
     * every plugin after it, and the exception is only printed.
     */
    public void doInit() {
        try {
            YDUser.getInstance().init();
            YDPay.getInstance().init();
            YDPush.getInstance().init();
            YDShare.getInstance().init();
            YDAnalytics.getInstance().init();
            YDDownload.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes both screenshot events through onResult, so each is reported and delivered to every
     * SDK listener. Code 76 carries the image path and code 78 carries a fixed message.
     */
    public void initScreenShot(Context context) {
        ScreenShotListenManager manager = ScreenShotListenManager.getInstance(context);
        // 设置监听
        manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{63417, 234, 218, 203, 220, 220, 215, 234, 209, 214, 205, 245, 208, 202, 205, 220, 215, 244, 216, 215, 216, 222, 220, 203, 149, 214, 215, 234, 209, 214, 205, 148, 148, 148, 135, 153, 208, 212, 216, 222, 220, 233, 216, 205, 209, 153, 132, 153}) + imagePath);
                //发送截屏监听通知
                YDSDK.getInstance().onResult(76, imagePath);
            }

            @Override
            public void onShotEvent() {
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{47596, 191, 143, 158, 137, 137, 130, 191, 132, 131, 152, 160, 133, 159, 152, 137, 130, 161, 141, 130, 141, 139, 137, 158, 193, 193, 193, 210, 204, 131, 130, 191, 132, 131, 152, 169, 154, 137, 130, 152}));
                YDSDK.getInstance().onResult(78, decrypt_string.decrypt(new int[]{63780}));
            }
        });
        manager.startListen(context);
    }

    public void runOnMainThread(Runnable runnable) {
        // Already on the main thread, the runnable runs at once; a null runnable is skipped. From
        // any other thread it is posted to the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else {
            // Fallback used only when the handler is null. It needs an Activity stored by init or
            // setContext.
            if (context != null) {
                context.runOnUiThread(runnable);
            }
        }
    }

    /**
     * Always posts through the handler with a delay in milliseconds, even when called from the
     * main thread.
     */
    public void runOnMainThread(Runnable runnable, int delay) {
        if (mainThreadHandler != null) {
            mainThreadHandler.postDelayed(runnable, delay);
        } else {
            if (context != null) {
                context.runOnUiThread(runnable);
            }
        }
    }

    /**
     * Null before init or setContext.
     */
    public Activity getContext() {
        return context;
    }

    public Activity getContextParent() {
        // Calls getParent on the stored Activity, so calling this before init throws
        // NullPointerException.
        return context.getParent();
    }

    /**
     * 上报并分发结果回调
     *
     * @param code 结果码
     * @param msg  结果信息
     */
    public void onResult(int code, String msg) {
        // Reports the code through YDUtils.doTDReport first, then delivers it to each listener in
        // registration order on the caller's thread. Codes raised in this class include 4 for
        // test-login success, 5 for auth failure, and 76 and 78 for screenshots.
        YDUtils.doTDReport(code, msg);
        for (IYDActivitySDKListener item : listeners) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{51275, 36, 37, 25, 46, 56, 62, 39, 63, 106133, 83016, 8, 27, 79687, 40, 36, 47, 46, 113}) + code + decrypt_string.decrypt(new int[]{15813, 233, 168, 182, 162, 255}) + msg);
            item.onResult(code, msg);
        }
    }

    /**
     * 登录结果回调
     *
     * @param info
     */
    public void onLoginResult(String info) {
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{63638, 108438, 106845, 102125, 93904, 90650, 95063, 184, 184, 184, 184}));
        // An exception from any listener stops delivery to the remaining listeners and sets
        // UConfigs.state to 4. The method then goes on to the login branch.
        try {
            for (IYDActivitySDKListener item : listeners) {
                item.onLoginResult(info);
            }
        } catch (Exception e) {
            UConfigs.state = 4;
            e.printStackTrace();
        }
        // The test login runs only when the user plugin lacks the checked action and test mode is
        // on. Every other combination takes the AuthTask path, including test mode with the action
        // supported.
        if (!getInstance().isUserSupport(decrypt_string.decrypt(new int[]{8393, 165, 166, 174, 160, 167})) && (isIsTest())) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{39973, 128516, 130810, 125534, 115568, 68671, 70626, 67241, 71652}));
            ThreadServiceUtil.get().netThreads().execute(new Runnable() {
                @Override
                public void run() {
                    doTestLogin();
                }
            });
        } else {
            if (isAuth()) {
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{53614, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 2, 1, 9, 7, 0, 78, 7, 29, 78, 1, 5, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67}));
                // Runs the verification on the network thread pool. Per AsyncTask, onPostExecute
                // runs on the main thread. Empty info leads AuthTask to the tourist variant.
                new AuthTask().executeOnExecutor(ThreadServiceUtil.get().netThreads(), info);
            }
        }
    }

    /**
     * 登录结果回调
     *
     * @param info
     */
    public void onLoginResult(String info, String channelCode) {
        // Unlike the one-argument form, a listener exception here propagates to the caller, and
        // the branch ignores test mode.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{21516, 68364, 69063, 80251, 68890, 74359, 115274, 118400, 122829, 34, 34, 34, 34}));
        for (IYDActivitySDKListener listener : listeners) {
            listener.onLoginResult(info);
        }
        // When the action is unsupported, the overseas test login runs on the network pool
        // whatever isTest holds.
        if (!getInstance().isUserSupport(decrypt_string.decrypt(new int[]{6966, 90, 89, 81, 95, 88}))) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{35364, 122885, 125179, 130143, 120177, 72254, 67043, 69800, 66021}));
            ThreadServiceUtil.get().netThreads().execute(new Runnable() {
                @Override
                public void run() {
                    doOverseasTestLogin();
                }
            });
        } else {
            if (isOverseasAuth()) {
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{23875, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 44, 53, 38, 49, 48, 38, 34, 48, 99, 47, 44, 36, 42, 45, 99, 42, 48, 99, 44, 40, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110}));
                // channelCode becomes the login type that OverseasAuthTask passes to both overseas
                // verify calls.
                new OverseasAuthTask(channelCode).executeOnExecutor(ThreadServiceUtil.get().netThreads(), info);
            }
        }
    }

    /**
     * Compares objects by the default-locale collation of their lower-cased toString. A null
     * argument throws NullPointerException.
     */
    public class CollatorComparator implements Comparator {
        Collator collator = Collator.getInstance();

        @Override
        public int compare(Object o1, Object o2) {
            return collator.getCollationKey(o1.toString().toLowerCase())
                    .compareTo(collator.getCollationKey(o2.toString().toLowerCase()));
        }
    }

    /**
     * Same flow as AuthTask, except verification goes through the overseas YDVerify calls with the
     * login type given at construction.
     */
    class OverseasAuthTask extends AsyncTask<String, Void, UToken> {
        /**
         * With attempt_size 1 the loop calls verify exactly once. The loop stops early only on a
         * successful result.
         */
        private static final int attempt_size = 1;
        private volatile int count = 0;
        String mLoginType = null;

        public OverseasAuthTask(String loginType) {
            this.mLoginType = loginType;
            count = 0;
        }

        @Override
        protected UToken doInBackground(String... params) {
            UToken authResult = null;
            // params[0] holds the raw login info. Null or empty info selects the tourist call,
            // which takes only the login type.
            String data = params[0];
            while (count < attempt_size) {
                count++;
                if (TextUtils.isEmpty(data)) {
                    authResult = YDVerify.overseasTouristAuth(mLoginType);
                } else {
                    authResult = YDVerify.overseasAuth(data, mLoginType);
                }
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{22117, 48, 49, 10, 14, 0, 11, 95}) + authResult + decrypt_string.decrypt(new int[]{10914, 130, 195, 214, 214, 199, 207, 210, 214, 130}) + count);
                if (authResult.isSuc()) {
                    break;
                }
            }
            // Guarantees a non-null token for onPostExecute, with a fixed error message.
            if (authResult == null) {
                authResult = new UToken().setErrorMsg(decrypt_string.decrypt(new int[]{34714, 232, 255, 235, 239, 255, 233, 238, 186, 232, 255, 233, 239, 246, 238, 186, 243, 233, 186, 212, 207, 214, 214}));
            }
            return authResult;
        }

        @Override
        protected void onPostExecute(UToken data) {
            // On success the token is stored first, so getThirdUserId and getUToken are current
            // before any callback runs. Real-name rules apply only when the user plugin lacks the
            // checked action.
            if (data.isSuc()) {//登录成功回调
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{35708, 130311, 119849, 70128, 65725, 125292, 121315, 80, 120698, 130644, 125259, 115869, 125715, 122274, 67455, 128421, 63, 44}));
                getInstance().setAuthResult(data);
                if (!YDUser.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{9987, 114, 118, 102, 113, 122, 66, 109, 119, 106, 66, 103, 103, 106, 96, 119, 106, 108, 109}))) {
                    int status = data.getRealNameAuthStatus();
                    YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{14904, 91499, 92277, 90534, 93749, 111004, 111097, 84110, 88633, 89111, 2}) + status);
                    // With openRealNameAuth 1, the auth result is sent first and then the
                    // real-name result. The verified flag is true only for status 2 or 3; for
                    // example, status 1 gives false.
                    if (data.getOpenRealNameAuth() == 1) {
                        if (status == 2 || status == 3) {
                            getInstance().onAuthResult(data);
                            getInstance().onRealNameResult(new URealNameInfo(true, data.getRealNameAuthStatus(), data.getAge()));
                        } else {
                            getInstance().onAuthResult(data);
                            getInstance().onRealNameResult(new URealNameInfo(false, data.getRealNameAuthStatus(), data.getAge()));
                        }
                    } else if ((data.getOpenRealNameAuth() == 2 && data.getRealNameAuthStatus() == 1) ||
                            (data.getOpenRealNameAuth() == 3 && data.getRealNameAuthStatus() == 1)) {
                        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{6885, 101119, 103714, 85739, 84245, 96578, 84179, 83423, 84179, 83429, 85706, 82299, 85736, 102721, 102692, 90226, 84230}));
                        getInstance().realNameRegister(data.getOpenRealNameAuth());
                    } else {
                        if (status == 2 || status == 3) {
                            getInstance().onAuthResult(data);
                            getInstance().onRealNameResult(new URealNameInfo(true, data.getRealNameAuthStatus(), data.getAge()));
                        } else {
                            getInstance().onAuthResult(data);
                            getInstance().onRealNameResult(new URealNameInfo(false, data.getRealNameAuthStatus(), data.getAge()));
                        }
                    }
                } else {
                    // When the plugin supports the action, only the auth result is sent, with no
                    // real-name callback.
                    onAuthResult(data);
                }
            } else {
                // On failure, the login error count goes up, state becomes 4, a toast shows the
                // server's error message, and code 5 is reported through onResult.
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{45123, 77849, 123979, 116280, 126742, 76495, 80770, 125298, 81254}));
                UConfigs.loginErrorNum++;
                UConfigs.state = 4;
                ResourceHelper.showTipStr(getInstance().getContext(), decrypt_string.decrypt(new int[]{11531, 103, 100, 108, 98, 101, 43, 106, 126, 127, 99, 43, 109, 106, 98, 103, 110, 111, 39, 110, 121, 121, 100, 121, 70, 120, 108, 49}) + data.getErrorMsg());
                getInstance().onResult(5, decrypt_string.decrypt(new int[]{40088, 125667, 115661, 67092, 71513, 116137, 70077}));
            }
        }
    }

    /**
     * 设置登录验证结果
     *
     * @param token
     */
    public void setAuthResult(UToken token) {
        // A failed token is ignored, so the previous user id, user name and token stay in place.
        if (token.isSuc()) {
            this.sdkUserId = token.getThirdUserId();
            this.sdkUserName = token.getThirdUserName();
            tokenData = token;
        }
    }

    /**
     * 登录验证结果回调
     *
     * @param token
     */
    public void onAuthResult(UToken token) {
        // state is set to 6 before dispatch, so it changes even when no listener is registered.
        UConfigs.state = 6;
        for (IYDActivitySDKListener listener : listeners) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{15600, 84619, 91045, 108156, 112433, 89824, 93807, 115708, 111396, 92718, 85849, 91974, 88448, 90014, 82473, 179, 160, 115708, 84987, 86728, 89855, 93557, 88799, 92374, 113677, 87955, 90824, 89657, 93990, 86728, 89855, 89085, 93777, 92824, 93927, 111768}));
            listener.onAuthResult(token);
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{52130, 205, 204, 227, 215, 214, 202, 240, 199, 209, 215, 206, 214, 130, 143, 143, 156, 130, 209, 214, 195, 214, 199, 130, 152, 130}) + UConfigs.state);
        }
    }

    /**
     * Plain fan-out to the listeners in registration order, with no reporting step, unlike
     * onResult.
     */
    public void onSwitchAccount() {
        for (IYDActivitySDKListener item : listeners) {
            item.onSwitchAccount();
        }
    }

    public void onSwitchAccount(String info) {
        for (IYDActivitySDKListener item : listeners) {
            item.onSwitchAccount(info);
        }
    }

    public void onLogout() {
        for (IYDActivitySDKListener item : listeners) {
            item.onLogout();
        }
    }

    public void onSureQuitResult() {
        for (IYDActivitySDKListener item : listeners) {
            item.onSureQuitResult();
        }
    }

    public void onCancelQuitResult() {
        for (IYDActivitySDKListener item : listeners) {
            item.onCancelQuitResult();
        }
    }

    /**
     * 实名认证结果回调
     *
     * @param uri
     */
    public void onRealNameResult(URealNameInfo uri) {
        // Delivers the same URealNameInfo object to each listener in turn.
        for (IYDActivitySDKListener item : listeners) {
            item.onRealNameResult(uri);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            // Iterates a snapshot of the copy-on-write list. Callbacks added during the loop do
            // not receive this result.
            for (IActivityCallback item : activityCallbacks) {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{51, 92, 93, 114, 80, 71, 90, 69, 90, 71, 74, 97, 86, 64, 70, 95, 71}));
                item.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{29647, 160, 161, 141, 174, 172, 164, 159, 189, 170, 188, 188, 170, 171, 231, 230}));
        if (activityCallbacks != null) {
            for (IActivityCallback item : activityCallbacks) {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{27081, 166, 167, 136, 170, 189, 160, 191, 160, 189, 176, 155, 172, 186, 188, 165, 189}));
                item.onBackPressed();
            }
        }
    }

    public void onCreate() {
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{9227, 100, 101, 72, 121, 110, 106, 127, 110, 109728, 108552, 86307}));
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{36038, 169, 168, 133, 180, 163, 167, 178, 163}));
            for (IActivityCallback item : activityCallbacks) {
                item.onCreate();
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{20488, 103, 102, 91, 124, 105, 122, 124}));
            for (IActivityCallback item : activityCallbacks) {
                item.onStart();
            }
        }
    }

    public void onPause() {
        // Cleared on pause and set on resume, so isContinueGame reflects whether the Activity is
        // in the foreground, unless setContinueGame overrides it.
        isContinueGame = false;
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{43393, 238, 239, 209, 224, 244, 242, 228}));
            for (IActivityCallback item : activityCallbacks) {
                item.onPause();
            }
        }
    }

    public void onResume() {
        isContinueGame = true;
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{64039, 72, 73, 117, 66, 84, 82, 74, 66}));
            for (IActivityCallback item : activityCallbacks) {
                item.onResume();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{12809, 102, 103, 71, 108, 126, 64, 103, 125, 108, 103, 125}));
            for (IActivityCallback item : activityCallbacks) {
                item.onNewIntent(intent);
            }
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{12728, 215, 214, 235, 204, 215, 200}));
            for (IActivityCallback item : activityCallbacks) {
                item.onStop();
            }
        }
    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{31844, 11, 10, 32, 1, 23, 16, 22, 11, 29}));
            for (IActivityCallback item : activityCallbacks) {
                item.onDestroy();
            }
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{61602, 205, 204, 240, 199, 209, 214, 195, 208, 214}));
            for (IActivityCallback item : activityCallbacks) {
                item.onRestart();
            }
        }
    }

    public void onConfigurationChanged(Configuration config) {
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{9790, 81, 80, 125, 81, 80, 88, 87, 89, 75, 76, 95, 74, 87, 81, 80, 125, 86, 95, 80, 89, 91, 90}));
            for (IActivityCallback item : activityCallbacks) {
                item.onConfigurationChanged(config);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{24869, 74, 75, 118, 68, 83, 64, 108, 75, 86, 81, 68, 75, 70, 64, 118, 81, 68, 81, 64}));
            for (IActivityCallback item : activityCallbacks) {
                item.onSaveInstanceState(outState);
            }
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // When YDAutoPermission handles direct permissions, it gets the result first, using the
        // stored Activity. The registered callbacks then receive the same arguments as well.
        if (YDAutoPermission.getInstance().isDirectPermission()) {
            YDAutoPermission.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{61908, 187, 186, 134, 177, 165, 161, 177, 167, 160, 132, 177, 166, 185, 189, 167, 167, 189, 187, 186, 134, 177, 167, 161, 184, 160, 103533, 105729}));
            for (IActivityCallback item : activityCallbacks) {
                item.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    public boolean isUserSupport(String action) {
        // Answers from the YDUser plugin and logs the action together with the answer.
        boolean suc = YDUser.getInstance().isSupport(action);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{34586, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 115, 105, 79, 105, 127, 104, 73, 111, 106, 106, 117, 104, 110, 58, 124, 118, 123, 125, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55}) + action + decrypt_string.decrypt(new int[]{46739, 190, 190, 190, 173}) + suc);
        return suc;
    }

    public boolean isPaySupport(String action) {
        // Same as isUserSupport, but asks the YDPay plugin.
        boolean suc = YDPay.getInstance().isSupport(action);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{1889, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 8, 18, 49, 0, 24, 50, 20, 17, 17, 14, 19, 21, 65, 7, 13, 0, 6, 73, 72, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76}) + action + decrypt_string.decrypt(new int[]{7296, 173, 173, 173, 190}) + suc);
        return suc;
    }

    /**
     * AsyncTask that verifies the login info on a background thread and applies the outcome on the
     * main thread. The result rules match OverseasAuthTask.
     */
    class AuthTask extends AsyncTask<String, Void, UToken> {
        private static final int attempt_size = 1;
        private volatile int count = 0;
        Context context;

        public AuthTask() {
            count = 0;
        }

        @Override
        protected UToken doInBackground(String... params) {
            UToken authResult = null;
            String data = params[0];
            // attempt_size 1 limits this to one call to YDVerify.touristAuth or YDVerify.auth,
            // chosen by whether the info is empty.
            while (count < attempt_size) {
                count++;
                if (TextUtils.isEmpty(data)) {
                    authResult = YDVerify.touristAuth();
                } else {
                    authResult = YDVerify.auth(data);
                }
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{59839, 234, 235, 208, 212, 218, 209, 133}) + authResult + decrypt_string.decrypt(new int[]{5893, 37, 100, 113, 113, 96, 104, 117, 113, 37}) + count);
                if (authResult.isSuc()) {
                    break;
                }
            }
            // Replaces a null result with a failed token carrying a fixed message, so
            // onPostExecute can call isSuc.
            if (authResult == null) {
                authResult = new UToken().setErrorMsg(decrypt_string.decrypt(new int[]{18035, 1, 22, 2, 6, 22, 0, 7, 83, 1, 22, 0, 6, 31, 7, 83, 26, 0, 83, 61, 38, 63, 63}));
            }
            return authResult;
        }

        @Override
        protected void onPostExecute(UToken data) {
            // Stores the token before any callback. The real-name branching below matches
            // OverseasAuthTask case for case.
            if (data.isSuc()) {//登录成功回调
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{17584, 78539, 72677, 122428, 118641, 75424, 71215, 156, 71862, 78232, 75399, 68433, 74975, 70254, 116915, 80489, 243, 224}));
                getInstance().setAuthResult(data);
                if (!YDUser.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{48307, 194, 198, 214, 193, 202, 242, 221, 199, 218, 242, 215, 215, 218, 208, 199, 218, 220, 221}))) {
                    int status = data.getRealNameAuthStatus();
                    YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{52365, 103390, 106176, 104211, 104576, 83753, 83788, 114235, 109708, 109218, 183}) + status);
                    if (data.getOpenRealNameAuth() == 1) {
                        if (status == 2 || status == 3) {
                            getInstance().onAuthResult(data);
                            getInstance().onRealNameResult(new URealNameInfo(true, data.getRealNameAuthStatus(), data.getAge()));
                        } else {
                            getInstance().onAuthResult(data);
                            getInstance().onRealNameResult(new URealNameInfo(false, data.getRealNameAuthStatus(), data.getAge()));
                        }
                    } else if ((data.getOpenRealNameAuth() == 2 && data.getRealNameAuthStatus() == 1) ||
                            (data.getOpenRealNameAuth() == 3 && data.getRealNameAuthStatus() == 1)) {
                        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{17714, 120104, 117493, 69948, 71362, 75413, 71428, 72200, 71428, 72242, 69917, 73388, 69951, 118422, 118515, 81829, 71377}));
                        getInstance().realNameRegister(data.getOpenRealNameAuth());
                    } else {
                        if (status == 2 || status == 3) {
                            getInstance().onAuthResult(data);
                            getInstance().onRealNameResult(new URealNameInfo(true, data.getRealNameAuthStatus(), data.getAge()));
                        } else {
                            getInstance().onAuthResult(data);
                            getInstance().onRealNameResult(new URealNameInfo(false, data.getRealNameAuthStatus(), data.getAge()));
                        }
                    }
                } else {
                    onAuthResult(data);
                }
            } else {
                // Failure counts the error, sets state 4, shows the server's error message and
                // reports code 5.
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{7598, 105972, 84390, 93141, 82683, 100130, 104047, 83103, 102539}));
                UConfigs.loginErrorNum++;
                UConfigs.state = 4;
                ResourceHelper.showTipStr(getInstance().getContext(), decrypt_string.decrypt(new int[]{11350, 58, 57, 49, 63, 56, 118, 55, 35, 34, 62, 118, 48, 55, 63, 58, 51, 50, 122, 51, 36, 36, 57, 36, 27, 37, 49, 108}) + data.getErrorMsg());
                getInstance().onResult(5, decrypt_string.decrypt(new int[]{27171, 72792, 79222, 127151, 123362, 78610, 124678}));
            }
        }
    }

    /**
     * Turns a server reply into a UToken. A null or empty reply gives an error token without
     * parsing. Otherwise the status code decides between an error token and a token built from the
     * nested data object.
     */
    private static UToken parseAuthResult(String result) throws Exception {
        if (result == null || TextUtils.isEmpty(result)) {
            return new UToken().setErrorMsg(decrypt_string.decrypt(new int[]{38883, 139, 151, 151, 147, 195, 145, 134, 144, 147, 140, 141, 144, 134, 195, 138, 144, 195, 141, 150, 143, 143, 195}));
        }
        JSONObject json = new JSONObject(result);
        // getInt throws JSONException when the code key is missing or is not a number. That
        // reaches the caller's catch.
        int ret = json.getInt(decrypt_string.decrypt(new int[]{24202, 254, 235, 248, 249, 213, 248, 239, 254}));

        if (ret != 0) {
            // The numeric code is appended to a fixed message. For example, code 1002 yields that
            // message followed by 1002, which is both logged and stored as the error.
            String msg = decrypt_string.decrypt(new int[]{9162, 166, 165, 173, 163, 164, 234, 171, 191, 190, 162, 234, 172, 171, 163, 166, 175, 174, 228, 234, 190, 162, 175, 234, 185, 190, 171, 190, 175, 234, 163, 185, 234}) + ret;
            YDLogger.getInstance().i(msg);
            return new UToken().setErrorMsg(msg);
        } else {
            // getJSONObject throws when the data object is absent. The fields below use opt calls,
            // so missing ones become "" or 0.
            JSONObject jsonObject = json.getJSONObject(decrypt_string.decrypt(new int[]{19656, 172, 169, 188, 169}));
            String userId = jsonObject.optString(decrypt_string.decrypt(new int[]{64404, 225, 231, 241, 230, 221, 240}));
            String thirdUserId = jsonObject.optString(decrypt_string.decrypt(new int[]{60385, 148, 143, 136, 135, 136, 132, 133, 181, 142, 138, 132, 143}));
            int openRealNameAuth = jsonObject.optInt(decrypt_string.decrypt(new int[]{49733, 44, 33, 32, 43, 49, 44, 49, 60, 22, 49, 36, 49, 48, 54}));
            int realNameAuthStatus = jsonObject.optInt(decrypt_string.decrypt(new int[]{53720, 170, 189, 185, 180, 153, 173, 172, 176, 189, 182, 172, 177, 187, 185, 172, 177, 183, 182, 140, 161, 168, 189}));
            int age = jsonObject.optInt(decrypt_string.decrypt(new int[]{54248, 137, 143, 141}));
            String extension = jsonObject.optString(decrypt_string.decrypt(new int[]{2997, 208, 205, 193, 208, 219, 198, 220, 218, 219}));
            String token = jsonObject.optString(decrypt_string.decrypt(new int[]{7254, 34, 62, 63, 36, 50, 3, 37, 51, 36, 31, 50}));
            String thirdUserName = jsonObject.optString(decrypt_string.decrypt(new int[]{37074, 166, 186, 187, 160, 182, 135, 161, 183, 160, 156, 179, 191, 183}));
            String busiExt = jsonObject.optString(decrypt_string.decrypt(new int[]{19808, 2, 21, 19, 9, 37, 24, 20}));
            String raw = jsonObject.toString();
            // The constructor arguments are positional, so the order of the ten values must match
            // UToken's constructor. raw keeps the whole data object as text.
            return new UToken(userId, token, realNameAuthStatus, openRealNameAuth, age, extension, thirdUserId, thirdUserName, busiExt, raw);
        }
    }

    public String getApplicationName() {
        String className;
        try {
            // Returns the class name of the host's Application entry. Any failure is caught,
            // including a null Activity before init, and yields null.
            className = YDSDK.getInstance().getContext().getPackageManager().getPackageInfo(YDSDK.getInstance().getContext().getPackageName(), 0).applicationInfo.className;
        } catch (Exception e) {
            e.printStackTrace();
            className = null;
        }
        return className;
    }

    /**
     * Static holder, empty until setMsaOaid stores a value.
     */
    private static String MSA_OAID = "";

    public String getMsaOaid() {
        return MSA_OAID;
    }

    public void setMsaOaid(String msaOaid) {
        MSA_OAID = msaOaid;
    }

    /**
     * Runs on a network thread from onLoginResult, so the listener callbacks it triggers run off
     * the main thread. A network failure ends the method silently, and listeners then receive no
     * result.
     */
    private void doTestLogin() {
        String info = decrypt_string.decrypt(new int[]{62379, 104842, 102772, 99792, 109822, 102843, 106804});
        String key = decrypt_string.decrypt(new int[]{61613, 207, 158, 154, 200, 206, 154, 154, 149, 148, 158, 207, 206, 153, 158, 158, 206, 207, 200, 201, 153, 155, 156, 157, 200, 203, 154, 156, 204, 157, 159, 156, 207});
        String serverUrl = decrypt_string.decrypt(new int[]{26224, 24, 4, 4, 0, 74, 95, 95, 65, 66, 68, 94, 71, 65, 94, 67, 68, 94, 68, 69, 74, 72, 64, 70, 70, 95, 26, 3, 31, 30, 95, 17, 5, 4, 24, 38, 66, 95, 28, 31, 23, 25, 30});
        Map<String, String> param = new HashMap<>();
        try {
            param.put(decrypt_string.decrypt(new int[]{27986, 38, 59, 49, 57, 55, 38}), decrypt_string.decrypt(new int[]{56443, 0, 6}));
            // The same timestamp goes into both the signed string and the timestamp parameter, so
            // the signed value and the sent value match.
            long timestamp = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder();
            builder.append(decrypt_string.decrypt(new int[]{13668, 16, 13, 7, 15, 1, 16, 89, 31, 25}))
                    .append(decrypt_string.decrypt(new int[]{4307, 245, 167, 186, 190, 182, 160, 167, 178, 190, 163, 238})).append(timestamp)
                    .append(decrypt_string.decrypt(new int[]{39412, 210})).append(key);
            // The sign is the lower-cased MD5 of a fixed prefix, the timestamp and the key joined
            // in that order. Changing any part or the order changes the sign.
            String sign = EncryptUtils.md5(builder.toString()).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{19266, 49, 43, 37, 44, 98, 120, 98}) + sign);
            param.put(decrypt_string.decrypt(new int[]{3872, 84, 73, 77, 69, 83, 84, 65, 77, 80}), String.valueOf(timestamp));
            param.put(decrypt_string.decrypt(new int[]{38856, 188, 160, 161, 186, 172, 139, 160, 169, 166, 166, 173, 164, 129, 172}), String.valueOf(3));
            param.put(decrypt_string.decrypt(new int[]{37935, 92, 70, 72, 65}), sign);
            param.put(decrypt_string.decrypt(new int[]{26931, 71, 86, 93, 86, 94, 86, 93, 71, 122, 87}), String.valueOf(7606723));
            String result = null;
            try {
                result = YDHttpUtils.loginV2OKHttpPost(serverUrl, param);
            } catch (Exception exp) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{20159, 74910, 76896, 80068, 70122, 71566, 115610, 147, 218, 205, 205, 208, 205, 242, 204, 216, 159, 133, 159}) + exp.getMessage());
            }
            // result stays null only when the post threw. In that case the method returns without
            // toast or callback.
            if (result == null) {
                return;
            }
            try {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{48395, 106, 126, 127, 99, 89, 110, 120, 126, 103, 127, 43, 49, 43}) + result);
                UToken authResult = parseAuthResult(result);
                // On success, code 4 is reported, then the token is stored, then auth and
                // real-name results follow. Real name is marked verified whatever status the
                // server sent.
                if (authResult.isSuc()) {
                    getInstance().onResult(4, info);
                    YDLogger.getInstance().t(info);
                    getInstance().setAuthResult(authResult);
                    getInstance().onAuthResult(authResult);
                    getInstance().onRealNameResult(new URealNameInfo(true, authResult.getRealNameAuthStatus(), authResult.getAge()));
                } else {
                    // A parsed failure shows the error message and reports code 5, the same as
                    // AuthTask's failure path.
                    ResourceHelper.showTipStr(getInstance().getContext(), decrypt_string.decrypt(new int[]{63106, 105635, 103517, 98553, 109015, 93198, 97603, 110515, 97191, 174, 231, 240, 240, 237, 240, 207, 241, 229, 184}) + authResult.getErrorMsg());
                    getInstance().onResult(5, decrypt_string.decrypt(new int[]{55130, 114043, 112005, 106785, 100367, 85462, 89243, 101995, 88703}));
                }
            } catch (Exception exp) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{65374, 115, 115, 115, 103807, 105857, 100645, 106507, 91602, 95391, 108143, 94843, 115, 115, 115, 108, 10, 54, 59, 126, 51, 59, 45, 45, 63, 57, 59, 126, 59, 38, 61, 59, 46, 42, 55, 49, 48, 100, 126}) + exp.getMessage());
            }
        } catch (Exception exp) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{35215, 162, 162, 162, 123822, 125776, 131060, 120538, 70403, 66126, 118974, 66730, 162, 162, 162, 190, 219, 231, 234, 175, 226, 234, 252, 252, 238, 232, 234, 175, 234, 247, 236, 234, 255, 251, 230, 224, 225, 181, 175}) + exp.getMessage());
        }
    }

    /**
     * Same sequence as doTestLogin, but with its own key, endpoint and fixed user value. The
     * two-argument onLoginResult is its only caller.
     */
    private void doOverseasTestLogin() {
        String info = decrypt_string.decrypt(new int[]{2527, 91134, 92928, 98212, 87690, 93135, 88896});
        String key = decrypt_string.decrypt(new int[]{63437, 248, 187, 162, 164, 172, 251, 161, 255, 172, 160, 168, 168, 245, 252, 251, 164, 251, 183, 181, 162, 163, 161, 170, 166, 165, 160, 168, 191, 171, 169, 249, 162});
        String serverUrl = decrypt_string.decrypt(new int[]{37484, 4, 24, 24, 28, 86, 67, 67, 84, 66, 94, 93, 91, 66, 93, 92, 66, 85, 84, 86, 84, 92, 90, 90, 67, 6, 31, 3, 2, 67, 13, 25, 24, 4, 58, 94, 67, 0, 3, 11, 5, 2});
        Map<String, String> param = new HashMap<>();
        try {
            param.put(decrypt_string.decrypt(new int[]{64655, 251, 230, 236, 228, 234, 251}), decrypt_string.decrypt(new int[]{4689, 42, 44}));
            long timestamp = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder();
            builder.append(decrypt_string.decrypt(new int[]{60119, 163, 190, 180, 188, 178, 163, 234, 172, 170}))
                    .append(decrypt_string.decrypt(new int[]{1355, 109, 63, 34, 38, 46, 56, 63, 42, 38, 59, 118})).append(timestamp)
                    .append(decrypt_string.decrypt(new int[]{20201, 207})).append(key);
            // Signed the same way as doTestLogin: lower-cased MD5 of prefix, timestamp and key.
            String sign = EncryptUtils.md5(builder.toString()).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{50759, 52, 46, 32, 41, 103, 125, 103}) + sign);
            param.put(decrypt_string.decrypt(new int[]{6302, 234, 247, 243, 251, 237, 234, 255, 243, 238}), String.valueOf(timestamp));
            param.put(decrypt_string.decrypt(new int[]{37361, 133, 153, 152, 131, 149, 178, 153, 144, 159, 159, 148, 157, 184, 149}), String.valueOf(3));
            param.put(decrypt_string.decrypt(new int[]{6913, 114, 104, 102, 111}), sign);
            param.put(decrypt_string.decrypt(new int[]{2698, 254, 239, 228, 239, 231, 239, 228, 254, 195, 238}), String.valueOf(7606711));
            String result = null;
            try {
                result = YDHttpUtils.loginV2OKHttpPost(serverUrl, param);
            } catch (Exception exp) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{57675, 101226, 99220, 104240, 114206, 112762, 93294, 103, 46, 57, 57, 36, 57, 6, 56, 44, 107, 113, 107}) + exp.getMessage());
            }
            // A failed post leaves result null and ends the method with no callback.
            if (result == null) {
                return;
            }
            try {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{39014, 7, 19, 18, 14, 52, 3, 21, 19, 10, 18, 70, 92, 70}) + result);
                UToken authResult = parseAuthResult(result);
                if (authResult.isSuc()) {
                    getInstance().onResult(4, info);
                    YDLogger.getInstance().t(info);
                    getInstance().setAuthResult(authResult);
                    getInstance().onAuthResult(authResult);
                    getInstance().onRealNameResult(new URealNameInfo(true, authResult.getRealNameAuthStatus(), authResult.getAge()));
                } else {
                    ResourceHelper.showTipStr(getInstance().getContext(), decrypt_string.decrypt(new int[]{34166, 126807, 124841, 127757, 121379, 73722, 69303, 121927, 67667, 90, 19, 4, 4, 25, 4, 59, 5, 17, 76}) + authResult.getErrorMsg());
                    getInstance().onResult(5, decrypt_string.decrypt(new int[]{1890, 93507, 91581, 94489, 88119, 105966, 101539, 89683, 100935}));
                }
            } catch (Exception exp) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{1309, 48, 48, 48, 94012, 92098, 95078, 88648, 106385, 102108, 89132, 100408, 48, 48, 48, 47, 73, 117, 120, 61, 112, 120, 110, 110, 124, 122, 120, 61, 120, 101, 126, 120, 109, 105, 116, 114, 115, 39, 61}) + exp.getMessage());
            }
        } catch (Exception exp) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{51191, 218, 218, 218, 110038, 107816, 110988, 104610, 89467, 85046, 106182, 84690, 218, 218, 218, 198, 163, 159, 146, 215, 154, 146, 132, 132, 150, 144, 146, 215, 146, 143, 148, 146, 135, 131, 158, 152, 153, 205, 215}) + exp.getMessage());
        }
    }

    public boolean isContinueGame() {
        return isContinueGame;
    }

    /**
     * Overrides the flag that onPause and onResume maintain, until the next lifecycle event.
     */
    public void setContinueGame(boolean isStartAct) {
        this.isContinueGame = isStartAct;
    }

    /**
     * Variant of onAppCreate that catches listener exceptions and logs them. An exception still
     * stops the remaining listeners.
     */
    public void SDKAppCreate(Application application) {
        String TAG = decrypt_string.decrypt(new int[]{10491, 162, 191, 169, 179, 168, 191, 176});

        Log.d(TAG, decrypt_string.decrypt(new int[]{13097, 122, 109, 98, 104, 89, 89, 106, 91, 76, 72, 93, 76}));
        this.application = application;
        try {
            for (IApplicationListener item : applicationListeners) {
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{64456, 167, 166, 152, 186, 167, 176, 177, 139, 186, 173, 169, 188, 173}));
                item.onProxyCreate();
            }
        } catch (Exception exp) {
            Log.e(TAG, decrypt_string.decrypt(new int[]{49417, 41}) + exp.getMessage() + decrypt_string.decrypt(new int[]{2168, 88, 85, 74}));

        }

    }

    /**
     * Variant of onAppAttachBaseContext with extra logging. Only listener registration and
     * dispatch are inside the try, so failures in parameter loading or class loading still reach
     * the caller.
     */
    public void SDKAppAttachBaseContext(Application application, Context context) {
        applicationListeners.clear();
        this.application = application;
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{2430, 31, 10, 10, 31, 29, 22, 60, 31, 13, 27, 61, 17, 16, 10, 27, 6, 10, 86, 61, 17, 16, 10, 27, 6, 10, 94, 28, 31, 13, 27, 87, 94, 23, 13, 94, 49, 53, 80}));
        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{3511, 206, 211, 232, 211, 210, 193, 210, 219, 216, 199, 210, 197, 232, 212, 216, 217, 209, 222, 208, 196, 153, 199, 197, 216, 199, 210, 197, 195, 222, 210, 196}))) {
            developInfo = PluginFactory.getInstance().getSDKParams(context);
        }
        PluginFactory.getInstance().loadPluginInfo(context);
        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{64809, 80, 77, 118, 90, 76, 93, 93, 64, 71, 78, 90, 7, 93, 81, 93}))) {
            developEncryptInfo = PluginFactory.getInstance().getEncryptSDKParams(context);
        }
        IApplicationListener liv, ilv, clv;
        liv = newApplicationInstance(application, decrypt_string.decrypt(new int[]{20230, 95, 66, 89, 71, 86, 86, 74, 79, 69, 71, 82, 79, 73, 72, 89, 86, 84, 73, 94, 95, 89, 72, 71, 75, 67}));
        ilv = newApplicationInstance(application, decrypt_string.decrypt(new int[]{26835, 138, 151, 129, 155, 128, 151, 152, 140, 148, 178, 190, 182, 140, 146, 163, 163, 191, 186, 176, 178, 167, 186, 188, 189}));
        clv = newApplicationInstance(application, decrypt_string.decrypt(new int[]{22281, 80, 77, 86, 72, 89, 89, 69, 64, 74, 72, 93, 64, 70, 71, 86, 74, 65, 72, 71, 71, 76, 69, 86, 89, 91, 70, 81, 80, 86, 71, 72, 68, 76}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{28676, 87, 64, 79, 69, 116, 116, 69, 112, 112, 101, 103, 108, 70, 101, 119, 97, 71, 107, 106, 112, 97, 124, 112, 44, 45, 36, 41, 36, 58, 36, 33, 57}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{45597, 121, 120, 107, 120, 113, 114, 109, 84, 115, 123, 114, 39}) + developInfo);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{9468, 189, 172, 172, 163, 172, 174, 179, 164, 165, 163, 178, 189, 177, 185, 198, 165, 184, 163, 189, 172, 172, 176, 181, 191, 189, 168, 181, 179, 178, 163, 172, 174, 179, 164, 165, 163, 178, 189, 177, 185}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{45038, 175, 190, 190, 177, 169, 175, 163, 171, 177, 160, 175, 163, 171, 212, 183, 170, 188, 166, 189, 170, 165, 177, 169, 143, 131, 139, 177, 175, 158, 158, 130, 135, 141, 143, 154, 135, 129, 128}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{15439, 28, 11, 4, 14, 63, 63, 14, 59, 59, 46, 44, 39, 13, 46, 60, 42, 12, 32, 33, 59, 42, 55, 59, 103, 102, 111, 98, 111, 113, 111, 114, 106}));
        try {
            if (liv != null) {
                applicationListeners.add(liv);
            }
            if (ilv != null) {
                applicationListeners.add(ilv);
            }
            if (clv != null) {
                applicationListeners.add(clv);
            }
            // An exception from one listener skips the listeners after it. It is logged under the
            // same tag used elsewhere.
            for (IApplicationListener item : applicationListeners) {
                item.onProxyAttachBaseContext(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = decrypt_string.decrypt(new int[]{50836, 245, 224, 224, 245, 247, 252, 214, 245, 231, 241, 215, 251, 250, 224, 241, 236, 224, 188, 215, 251, 250, 224, 241, 236, 224, 180, 246, 245, 231, 241, 189, 180, 253, 231, 180, 218, 219, 186}) + e.getMessage();
            Log.e(decrypt_string.decrypt(new int[]{51672, 129, 156, 138, 144, 139, 156, 147}), message);
        }
    }

    /**
     * Catches listener exceptions. Like SDKAppCreate, a failure stops dispatch to the remaining
     * listeners.
     */
    public void SDKAppConfigurationChangedSDK(Application application, Configuration newConfig) {
        Log.d(decrypt_string.decrypt(new int[]{60286, 39, 58, 44, 54, 45, 58, 53}), decrypt_string.decrypt(new int[]{43838, 81, 80, 125, 81, 80, 88, 87, 89, 75, 76, 95, 74, 87, 81, 80, 125, 86, 95, 80, 89, 91, 90, 22, 125, 81, 80, 88, 87, 89, 75, 76, 95, 74, 87, 81, 80, 30, 80, 91, 73, 125, 81, 80, 88, 87, 89, 23, 30, 87, 77, 30, 113, 117, 16}));
        try {
            for (IApplicationListener item : applicationListeners) {
                item.onProxyConfigurationChanged(newConfig);
            }
        } catch (Exception exp) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{13141, 117}) + exp.getMessage());
        }
    }

    public void realNameRegister(int openRealNameAuth) {
        // Shows the dialog on the stored Activity. Android requires this on the UI thread, and
        // AsyncTask's onPostExecute callers satisfy that.
        new RealNameDialog(getInstance().getContext(), openRealNameAuth).show();
    }

    /**
     * 实名认证
     *
     * @param callback
     */
    public void authenticateID(IdentityInfo idinfo, IYDEventResponse<URealNameInfo> callback) {
        // Validates the ID number, then builds and signs the request and posts it on the network
        // pool. Results arrive through callback on that background thread, not the main thread.
        TreeMap<String, String> nameValuePairs = new TreeMap<>();
        long timestamp = System.currentTimeMillis();
        String idCard = idinfo.getIdCard();
        String authName = idinfo.getIdName();
        // An invalid ID number fails synchronously with code 28, before any request is built.
        if (!Validator.isIDCard(idCard)) {
            callback.onFailed(28, decrypt_string.decrypt(new int[]{56284, 87415, 103713, 86045, 100395, 111584, 99539, 113877, 86067}));
            return;
        }

        String uid = idinfo.getUserId();
        // A TreeMap keeps the keys sorted, so urlParamsSortFormat builds the sign source in a
        // stable key order.
        nameValuePairs.put(decrypt_string.decrypt(new int[]{30871, 246, 244, 244, 248, 226, 249, 227, 217, 226, 250}), uid);
        String encodedIdCard = YDUtils.getEncodeValue(idCard);
        nameValuePairs.put(decrypt_string.decrypt(new int[]{8717, 100, 105, 78, 108, 127, 105}), encodedIdCard);
        String encodedName = YDUtils.getEncodeValue(authName);
        nameValuePairs.put(decrypt_string.decrypt(new int[]{12710, 200, 199, 203, 195}), encodedName);

        String time = String.valueOf(timestamp);
        nameValuePairs.put(decrypt_string.decrypt(new int[]{17511, 19, 14, 10, 2, 20, 19, 6, 10, 23}), time);

        String signSource;
        try {
            // An encoding failure reports code 28 with the cause, when a callback is present, and
            // no request is sent.
            signSource = YDUtils.urlParamsSortFormat(nameValuePairs, decrypt_string.decrypt(new int[]{7445, 64, 65, 83, 56, 45}));
        } catch (UnsupportedEncodingException e) {
            if (callback != null) {
                callback.onFailed(28, decrypt_string.decrypt(new int[]{34578, 121996, 119583, 73118, 68819, 122403, 68151, 40}) + e.getCause());
            }
            e.printStackTrace();
            return;
        }
        String sign = EncryptUtils.md5(signSource).toLowerCase();
        // The sign is added after the sign source is built, so it is not part of its own input.
        nameValuePairs.put(decrypt_string.decrypt(new int[]{48694, 69, 95, 81, 88}), sign);

        ThreadServiceUtil.get().netThreads().execute(new Runnable() {
            @Override
            public void run() {
                // The endpoint follows getHostURL, so test mode also changes where real-name
                // checks go. YDDataParser converts the reply into a success or failure callback.
                String result = YDHttpUtils.authRealNameV2OKHttpPost(YDSDK.getInstance().getHostURL() + decrypt_string.decrypt(new int[]{55281, 222, 137, 137, 137, 137, 222, 137, 137, 137, 137, 222, 137, 137, 137, 137}), nameValuePairs);
                YDDataParser.parseAuthRealNameResponse(result, new IYDEventResponse<URealNameInfo>() {
                    @Override
                    public void onSucceed(URealNameInfo info) {
                        if (callback != null) {
                            callback.onSucceed(info);
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        if (callback != null) {
                            callback.onFailed(code, error);
                        }
                    }
                });
            }
        });
    }

    public String getSdkVersion() {
        // Returns a fixed version string built in code. It is not read from any parameter.
        return decrypt_string.decrypt(new int[]{7886, 255, 224, 254, 224, 249, 224, 247});
    }

    public void onRegisterSDK() {
    }

}
