/*
 * Decides from the ad's page-limit record whether a click should fetch a deep link, and shows a
 * centered toast while the request runs. handleClick chooses between two requests. One is
 * checkClickState's mode-1 request, whose response goes to BridgeLoader.injectAd. The other is a
 * mode-2 request with a timeout, whose returned URL openUrl launches as an Activity. Both report
 * failures through RequestCallback. The record's level is set to 1 after a successful launch and
 * to 0 on failure, and the caller's ActionCallback hears the outcome. The toast field is shared by
 * the request path and the main-thread tasks that replace or cancel it.
 */
package com.bytedance.sdk.openadsdk.core.bridge.toast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.EventRecord;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.report.ReportQueue;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.VideoAdChecker;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 请求并打开深度链接，请求期间显示提示
 */
public class DeepLinkHandler {
    /**
     * A single switch shared by all instances. It is volatile, so a write on one thread is seen by
     * reads on other threads.
     */
    private static volatile boolean enabled = false;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DeepLinkHandler.enabled = enabled;
    }

    final private Context context;

    final AdModel ad;

    /**
     * When false, a count-1 record never starts a request, and handleClick returns false for it.
     */
    boolean autoOpen;

    /**
     * The current prompt. showToast replaces and shows it on the main thread, and the request
     * callbacks and openUrl cancel it.
     */
    Toast toast;

    /**
     * The report tag for video ads in openUrl. It is also passed to BridgeLoader.injectAd.
     */
    String tag;

    private int adType;

    /**
     * The page-limit record, cached on the first handleClick call.
     */
    private EventRecord adInfo;

    public DeepLinkHandler(AdModel ad, Context context) {
        this.ad = ad;
        this.context = context;
    }

    public DeepLinkHandler setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DeepLinkHandler setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public DeepLinkHandler setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
        return this;
    }

    public interface ActionCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Returns true when a request was started, or for count 1 when the tag is empty. Count 1 calls
     * checkClickState only when autoOpen is set and the tag is non-empty, and returns true only if
     * that started a request. Count 2 follows checkClickState: 0 gives false, 2 gives true, and 1
     * falls back to a 2000 ms mode-2 request if the record has a title. Any other count returns
     * false.
     */
    public boolean handleClick(ActionCallback callback) {
        if (adInfo == null) adInfo = this.ad != null ? this.ad.getPageLimit() : null;
        if (adInfo == null)
            return false;

        switch (adInfo.getCount()) {
            case 1:
                return this.autoOpen && (TextUtils.isEmpty(adInfo.getTag()) || checkClickState(callback) == 2);
            case 2: {
                int state = checkClickState(callback);
                if (state == 0) {
                    return false;
                } else if (state == 2) {
                    return true;
                }
                if (TextUtils.isEmpty(adInfo.getTitle()))
                    return false;
                requestDeepLinkWithTimeout(callback, adInfo, 2000L);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 when nothing can be requested: no ad, no record, or an empty author. Returns 1
     * when the mode-1 request does not apply: the record type is not 1, or BridgeLoader does not
     * report an old version. Returns 2 after starting that request. The record is read from the ad
     * again rather than taken from the cached adInfo.
     */
    private int checkClickState(ActionCallback callback) {
        if (this.ad == null)
            return 0;

        final EventRecord info = this.ad.getPageLimit();
        if (info == null)
            return 0;

        if (info.getType() != 1)
            return 1;

        if (!BridgeLoader.getInstance().isVersionOld()) {
            return 1;
        }
        if (TextUtils.isEmpty(info.getAuthor()))
            return 0;

        requestDeepLink(callback, info);
        return 2;
    }

    /**
     * A mode-1 request with a fixed 2000 ms timeout. The overridden onSuccess passes two response
     * fields to BridgeLoader.injectAd instead of opening a URL, and an empty first field goes
     * through onError with code 605.
     */
    private void requestDeepLink(ActionCallback callback, EventRecord info) {
        showToast();
        RequestCallback requestCallback = new RequestCallback(callback, info, toast) {
            @Override
            public void onSuccess(JSONObject data) {
                String launchData = data.optString(decrypt_string.decrypt(new int[]{50051, 246, 240, 230, 241, 205, 226, 238, 230}));
                String launchExtra = data.optString(decrypt_string.decrypt(new int[]{7558, 246, 231, 242, 238}));
                if (TextUtils.isEmpty(launchData)) {
                    onError(605, decrypt_string.decrypt(new int[]{50057, 169, 252, 250, 236, 251, 199, 232, 228, 236, 169, 230, 251, 169, 249, 232, 253, 225, 169, 224, 250, 169, 231, 252, 229, 229, 168}));
                } else {
                    if (DeepLinkHandler.this.toast != null) {
                        DeepLinkHandler.this.toast.cancel();
                    }
                    BridgeLoader.getInstance().injectAd(ad, launchData, launchExtra, callback, tag, autoOpen);
                }
            }
        };
        AppContext.getApi().requestDeepLink(info, ad.getAdId(), ad.getExtra(), requestCallback, 1, 2000L);
    }

    /**
     * A mode-2 request. The base RequestCallback opens the returned URL, or fails with code 605
     * when the URL is empty.
     */
    private void requestDeepLinkWithTimeout(ActionCallback callback, EventRecord info, long timeout) {
        showToast();
        RequestCallback requestCallback = new RequestCallback(callback, info, toast);
        AppContext.getApi().requestDeepLink(
                info,
                ad.getAdId(),
                ad.getExtra(),
                requestCallback,
                2,
                timeout
        );
    }

    /**
     * Every failure path sets level 0, cancels the handler's current toast and calls
     * onFailure once. The caller's callback may be null.
     */
    public class RequestCallback implements AdRequestCallbacks.ResultCallback<JSONObject> {
        private final ActionCallback callback;
        private final EventRecord info;
        private final Toast toast;

        RequestCallback(ActionCallback callback, EventRecord info, Toast toast) {
            this.callback = callback;
            this.info = info;
            this.toast = toast;
        }

        @Override
        public void onError(int code, String message) {
            String logMsg = decrypt_string.decrypt(new int[]{11959, 208, 210, 195, 224, 210, 212, 223, 214, 195, 251, 222, 217, 220, 151, 209, 214, 222, 219, 210, 211, 141}) + code + decrypt_string.decrypt(new int[]{63935, 147, 159}) + message;
            LogUtils.warn(decrypt_string.decrypt(new int[]{963, 148, 166, 160, 171, 162, 183, 128, 175, 170, 160, 168, 139, 162, 173, 167, 175, 166, 177}), logMsg);
            // Level 0 marks the record as failed; openUrl sets it to 1 after a successful launch.
            info.setLevel(0);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // This reads the handler's field rather than this.toast, which was captured
                    // before showToast's main-thread task may have created the new toast.
                    if (DeepLinkHandler.this.toast != null) {
                        DeepLinkHandler.this.toast.cancel();
                    }
                }
            });
            if (this.callback != null) {
                this.callback.onFailure();
            }
        }

        @Override
        public void onSuccess(JSONObject data) {
            String url = data.optString(decrypt_string.decrypt(new int[]{31687, 180, 164, 175, 162, 170, 162}));
            if (!TextUtils.isEmpty(url)) {
                openUrl(url, info, this.callback);
            } else {
                String errorMsg = decrypt_string.decrypt(new int[]{886,86,5,21,30,19,27,19,86,31,5,86,24,3,26,26,87});
                onError(605, errorMsg);
            }
        }
    }

    /**
     * The work is posted to the main thread. The previous toast is cancelled before the new one
     * replaces it in the field, and any error is logged rather than thrown.
     */
    private void showToast() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(context, decrypt_string.decrypt(new int[]{44929,130290,127879,74354,73965,127023,122976,175,175,175}), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Throwable e) {
                    LogUtils.error(decrypt_string.decrypt(new int[]{57514,222,197,203,217,222,138,207,216,216,197,216,144}) + e.getMessage());
                }
            }
        });
    }

    /**
     * Cancels the prompt, then starts an Activity for the URL in a new task. On launch, the
     * record's level becomes 1, two events are sent, the ad is submitted to ReportQueue and the
     * caller is told of success. On failure, the level becomes 0 and onFailure is called.
     */
    private void openUrl(String url, EventRecord info, ActionCallback callback) {
        if (toast != null) {
            toast.cancel();
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{13007,174,161,171,189,160,166,171,225,166,161,187,170,161,187,225,174,172,187,166,160,161,225,153,134,138,152}));
        intent.setData(uri);
        // NEW_TASK is required when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Video ads report under the handler's tag and other ads under the action name for adType.
        // The tag is chosen once, so both reports and the queue submission use the same one.
        String tags = VideoAdChecker.isVideoAd(ad) ? this.tag : AppUtils.getActionName(adType);

        ActivityUtils.startActivity(context, intent, new ActivityUtils.StartCallback() {
            @Override
            public void onSuccess() {
                info.setLevel(1);
                AdEventSender.sendTaggedReport(ad, tags,
                        decrypt_string.decrypt(new int[]{57933, 41, 40, 40, 61, 33, 36, 35, 38, 18, 62, 56, 46, 46, 40, 62, 62, 18, 63, 40, 44, 33, 57, 36, 32, 40}));
                AdEventSender.reportWithDeviceInfo(ad, tags,
                        decrypt_string.decrypt(new int[]{36852,155,132,145,154,171,129,134,152,171,149,132,132}), null);
                ReportQueue.getInstance().submit(ad, tags, false);

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                info.setLevel(0);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
