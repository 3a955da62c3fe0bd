/*
 * Decides whether an ad click is handled, based on a count taken from the ad model. The count is
 * read at construction and again after every track call, and handleResponse or setCount can
 * overwrite it in between. track delegates to runChecks, which skips counts below 2, builds report
 * parameters and passes them to AdReporter.handleClick. A zero result code then posts the click
 * callback to the main thread and runs the event trackers held by the shared ComponentManager. The
 * static helpers refresh the tracker registered in a ComponentManager and recognise the count
 * codes 101 to 103.
 */
package com.bytedance.sdk.openadsdk.core.bridge.toast;

import com.bytedance.sdk.openadsdk.core.click.guard.BaseClickGuard;
import android.content.Context;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.clickguard.ComponentManager;
import com.bytedance.sdk.openadsdk.core.clickguard.event.BaseClickEvent;
import com.bytedance.sdk.openadsdk.core.clickguard.event.ClickEventReporter;
import com.bytedance.sdk.openadsdk.core.click.intercept.AdClickHandler;
import com.bytedance.sdk.openadsdk.core.click.intercept.RewardContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.shouldReport;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 计数跟踪器
 */
public class CountingTracker extends BaseClickGuard {

    /**
     * The count the checks act on. It is -1 when there is no ad model and is reset from the model
     * after every track call, so a value set by handleResponse or setCount lasts only until the
     * next track.
     */
    private int count;
    private ComponentManager registry;
    private String sessionId;

    public CountingTracker() {
    }

    /**
     * The count is read immediately, so a tracker built with a null ad model starts at -1 and
     * rejects clicks until a count of at least 2 is set.
     */
    public CountingTracker(AdModel templateInfo, Context context, ComponentManager registry) {
        this.templateInfo = templateInfo;
        this.context = context;
        this.registry = registry;
        loadCount();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The count comes from one integer field of the response data and defaults to -1 when the
     * field is absent. Any exception, such as null data, leaves the previous count unchanged.
     */
    public void handleResponse(shouldReport clickEvent) {
        try {
            JSONObject dataJson = clickEvent.getData();
            String keyData = decrypt_string.decrypt(new int[]{3590, 106, 111, 112, 99, 89, 117, 103, 103, 117, 89, 118, 103, 116, 103, 107, 89, 111, 104, 114, 99, 116, 103, 101, 114, 111, 105, 104, 89, 114, 127, 118, 99});
            int countResponse = dataJson.optInt(keyData, -1);
            String logTag = decrypt_string.decrypt(new int[]{15085, 138, 129, 158, 140, 158});
            String logValue = decrypt_string.decrypt(new int[]{36764, 240, 239, 245, 232, 166, 188}) + countResponse;
            LogUtils.info(logTag, logValue);
            this.count = countResponse;
            LogUtils.debug(decrypt_string.decrypt(new int[]{60523, 39, 2, 29, 14, 56, 10, 10, 24, 35, 94, 40, 7, 2, 8, 0, 35, 10, 5, 15, 7, 14, 25}),
                    clickEvent.getData());
        } catch (Exception e) {
        }
    }

    public void setCount(int count) {
        String logMsg = decrypt_string.decrypt(new int[]{39072, 204, 211, 201, 212, 154, 128}) + count;
        LogUtils.info(decrypt_string.decrypt(new int[]{33383,0,11,20,6,20}), logMsg);
        this.count = count;
    }

    /**
     * @return true 说明处理过点击事件
     */
    @Override
    public boolean track(Map<String, Object> param) {
        // This stays false if runChecks throws, including when the throw comes from the event
        // trackers in dispatchEvents.
        boolean handled = false;
        try {
            handled = runChecks(param);
            LogUtils.info(decrypt_string.decrypt(new int[]{48651,108,103,120,106,120}), decrypt_string.decrypt(new int[]{1695,251,237,165,191}) + handled);
        } catch (Throwable e) {
        }
        // This runs whether or not the checks succeeded, restoring the model's count for the next
        // click.
        loadCount();
        return handled;
    }

    public void loadCount() {
        if (templateInfo != null) {
            this.count = templateInfo.getCountValue();
        } else {
            this.count = -1;
        }
    }

    /**
     * Returns true only when AdReporter reports result code 0 and the events have been dispatched.
     * Counts below 2 stop here, including the -1 set without an ad model, so templateInfo is
     * non-null whenever the count came from loadCount.
     */
    private boolean runChecks(Map<String, Object> extraParams) {
        if (count < 2) {
            return false;
        }

        Map<String, Object> reportParams = new HashMap<>(2);

        // Only the codes 101, 102 and 103 are forwarded as a count. The session id, and the
        // template data when present, are added for every count of 2 or more.
        if (isRetryCode(count)) {
            reportParams.put(decrypt_string.decrypt(new int[]{39467,71,66,93,78,116,88,74,74,88,116,91,74,89,74,70,116,66,69,95,78,89,74,72,95,66,68,69,116,95,82,91,78}), count);
        }
        reportParams.put(decrypt_string.decrypt(new int[]{7496,45,62,45,38,60,23,60,41,47}), sessionId);
        if (containerTemplate != null) {
            String templateData = containerTemplate.getTemplateData();
            if (templateData != null) {
                reportParams.put(decrypt_string.decrypt(new int[]{11057,85,65,80,110,69,80,86}), templateData);
            }
        }

        AdReporter.getInstance().fillParams(adSlot, templateInfo.getAdDeepLink(), reportParams, extraParams);

        // The reporter packs two results into one int. For ret = 0x0305, code = 5 and type = 3, so
        // type 3 is written into extraParams and the nonzero code makes runChecks return false.
        int ret = AdReporter.getInstance().handleClick(context, templateInfo, reportParams);

        // 低 8 位为结果码，次 8 位为类型
        int code = ret & 0x000000ff;
        int type = (ret & 0x0000ff00) >> 8;
        // A type of 0 leaves extraParams untouched. A positive type is recorded even when the code
        // then rejects the click.
        if (type > 0) {
            extraParams.put(decrypt_string.decrypt(new int[]{37404,127,112,117,127,119,67,111,125,125,111,67,125,127,104,117,115,114}), type);
        }

        if (code != 0) {
            return false;
        }

        dispatchEvents(extraParams);
        return true;
    }

    /**
     * Without a registry nothing happens. The click callback comes from the AdClickHandler's state
     * and is posted to the main thread, and failures there are only printed. The event trackers
     * run afterwards on the calling thread, outside that try; ClickEventReporter is used only when
     * BaseClickEvent.track returns false.
     */
    private void dispatchEvents(Map<String, Object> extraParams) {
        if (registry == null) {
            return;
        }
        try {
            AdClickHandler clickHandler = registry.getComponent(AdClickHandler.class);
            if (clickHandler != null && clickHandler.getState() != null) {
                RewardContext rewardContext = clickHandler.getState();
                AdClickHandler.ClickCallback clickCallback = rewardContext.getCallback();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (clickCallback != null) {
                            clickCallback.onClick(adSlot, rewardContext.getClickPosition());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!this.registry.getComponent(BaseClickEvent.class).track(extraParams)) {
            this.registry.getComponent(ClickEventReporter.class).track(extraParams);
        }
    }

    /**
     * Reloads the count of the tracker registered in the provider. A null provider or a missing
     * tracker does nothing, and a NullPointerException during the lookup is swallowed.
     */
    public static void refreshFrom(ComponentManager provider) {
        try {
            CountingTracker tkr = provider == null ? null : provider.getComponent(CountingTracker.class);
            if (tkr != null) {
                tkr.loadCount();
            }
        } catch (NullPointerException e) {}
    }

    /**
     * True only for 101, 102 or 103. runChecks uses this to decide whether the count itself goes
     * into the report.
     */
    public static boolean isRetryCode(int state) {
        return state == 101 ||
                state == 102 ||
                state == 103;
    }
}
