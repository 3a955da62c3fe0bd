/*
 * Shows the token from an ad's cache entry as a short, centered toast, then sends a request built
 * from that entry and turns the reply into a numeric result for AdEventSender and an optional
 * listener. showTip starts both steps and posts the caller's callback 500 ms later on a shared
 * handler, without waiting for the network. A network error, an empty or unsuccessful reply, or a
 * body that fails to parse reports result 4 and retries once, and the firstRun flag allows only
 * one retry for the whole instance. A parsed reply with the expected key maps to result 1, 2 or 3.
 * setSlotId and setListener should be called before showTip, because the network callbacks read
 * those fields when they run.
 */
package com.bytedance.sdk.openadsdk.core.bridge.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.config.AdCacheEntry;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TipHelper {

    /**
     * One-shot guard shared by all showTip calls on this instance. Only the first failure in the
     * helper's life triggers a retry.
     */
    private final AtomicBoolean firstRun = new AtomicBoolean(true);
    private final AdModel ad;
    private final Context context;
    private Toast toast;
    private Listener listener;
    private String slotId;

    public TipHelper(AdModel ad, Context context) {
        this.ad = ad;
        this.context = context;
    }

    public TipHelper setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * context is not used. The result is true only when the ad has a cache entry that reports
     * itself valid.
     */
    public static boolean canShowTip(AdModel ad, Context context) {
        AdCacheEntry adCache = ad != null ? ad.getCacheEntry() : null;
        return adCache != null && adCache.isValid();
    }

    /**
     * Only the cache statuses 0 and 5 count as supported; a null ad or a missing entry returns
     * false.
     */
    public static boolean isSupportedAd(AdModel ad) {
        if (ad == null) return false;
        AdCacheEntry adCache = ad.getCacheEntry();
        if (adCache == null) return false;
        return adCache.getStatus() == 0
                || adCache.getStatus() == 5;
    }

    /**
     * Always returns true. A null callback is allowed and is simply skipped when the delayed task
     * runs.
     */
    public boolean showTip(final Callback callback) { // 显示提示信息
        final AdCacheEntry adCache = ad != null ? ad.getCacheEntry() : null;
        showToast(adCache);
        requestTip(adCache);
        // 延迟500毫秒执行回调
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onDone();
            }
        }, 500);
        return true;
    }

    /**
     * No toast is shown when the entry is null or its token is empty. The application context
     * keeps the toast from holding a reference to the caller's context.
     */
    private void showToast(AdCacheEntry adCache) {
        if (adCache != null && !TextUtils.isEmpty(adCache.getToken())) {
            final String token = adCache.getToken();
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        toast = Toast.makeText(context.getApplicationContext(), token, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * A throwable from building or sending the request is only printed: it triggers no failure
     * report and no retry.
     */
    private void requestTip(final AdCacheEntry adCache) {
        if (adCache == null) return;
        try {
            JSONObject jo = adCache.toLightJson();
            AppContext.getNetApi().sendRequest(jo, new AdRequestCallbacks.ResultCallback<DownloadResponse>() {
                @Override
                public void onError(int code, String err) {
                    // The failure is reported before the retry. On the second failure firstRun is
                    // already false, so the chain stops after two requests.
                    notifyFailed();
                    requestOnce(adCache);
                }

                @Override
                public void onSuccess(DownloadResponse cb) {
                    if (cb != null && cb.isSuccess() && !TextUtils.isEmpty(cb.getBody())) {
                        try {
                            JSONObject jo = new JSONObject(cb.getBody());
                            // A body that fails to parse is reported as a failure, then retried
                            // once. When the expected key is absent, there is no failure report,
                            // no retry and no listener call.
                            parseResponse(jo);
                        } catch (Throwable th) {
                            notifyFailed();
                            requestOnce(adCache);
                        }
                    } else {
                        notifyFailed();
                        requestOnce(adCache);
                    }
                }
            });
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Reports result 4 with the slot id, then tells the listener through onResult with a fixed
     * string and false.
     */
    private void notifyFailed() {
        AdEventSender.sendTipResult(ad, slotId, 4);
        if (listener != null) {
            listener.onResult(decrypt_string.decrypt(new int[]{65266, 156, 151, 134, 173, 148, 147, 155, 158}), false);
        }
    }

    /**
     * If applyResult throws, the failure is reported, but no retry follows.
     */
    private void parseResponse(JSONObject jo) {
        try {
            if (jo.has(decrypt_string.decrypt(new int[]{4700, 53, 47, 3, 61, 44, 44, 48, 37, 3, 63, 51, 41, 44, 51, 50}))) {
                applyResult(jo);
            }
        } catch (Throwable th) {
            notifyFailed();
        }
    }

    /**
     * optBoolean defaults to false and optString to "" when a key is missing. With status true,
     * the first fixed text sends result 1 and calls onSuccess, the second fixed text sends 2, and
     * any other text sends no event. With status false, result 3 is sent. In every case except the
     * first, the listener receives onResult(text, status).
     */
    private void applyResult(JSONObject jo) {
        boolean status = jo.optBoolean(decrypt_string.decrypt(new int[]{42894, 231, 253, 209, 239, 254, 254, 226, 247, 209, 237, 225, 251, 254, 225, 224}));
        String text = jo.optString(decrypt_string.decrypt(new int[]{2246, 163, 180, 180, 169, 180, 153, 178, 191, 182, 163}));
        String cmpStr = decrypt_string.decrypt(new int[]{8569, 10, 12, 26, 26, 28, 10, 10});
        if (status && cmpStr.equals(text)) {
            AdEventSender.sendTipResult(ad, slotId, 1);
        } else if (status && decrypt_string.decrypt(new int[]{32199, 175, 166, 180, 152, 166, 183, 183, 171, 174, 162, 163}).equals(text)) {
            AdEventSender.sendTipResult(ad, slotId, 2);
        } else if (!status) {
            AdEventSender.sendTipResult(ad, slotId, 3);
        }
        if (listener != null) {
            if (status && cmpStr.equals(text)) {
                listener.onSuccess();
            } else {
                listener.onResult(text, status);
            }
        }
    }

    /**
     * getAndSet(false) returns true only on the first call, so at most one retry runs, even when
     * failures arrive from different threads.
     */
    private void requestOnce(AdCacheEntry adCache) { // 失败后只重试一次
        if (firstRun.getAndSet(false)) {
            requestTip(adCache);
        }
    }

    /**
     * onSuccess is called only for result 1. Every other outcome, failures included, goes to
     * onResult.
     */
    public interface Listener {
        void onSuccess();
        void onResult(String tip, boolean success);
    }

    public interface Callback {
        void onDone();
    }
}
