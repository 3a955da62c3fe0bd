/*
 * Runs the QR-code OAuth flow behind IDiffDevOAuth with at most one request in flight. auth
 * validates appId and scope, creates a main-looper Handler on first use and registers the caller's
 * listener. It starts a d task only when none is stored; a call while one is pending just adds its
 * listener and returns true. The task reports to the private b instance e, which forwards events
 * to every listener in c and clears d when the flow finishes. stopAuth cancels through d.a and
 * clears d, and detach empties c before stopping.
 */
package com.tencent.mm.opensdk.diffdev.a;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

public final class a implements IDiffDevOAuth {

    // 主线程Handler, 用于把扫码回调投递到主线程
    Handler handler = null;
    /**
     * Registered listeners; addListener skips duplicates, and b iterates over a copy of this list.
     */
    List<OAuthListener> c = new ArrayList<OAuthListener>();
    /**
     * Request in flight, or null when idle; set by auth and cleared by stopAuth and by
     * b.onAuthFinish.
     */
    d d;

    /**
     * Handed to each d instead of the caller's listener, so one request's events reach every
     * listener in c.
     */
    private OAuthListener e = new b(this);

    @Override
    public boolean auth(String appId, String scope, String noncestr, String timestamp, String signature, OAuthListener listener) {
        Log.i(decrypt_string.decrypt(new int[]{22971, 246, 210, 216, 201, 212, 246, 200, 220, 149, 232, 255, 240, 149, 255, 210, 221, 221, 255, 222, 205, 244, 250, 206, 207, 211}), decrypt_string.decrypt(new int[]{40909, 190, 185, 172, 191, 185, 237, 172, 184, 185, 165, 225, 237, 172, 189, 189, 132, 169, 237, 240, 237}) + appId);
        String TAG = decrypt_string.decrypt(new int[]{22971, 246, 210, 216, 201, 212, 246, 200, 220, 149, 232, 255, 240, 149, 255, 210, 221, 221, 255, 222, 205, 244, 250, 206, 207, 211});
        // A null or empty appId or scope fails before the listener is registered or any task is
        // started.
        if (appId == null || appId.length() <= 0 || scope == null || scope.length() <= 0) {
            Log.d(TAG, String.format(decrypt_string.decrypt(new int[]{63148, 205, 217, 216, 196, 140, 202, 205, 197, 192, 128, 140, 197, 194, 218, 205, 192, 197, 200, 140, 205, 222, 203, 217, 193, 201, 194, 216, 128, 140, 205, 220, 220, 229, 200, 140, 145, 140, 137, 223, 128, 140, 223, 207, 195, 220, 201, 140, 145, 140, 137, 223}), new Object[]{appId, scope}));
            return false;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        this.addListener(listener);
        if (d != null) {
            Log.d(TAG, decrypt_string.decrypt(new int[]{29078, 247, 227, 226, 254, 186, 182, 247, 250, 228, 243, 247, 242, 239, 182, 228, 227, 248, 248, 255, 248, 241, 186, 182, 248, 249, 182, 248, 243, 243, 242, 182, 226, 249, 182, 229, 226, 247, 228, 226, 182, 247, 227, 226, 254, 182, 247, 241, 247, 255, 248}));
            return true;
        }
        d = new d(appId, scope, noncestr, timestamp, signature, e);
        // From Honeycomb on, the thread pool executor lets the request run in parallel instead of
        // queuing behind other AsyncTasks on the default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            d.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            d.execute(new Void[0]);
        }
        return true;
    }

    @Override
    public void detach() {
        Log.i(decrypt_string.decrypt(new int[]{2305, 76, 104, 98, 115, 110, 76, 114, 102, 47, 82, 69, 74, 47, 69, 104, 103, 103, 69, 100, 119, 78, 64, 116, 117, 105}), decrypt_string.decrypt(new int[]{42498, 102, 103, 118, 99, 97, 106}));
        this.c.clear();
        this.stopAuth();
    }

    @Override
    public void removeAllListeners() {
        this.c.clear();
    }

    @Override
    public void addListener(OAuthListener listener) {
        if (!c.contains(listener)) {
            c.add(listener);
        }
    }

    @Override
    public void removeListener(OAuthListener listener) {
        c.remove(listener);
    }

    @Override
    public boolean stopAuth() {
        String TAG = decrypt_string.decrypt(new int[]{4638, 83, 119, 125, 108, 113, 83, 109, 121, 48, 77, 90, 85, 48, 90, 119, 120, 120, 90, 123, 104, 81, 95, 107, 106, 118});
        Log.i(TAG, decrypt_string.decrypt(new int[]{47856, 131, 132, 159, 128, 177, 133, 132, 152}));
        boolean result;
        try {
            // Having no stored request counts as success; otherwise the result is the cancel
            // outcome that d.a reports.
            result = d == null ? true : d.a();
        } catch (Exception e) {
            Log.w(TAG, decrypt_string.decrypt(new int[]{52241, 98, 101, 126, 97, 80, 100, 101, 121, 49, 119, 112, 120, 125, 61, 49, 116, 105, 49, 44, 49}) + e.getMessage());
            result = false;
        }
        // Cleared even when cancelling threw, so the next auth starts a fresh request.
        d = null;
        return result;
    }
}
