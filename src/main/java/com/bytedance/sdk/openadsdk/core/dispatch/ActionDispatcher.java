package com.bytedance.sdk.openadsdk.core.dispatch;

import com.bytedance.sdk.component.av.impl.dispatch.DispatchController;
import com.bytedance.sdk.component.av.model.CacheCipher;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.retry.CacheOperator;
import com.bytedance.sdk.component.av.yp.ut.model.ResourceInfo;
import com.bytedance.sdk.component.cache.core.CacheFactory;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.report.ReportData;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.task.base.ApiCall;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

/**
 * Where the SDK's outgoing events leave it: ad reports go into the SDK's channel of the event log
 * (queued, batched and uploaded by it), tracking URLs go to the event log's retrying URL sender, and
 * stats calls go to the stats channel.
 */
public class ActionDispatcher {
    public static final String sdkVersion = SdkConstants.VERSION_NAME;

    /** The name of the ad SDK's channel in the event log, the one the signed upload looks it up by. */
    public static final String CHANNEL = decrypt_string.decrypt(new int[]{51617, 194, 210, 203});

    private static final ActionDispatcher INSTANCE = new ActionDispatcher();

    private static volatile DispatchController channel;

    public static ActionDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * The SDK's event-log channel, made and started on first use.
     */
    public static DispatchController getChannel() {
        if (channel == null) {
            synchronized (ActionDispatcher.class) {
                if (channel == null) {
                    RequestConfig config = new RequestConfig(AppContext.getContext(), CHANNEL);
                    config.setSettings(new CacheCipher());
                    DispatchController controller = new DispatchController(config);
                    CacheFactory.register(config, controller);
                    controller.start();
                    channel = controller;
                }
            }
        }
        return channel;
    }

    /**
     * Queues one ad report; the referrer (the report's tag) names it in the log.
     */
    public static void dispatch(ReportData data, String referrer) {
        if (data == null) {
            return;
        }
        ResourceInfo event = new ResourceInfo(data.getRequestId(), data.getData());
        event.setType((byte) 0);
        event.setLevel((byte) 2);
        dispatch(event, referrer);
    }

    /** Queues an event built by its sender (the security plug-in's) under its tag. */
    public static void dispatch(ResourceInfo event, String tag) {
        event.setTag(tag);
        getChannel().enqueue(event, false);
    }

    /**
     * Sends the ad's tracking URLs through the retrying URL sender, with the values to fill into
     * them.
     */
    public static void dispatch(String requestId, List<String> urls, boolean fastRetry, Map<String, String> values) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        CacheOperator.forConfig(getChannel().getConfig()).submitUrls(requestId, urls, fastRetry, values);
    }

    public void dispatch(ApiCall call) {
        EventReporter.getInstance().report(call, CHANNEL);
    }
}
