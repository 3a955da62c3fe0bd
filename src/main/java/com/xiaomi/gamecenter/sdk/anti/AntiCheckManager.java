/*
 * Runs a repeating check, on its own background thread, of whether the game center service still
 * reports the current user as not exempt. start() queries the service once, copies the returned
 * user and game details into MiAntiSDK and, on a true result, marks the manager started and queues
 * a check five minutes out. Each check repeats the query and requeues itself while the query stays
 * true. Once the query turns false, the check sets two flags and releases and restarts MiAntiSDK
 * for the host package instead of requeuing. checkNow() queues an immediate check, stop() drops
 * queued ones, and init() must supply a context before the service answers.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.anti.bean.GameInfo;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiCheckManager implements Handler.Callback {
    /**
     * Each method first hands its arguments to PatchProxy.proxy with this field. When the result
     * reports isSupported, the method returns at once, with proxy.result for the boolean methods,
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int CHECK_WHAT = 1;
    /**
     * 5 * 60 * 1000 = 300000, used as a Handler delay in milliseconds, so checks run five minutes
     * apart.
     */
    public static final int CHECK_INTERVAL = 5 * 60 * 1000;
    /**
     * Built eagerly when the class loads, so the background thread starts then, before init() or
     * start() is called.
     */
    private static final AntiCheckManager INSTANCE = new AntiCheckManager();
    private Context context;
    /**
     * Written by start() on the caller's thread and read by handleMessage on the handler thread.
     * The shown code sets it only to true and never resets it.
     */
    private boolean started = false;
    private UserInfo userInfo;

    private GameInfo gameInfo;
    /**
     * Field initializers run before the constructor body, so the thread already exists when the
     * constructor starts it.
     */
    private HandlerThread thread = new HandlerThread(getClass().getSimpleName());
    private Handler handler;

    private AntiCheckManager() {
        thread.start();
        // Binds the handler to the thread's looper with this as callback, so every queued check
        // runs handleMessage on the background thread.
        handler = new Handler(thread.getLooper(), this);
    }

    public static AntiCheckManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 361, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // Keeps the application context rather than the caller's, so a long-lived singleton does
        // not pin an Activity. A null argument throws here.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 362, new Class[]{Message.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        switch (msg.what) {
            case CHECK_WHAT: {
                // Before start() has succeeded, a check falls through to the break and returns
                // false without requeuing, so the loop does not run.
                if (started) {
                    boolean oldStatus = queryAntiStatus();
                    // Because started is true here, equality means the query returned true. For
                    // example, true == true requeues in five minutes, while true != false takes
                    // the restart branch.
                    if (oldStatus == started) {
                        scheduleNextCheck();
                    } else {
                        Logger.e(decrypt_string.decrypt(new int[]{46533, 136, 172, 132, 171, 177, 172, 150, 129, 142}), decrypt_string.decrypt(new int[]{12018, 129, 151, 128, 132, 155, 145, 151, 210, 147, 156, 134, 155, 210, 129, 134, 147, 134, 151, 210, 145, 154, 147, 156, 149, 151, 150, 222, 210, 129, 150, 153, 210, 145, 157, 156, 134, 155, 156, 135, 151}));
                        // This branch returns without scheduling, so the loop ends here until
                        // start() or checkNow() queues another check.
                        MiAntiConstants.SHOULD_CHECK_RENEWAL_METHOD = true;
                        HeartBeatTimeReporter.isInterrupt = true;
                        // Needs the context from init(); without it, getPackageName() throws on
                        // the handler thread.
                        MiAntiSDK.release(context.getPackageName());
                        MiAntiSDK.start(context.getPackageName());
                        return true;
                    }
                }
            }
            break;
            default: {
                // Any message other than CHECK_WHAT is only logged, and false is returned.
                Logger.e(decrypt_string.decrypt(new int[]{46533, 136, 172, 132, 171, 177, 172, 150, 129, 142}), decrypt_string.decrypt(new int[]{46483, 230, 253, 248, 253, 252, 228, 253, 179, 242, 253, 231, 250, 179, 255, 252, 252, 227, 246, 225, 179, 254, 224, 244, 179, 169, 179}) + msg);
                break;
            }
        }

        return false;
    }

    private void scheduleNextCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 366, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // A check already waiting goes on with the loop, so a second chain is not started.
        if (handler.hasMessages(CHECK_WHAT)) {
            return;
        }
        // A check being handled has already left the queue, so this normally requeues. If
        // checkNow() added an extra message beside a delayed one, the later run finds the pending
        // one and skips, and the two chains merge into one.
        scheduleCheck(CHECK_INTERVAL);
    }

    private void scheduleCheck(int delayTime) {
        if (PatchProxy.proxy(new Object[]{delayTime}, this, changeQuickRedirect, false, 367, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }

        Logger.d(decrypt_string.decrypt(new int[]{53849, 20, 48, 24, 55, 45, 48, 10, 29, 18}), decrypt_string.decrypt(new int[]{28874, 166, 165, 165, 186, 234, 171, 164, 190, 163, 234, 167, 175, 185, 185, 171, 173, 175, 234, 174, 175, 166, 171, 179, 175, 174, 234}) + delayTime);

        // A delay of 0 runs the check as soon as the looper is free.
        handler.sendEmptyMessageDelayed(CHECK_WHAT, delayTime);
    }

    /**
     * 从游戏中心获取数据
     */
    private boolean queryAntiStatus() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 368, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // Stays false when the service is null, the string is empty, any of the three objects is
        // missing, or an exception is caught.
        boolean renewal = false;

        try {
            IGameCenterSDK iGameCenterSDK = SDKConnection.getGameCenterSDK(true);
            if (iGameCenterSDK != null) {
                String antiInfo = iGameCenterSDK.userAntiInfo();
                if (!TextUtils.isEmpty(antiInfo)) {
                    JSONObject object = new JSONObject(antiInfo);
                    JSONObject userInfo = object.optJSONObject(decrypt_string.decrypt(new int[]{29793, 20, 18, 4, 19, 40, 15, 7, 14}));
                    JSONObject originUserInfo = object.optJSONObject(decrypt_string.decrypt(new int[]{50552, 28, 29, 14, 17, 27, 29, 49, 22, 30, 23}));
                    JSONObject gameInfo = object.optJSONObject(decrypt_string.decrypt(new int[]{64757, 146, 148, 152, 144, 188, 155, 147, 154}));
                    // All three objects are required. Otherwise the cached userInfo and gameInfo
                    // keep their earlier values and MiAntiSDK is not updated.
                    if (userInfo != null && originUserInfo != null && gameInfo != null) {
                        // optString yields an empty string for a missing key and optBoolean yields
                        // false, so absent fields do not throw.
                        String uuid = userInfo.optString(decrypt_string.decrypt(new int[]{70, 32, 51, 47, 34}));
                        String instanceId = userInfo.optString(decrypt_string.decrypt(new int[]{13136, 63, 32, 53, 62, 25, 52}));
                        String sessionId = userInfo.optString(decrypt_string.decrypt(new int[]{27371, 132, 155, 142, 133, 184, 142, 152, 152, 130, 132, 133}));
                        this.userInfo = new UserInfo(uuid, instanceId, sessionId);

                        this.userInfo.setExtra(userInfo.optString(decrypt_string.decrypt(new int[]{21576, 56, 33})));
                        this.userInfo.setCheckFlag(userInfo.optBoolean(decrypt_string.decrypt(new int[]{48512, 233, 243, 193, 228, 245, 236, 244})));
                        this.userInfo.setStatusFlag(userInfo.optBoolean(decrypt_string.decrypt(new int[]{13018, 179, 169, 140, 179, 169, 179, 174, 181, 168})));

                        String packageName = gameInfo.optString(decrypt_string.decrypt(new int[]{63257, 120, 105, 105, 80, 125}));

                        // Stores the package name the service reports alongside the host package
                        // from the context, which init() must have set.
                        this.gameInfo = new GameInfo(packageName, context.getPackageName(), gameInfo.optBoolean(decrypt_string.decrypt(new int[]{8989, 116, 110, 91, 114, 111, 126, 120, 79, 120, 124, 113, 83, 124, 112, 120})), gameInfo.optBoolean(decrypt_string.decrypt(new int[]{46941, 52, 46, 14, 52, 51, 58, 49, 56, 14, 25, 22})));

                        MiAntiSDK.setGameInfo(this.gameInfo);
                        MiAntiSDK.setUserInfo(this.userInfo);
                        MiAntiSDK.setMode(this.gameInfo.getMode());
                        // The result is true for any user that UserInfo does not mark exempt.
                        renewal = !this.userInfo.isExempt();
                    }
                }
            }
        } catch (RemoteException | JSONException e) {
            // Only the remote call or the top-level JSON parse can throw. Nothing has been
            // assigned by then, so the cached state is unchanged and false is returned.
            Logger.e(decrypt_string.decrypt(new int[]{37368, 181, 145, 185, 150, 140, 145, 171, 188, 179}), decrypt_string.decrypt(new int[]{13152, 3, 8, 5, 3, 11, 64, 21, 19, 5, 18, 64, 1, 14, 20, 9, 64, 19, 20, 1, 20, 5, 64, 6, 1, 9, 12, 5, 4, 64, 90, 64}) + Logger.getStackTraceString(e));
        }
        return renewal;
    }

    /**
     * 开始检测
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 363, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Runs on the caller's thread, including the remote service call, rather than on the
        // handler thread.
        boolean isAuthed = queryAntiStatus();
        Logger.d(decrypt_string.decrypt(new int[]{38566, 235, 207, 231, 200, 210, 207, 245, 226, 237}), decrypt_string.decrypt(new int[]{2843, 114, 117, 114, 111, 59, 122, 117, 111, 114, 59, 104, 111, 122, 111, 126, 59, 33, 59}) + isAuthed);
        // A false result leaves started false and schedules nothing. A successful call queues a
        // check unless one is already waiting.
        if (isAuthed) {
            started = true;
            scheduleNextCheck();
        }
    }

    /**
     * 立即进行一次检测
     */
    public void checkNow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 364, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Skips the hasMessages guard, so it always adds a message. While started is false,
        // handleMessage ignores that message.
        scheduleCheck(0);
    }

    /**
     * 停止检测循环
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 365, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Logger.d(decrypt_string.decrypt(new int[]{12695, 218, 254, 214, 249, 227, 254, 196, 211, 220}), decrypt_string.decrypt(new int[]{32256, 115, 116, 111, 112, 32, 108, 111, 111, 112, 32, 97, 110, 116, 105, 32, 109, 101, 115, 115, 97, 103, 101}));
        // Removes only queued checks; a check already running can still requeue itself. Because
        // started stays true, a later checkNow() resumes the loop.
        handler.removeMessages(CHECK_WHAT);
    }
}
