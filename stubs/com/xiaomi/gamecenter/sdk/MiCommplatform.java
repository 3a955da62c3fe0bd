package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.anti.AntiCheckManager;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.onetrack.OneTrack;

import java.util.UUID;

/**
 * Stand-in for the Xiaomi game-center SDK's sign-in and pay service (the service and its app are not
 * here). Login answers 0 with an account it makes, once the user has agreed to its terms (else
 * -102), unless a test's own call to {@link #setNextLoginCode(int)} sets the answer of the next login. Pay answers unpaid (-18004, cancelled) unless a test's own call to
 * {@link #setNextPayCode(int)} sets the answer of the next payment. Exit answers with the code set by
 * {@link #setExitCode(int)}, 10001 (exit confirmed) when none is set.
 * It starts the analytics (OneTrack) once the terms are agreed, and after a login
 * the anti-addiction check once the game center service answers the bind.
 */
public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAILED = -102;
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = -18004;
    public static final int EXIT_CONFIRMED = 10001;
    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private boolean userAgreed;
    private int accounts;
    private MiAccountInfo account;
    private Integer nextLoginCode;
    private Integer nextPayCode;
    private int exitCode = EXIT_CONFIRMED;
    private MiBuyInfo lastBuyInfo;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** Once the user agrees to the terms the SDK starts its analytics (OneTrack). */
    public void onUserAgreed(Activity activity) {
        userAgreed = true;
        OneTrack.init(activity);
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    /** A test's own call: the answer (a failure code) for the next login only. */
    public void setNextLoginCode(int code) {
        nextLoginCode = code;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (nextLoginCode != null) {
            int code = nextLoginCode;
            nextLoginCode = null;
            Log.d(TAG, "login answered " + code);
            listener.finishLoginProcess(code, null);
            return;
        }
        if (!userAgreed) {
            Log.d(TAG, "login refused: terms not agreed");
            listener.finishLoginProcess(LOGIN_FAILED, null);
            return;
        }
        if (account == null) {
            accounts++;
            account = new MiAccountInfo(String.valueOf(1000000 + accounts), UUID.randomUUID().toString(),
                    "player" + accounts);
        }
        Log.d(TAG, "login " + account.getUid());
        listener.finishLoginProcess(LOGIN_SUCCESS, account);
        startAntiCheck(activity);
    }

    /** After a login the SDK starts the anti-addiction check once the game center service answers. */
    private void startAntiCheck(Activity activity) {
        OneTrack.init(activity);
        AntiCheckManager.getInstance().init(activity);
        SDKConnection.connect(activity, () -> AntiCheckManager.getInstance().start());
    }

    /** A test's own call: the answer (0 = paid) for the next payment only. */
    public void setNextPayCode(int code) {
        nextPayCode = code;
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        int code = nextPayCode != null ? nextPayCode : PAY_CANCEL;
        nextPayCode = null;
        Log.d(TAG, "pay " + buyInfo.getCpOrderId() + ": " + code);
        listener.finishPayProcess(code);
    }

    public MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    public void setExitCode(int code) {
        exitCode = code;
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.d(TAG, "exit: " + exitCode);
        listener.onExit(exitCode);
    }
}
