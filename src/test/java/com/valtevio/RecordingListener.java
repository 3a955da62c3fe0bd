/*
 * Collects SDK callbacks into two thread-safe lists a test can inspect: onResult calls become
 * "code:msg" strings, and every other callback becomes an event name, with login and switch data
 * appended after a colon.
 */
package com.valtevio;

import com.valtevio.rhsdk.IYDActivitySDKListener;
import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test listener: records the SDK's callbacks as "code:msg" and event names. */
public class RecordingListener implements IYDActivitySDKListener {
    public final List<String> results = new CopyOnWriteArrayList<>();
    public final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * The prefix includes the colon, so hasCode(1) finds "1:ok" but not "10:paid", and hasCode(-1)
     * matches "-1:".
     */
    public boolean hasCode(int code) {
        for (String r : results) {
            if (r.startsWith(code + ":")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text after the first colon of the earliest matching entry, so colons inside msg
     * survive; a null msg was stored as the text "null".
     */
    public String message(int code) {
        for (String r : results) {
            if (r.startsWith(code + ":")) {
                return r.substring(r.indexOf(':') + 1);
            }
        }
        return null;
    }

    @Override
    public void onLoginResult(String data) {
        events.add("login:" + data);
    }

    @Override
    public void onSwitchAccount() {
        events.add("switchAccount");
    }

    @Override
    public void onSwitchAccount(String data) {
        events.add("switchAccount:" + data);
    }

    @Override
    public void onLogout() {
        events.add("logout");
    }

    @Override
    public void onSureQuitResult() {
        events.add("sureQuit");
    }

    @Override
    public void onCancelQuitResult() {
        events.add("cancelQuit");
    }

    /**
     * The token and the real-name info are dropped; only the fact that the callback arrived is
     * kept.
     */
    @Override
    public void onAuthResult(UToken token) {
        events.add("auth");
    }

    @Override
    public void onRealNameResult(URealNameInfo info) {
        events.add("realName");
    }

    @Override
    public void onResult(int code, String msg) {
        results.add(code + ":" + msg);
    }
}
