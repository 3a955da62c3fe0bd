/*
 * Builds and sends click-related ad events through AdEventSender.reportEventDetail. Callers
 * configure an instance through setters and addParams, and may call markClicked and markShown
 * before track. track reads flags and values from the params it receives and copies some into the
 * instance's own params map. It builds a PlayerStats snapshot of the touch from the container when
 * none is set, then sends one report every time and up to two more when flags ask for them.
 * buildClickInfo consumes the clicked marker and resets it to -1.
 */
package com.bytedance.sdk.openadsdk.core.clickguard.event;

import com.bytedance.sdk.openadsdk.core.click.guard.BaseClickGuard;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.openadsdk.core.AppSettings;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.PlayerStats;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;
import com.bytedance.sdk.openadsdk.core.config.RewardInfo;
import com.bytedance.sdk.openadsdk.core.limit.DisplayLimiter;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.video.player2.VideoPlayState;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击事件上报
 */
public class BaseClickEvent extends BaseClickGuard {

    //事件类型
    protected String eventType;
    //是否可用
    protected boolean enabled;
    //是否点击
    private int clicked = -1;
    /**
     * -1 means not marked; markShown sets 1 and nothing here resets it, so every PlayerStats built
     * afterwards carries shown 1.
     */
    private int shown = -1;
    //点击来源
    private String source;
    //点击信息
    protected PlayerStats clickInfo;
    private VideoPlayState videoListener;

    //传递给上报的参数
    protected Map<String, Object> params;

    public BaseClickEvent() {
    }


    /**
     * Only this constructor creates a params map; after the no-arg constructor, addParams stores
     * the caller's map itself.
     */
    public BaseClickEvent(AdModel templateInfo, Context context) {
        this.templateInfo = templateInfo;
        this.context = context;
        params = new HashMap<>();
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Sets the marker that buildClickInfo reads; it is cleared after one build.
     */
    public void markClicked() {
        clicked = 1;
    }

    public void markShown() {
        shown = 1;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setClickInfo(PlayerStats playerStats) {
        this.clickInfo = playerStats;
    }




    @Override
    public boolean track(Map<String, Object> params) {
        // A missing container is replaced by a fresh RewardEvent so the click-validity and touch
        // getters below have an object to read.
        if (container == null) {
            container = new RewardEvent();
        }
        boolean isClick = false;
        // For three specific event types an unmarked click (-1) becomes 0 and a marked one stays
        // 1, so a PlayerStats built below reports 0 instead of -1; other types keep -1.
        if (decrypt_string.decrypt(new int[]{23658,25,26,6,11,25,2,53,11,14}).equals(eventType)) {
            clicked = clicked == 1 ? 1 : 0;
        } else if (decrypt_string.decrypt(new int[]{62299,56,58,56,51,62,4,40,43,55,58,40,51,4,58,63}).equals(eventType)) {
            clicked = clicked == 1 ? 1 : 0;
        } else if (decrypt_string.decrypt(new int[]{65147,8,11,23,26,8,19,36,26,31,36,23,26,21,31,18,21,28,11,26,28,30}).equals(eventType)) {
            clicked = clicked == 1 ? 1 : 0;
        }

        // isClick comes from a Boolean entry in params; a missing or non-Boolean value leaves it
        // false.
        Object click = params.get(decrypt_string.decrypt(new int[]{54730,169,165,164,188,175,184,190,149,184,175,185}));
        if (click instanceof Boolean) {
            isClick = (boolean) click;
        }
        // The snapshot is built at most once per instance unless setClickInfo replaces it; later
        // track calls reuse it.
        if (clickInfo == null) {
            clickInfo = buildClickInfo();
        }
        // When this Boolean flag is true, reportElapsed adds or removes the elapsed-time entry
        // before any report is sent.
        Object fleshly = params.get(decrypt_string.decrypt(new int[]{61354,195,217,245,216,207,221,203,216,206,245,198,195,220,207}));
        if (fleshly instanceof Boolean && (boolean)fleshly) {
            reportElapsed();
        }
        Object show = params.get(decrypt_string.decrypt(new int[]{31888,249,227,207,254,245,245,244,207,226,245,224,255,226,228,207,243,252,249,243,251,207,242,229,228,228,255,254}));
        boolean ensureSend = false;
        if (show instanceof Boolean) {
            ensureSend = (boolean) show;
        }
        // 1 for a valid click and 2 otherwise; the same value goes to every report below.
        int orientation = container.isValidClick() ? 1 : 2;
        // This extra report always passes true as the click flag, unlike the final report, which
        // passes isClick.
        if (ensureSend) {
            AdEventSender.reportEventDetail(decrypt_string.decrypt(new int[]{8095,252,243,246,252,244,192,253,234,235,235,240,241}),
                    templateInfo, clickInfo, eventType, true, this.params, orientation, enabled);
        }
        Object showNum1 = params.get(decrypt_string.decrypt(new int[]{13553,152,130,174,159,148,148,149,174,131,148,129,158,131,133,174,146,157,152,146,154,174,146,144,157,157}));
        boolean sendNum1 = false;
        if (showNum1 instanceof Boolean) {
            sendNum1 = (boolean) showNum1;
        }
        if (sendNum1) {
            // The second extra report uses the mapped tag instead of eventType and is skipped when
            // the mapped tag is empty.
            String tag = resolveEventType(eventType);
            if (!TextUtils.isEmpty(tag))  {
                AdEventSender.reportEventDetail(decrypt_string.decrypt(new int[]{62199,148,155,158,148,156,168,148,150,155,155}),
                        templateInfo, clickInfo, tag, true, this.params, orientation, enabled);
            }
        }

        // Only the presence of this key matters; its value is ignored and a fixed entry is written
        // into this.params.
        if (params.containsKey(decrypt_string.decrypt(new int[]{27837,207,216,202,220,207,217,226,223,207,210,202,206,216,226,223,220,211,211,216,207,226,219,207,210,208}))) {
            this.params.put(decrypt_string.decrypt(new int[]{22507,153,142,141,142,153}), decrypt_string.decrypt(new int[]{48538,248,251,244,244,255,232}));
        }
        // The DSP id is attached only when the reward is completed, the subtype is within its
        // display limit, and the template has DSP info.
        if (RewardInfo.isRewardCompleted(templateInfo) && !DisplayLimiter.isOverLimit(String.valueOf(AppUtils.getSubType(templateInfo)))
                && templateInfo.getDspInfo() != null) {
            this.params.put(decrypt_string.decrypt(new int[]{47006,236,251,248,236,251,237,246,193,240,235,243}), templateInfo.getDspInfo().getId());
        }
        // Integer values are copied under the same key; other types and null are dropped.
        Object renderVideoTime = params.get(decrypt_string.decrypt(new int[]{39488,35,44,41,35,43,31,51,33,33,51,31,33,35,52,41,47,46}));
        if (renderVideoTime != null && renderVideoTime instanceof Integer) {
            this.params.put(decrypt_string.decrypt(new int[]{39488,35,44,41,35,43,31,51,33,33,51,31,33,35,52,41,47,46}), renderVideoTime);
        }

        Object videoDuration = params.get(decrypt_string.decrypt(new int[]{26473,10,5,0,10,2,54,26,8,8,26,54,8,27,12,8}));
        if (videoDuration != null && videoDuration instanceof Integer) {
            this.params.put(decrypt_string.decrypt(new int[]{26473,10,5,0,10,2,54,26,8,8,26,54,8,27,12,8}), videoDuration);
        }
        // The main report always goes out after the entries above are merged into this.params;
        // track returns false on every path.
        AdEventSender.reportEventDetail(decrypt_string.decrypt(new int[]{12478,221,210,215,221,213}), templateInfo, clickInfo, eventType, isClick, this.params, orientation, enabled);
        return false;
    }

    /**
     * Collects touch coordinates, timings, input details and screen density from the container and
     * DisplayUtils into one PlayerStats.
     */
    protected PlayerStats buildClickInfo() {
        int clickIsShow = -1;
        // Reading clicked consumes it: a marked 1 or 0 is passed on and the field resets to -1, so
        // the next build reports -1 unless marked again.
        if (clicked != -1) {
            clickIsShow = clicked;
            clicked = -1;
        } else {
            clickIsShow = -1;
        }
        float density = DisplayUtils.getCachedDensity(context);
        int densityDpi = DisplayUtils.getDensityDpi(context);
        float scaledDensity = DisplayUtils.getScaledDensity(context);
        // Target and other views go through DisplayUtils for location and size; touch coordinates
        // and timings come straight from the container.
        View targetView = container.getTargetView();
        View otherView = container.getOtherView();
        return new PlayerStats.Builder()
                .downX(container.getDownX())
                .downY(container.getDownY())
                .upX(container.getUpX())
                .upY(container.getUpY())
                .downTime(container.getDownTime())
                .upTime(container.getUpTime())
                .targetLocation(DisplayUtils.getLocationIfVisible(targetView))
                .otherLocation(DisplayUtils.getLocationIfVisible(otherView))
                .targetSize(DisplayUtils.getViewSize(targetView))
                .otherSize(DisplayUtils.getViewSize(otherView))
                .toolType(container.getToolType())
                .deviceId(container.getDeviceId())
                .inputSource(container.getInputSource())
                .touchPoints(container.getTouchPoints())
                .sdkState(SdkSettings.getInstance().isEnabled() ? 1 : 2)
                .source(source)
                .density(density)
                .densityDpi(densityDpi)
                .scaledDensity(scaledDensity)
                .clicked(clickIsShow)
                .shown(shown)
                .clickAreaType(container.getClickAreaType())
                .clickCount(container.getClickCount())
                .build();
    }



    /**
     * Merges into the existing map, overwriting equal keys; if none exists, the passed map becomes
     * this.params itself, so later puts also change the caller's map.
     */
    public void addParams(Map<String,Object> params) {
        if(this.params == null) {
            this.params = params;
        } else {
            this.params.putAll(params);
        }
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * 根据缓存的时间戳计算耗时并写入参数
     */
    private void reportElapsed() {
        long elapsed = 0;
        final KeyValueStore store = AppSettings.getStore();
        final String cacheKey = decrypt_string.decrypt(new int[]{10246,101,106,111,101,109,89,114,105,89,106,111,112,99,89,98,115,116,103,114,111,105,104});
        final long cacheValue = store.getLong(cacheKey, 0L);
        final String key = decrypt_string.decrypt(new int[]{64085,54,57,60,54,62,10,57,60,35,48,52,49,10,49,32,39,52,33,60,58,59});
        // A stored timestamp of 0 means nothing was recorded: the elapsed entry is removed from
        // params and no value is added.
        if (cacheValue == 0) {
            if (params != null) {
                params.remove(key);
            }
            return;
        }
        // Elapsed time is now minus the stored milliseconds, e.g. stored 1,000 and now 4,500 gives
        // 3,500.
        elapsed = System.currentTimeMillis() - cacheValue;
        Map<String,Object> map = new HashMap<>();
        map.put(key, elapsed);
        addParams(map);
        store.getLong(cacheKey, 0L);
    }

    /**
     * Maps an event type to the tag for the second extra report: two types share one tag, two
     * others share a second, one type maps to itself, one maps to its own tag, and all others get
     * a fallback value.
     */
    private String resolveEventType(String type) {
        String sameType = decrypt_string.decrypt(new int[]{35970,241,242,238,227,241,234,221,227,230});
        String originType = decrypt_string.decrypt(new int[]{36928,34,33,46,46,37,50,31,35,33,44,44});
        if (type.equals(decrypt_string.decrypt(new int[]{20584,10,9,6,6,13,26,55,9,12}))
                || type.equals(decrypt_string.decrypt(new int[]{62966,133,154,159,146,147,169,148,151,152,152,147,132,169,151,146}))) {
            return originType;
        }
        if (type.equals(decrypt_string.decrypt(new int[]{38724,33,41,38,33,32,33,32,27,37,32}))
                || type.equals(decrypt_string.decrypt(new int[]{19031,51,37,54,32,8,54,51}))) {
            return decrypt_string.decrypt(new int[]{33907,21,22,22,23,44,16,18,31,31});
        }
        if (type.equals(sameType)) {
            return sameType;
        }
        if (type.equals(decrypt_string.decrypt(new int[]{38237,52,51,41,56,47,60,62,41,52,50,51}))) {
            return decrypt_string.decrypt(new int[]{34130,59,60,38,55,32,51,49,38,59,61,60,13,49,51,62,62});
        }
        return decrypt_string.decrypt(new int[]{1625});
    }

    public void setVideoListener(VideoPlayState videoListener) {
        this.videoListener = videoListener;
    }
}
