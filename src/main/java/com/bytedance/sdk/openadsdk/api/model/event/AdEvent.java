package com.bytedance.sdk.openadsdk.api.model.event;

import android.content.Context;

import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;

/**
 * One ad request as the publisher makes it: the slot's code id, the kind of ad, the server bid
 * payload for a bidding load, the page the ad is shown on and the publisher's extra data. The
 * loaders, caches and reports read it back from the ads it brought (AdModel.getAdEvent()). The
 * slot is also how its ads are to render (the component ad and its video view take it as their
 * RenderConfig): as the express view renders its own, at the screen's size (dp), the video
 * playing by itself, within the express render's time limit.
 */
public class AdEvent extends RenderConfig {
    private String code;
    private int eventType;
    private String id;
    private String key;
    private String extra;
    private String pageInfo;
    private String payload;

    public AdEvent(String code) {
        super(screenDp(true), screenDp(false), true, NativeExpressView.RENDER_TIMEOUT_MS);
        this.code = code;
    }

    private static float screenDp(boolean width) {
        Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        return DisplayUtils.pxToDp(context, width ? DisplayUtils.getScreenWidth(context) : DisplayUtils.getScreenHeight(context));
    }

    public String getCode() {
        return code;
    }

    public int getEventType() {
        return eventType;
    }

    public AdEvent setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public String getId() {
        return id;
    }

    public AdEvent setId(String id) {
        this.id = id;
        return this;
    }

    public String getKey() {
        return key;
    }

    public AdEvent setKey(String key) {
        this.key = key;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public AdEvent setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public AdEvent setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
        return this;
    }

    public String getPayload() {
        return payload;
    }

    public AdEvent setPayload(String payload) {
        this.payload = payload;
        return this;
    }
}
