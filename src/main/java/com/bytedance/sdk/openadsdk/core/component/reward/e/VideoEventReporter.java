/*
 * Collects event data for an ad video activity and hands each event to AdEventSender, together
 * with the ad model and slot id stored by bind. Most report methods first build an extra JSON
 * object through p(JSONObject), which adds the reward controller's ad type and fields. They then
 * send it inside a JsonCallback that puts the object into the outgoing payload. Clicks enter
 * through p(View, RewardEvent): yp picks an event name by view id and reports it through p(String,
 * JSONObject), then e sends a detailed click record with touch and display figures when reporting
 * is enabled for the ad. Until bind runs, the ad model, slot id and root view stay null and are
 * passed on as null.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.e;

import android.os.Bundle;
import android.view.View;

import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;
import com.bytedance.sdk.openadsdk.core.config.PlayerStats;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.stats.sender.JsonCallback;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为 TTBaseVideoActivity 组装事件参数，并交给 core.nb.e 发送。
 */
public class VideoEventReporter {

    // ==============================================================
    // 字段
    // ==============================================================

    private final TTBaseVideoActivity p;
    /**
     * Ad model given to every sender call; set only by the first bind.
     */
    private AdModel yp;
    /**
     * Slot id string sent alongside the ad model in every report.
     */
    private String e_3;
    /**
     * Root view whose on-screen location and size go into each click record built by e.
     */
    private View b;
    /**
     * Set by the first bind and never cleared, so the binding cannot be replaced later.
     */
    private boolean ut = false;

    // ==============================================================
    // 构造与初始化
    // ==============================================================

    public VideoEventReporter(TTBaseVideoActivity activity) {
        // The activity supplies the reward controller, video controller, event extras map and
        // reward-enabled flag read throughout.
        this.p = activity;
    }

    // 只在第一次调用时生效
    public void bind(AdModel adModel, String slotId, View rootView) {
        if (ut) {
            return;
        }
        // The flag is set before the fields, so even a call with null arguments counts as the
        // binding and locks out every later call.
        this.ut = true;
        this.yp = adModel;
        this.e_3 = slotId;
        this.b = rootView;
    }

    /**
     * Puts the controller's ad type under a fixed key and lets the controller add its own fields,
     * changing and returning the same object. Null input gives null, and with no controller the
     * object comes back untouched. An exception is printed and the partly filled object is still
     * returned.
     */
    public JSONObject p(JSONObject object) {
        if (object == null) {
            return null;
        }
        try {
            if (p.getRewardController() == null) {
                return object;
            }
            object.put(decrypt_string.decrypt(new int[]{37241, 11, 28, 14, 24, 11, 29, 38, 31, 12, 21, 21, 38, 10, 26, 28, 23, 28, 38, 13, 0, 9, 28}), p.getRewardController().getAdType());
            p.getRewardController().fillJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Map counterpart of p(JSONObject): adds the ad type and the controller's extras in place. A
     * null map or a missing controller leaves nothing changed.
     */
    public void p(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        if (p.getRewardController() != null) {
            Integer i = p.getRewardController().getAdType();
            map.put(decrypt_string.decrypt(new int[]{3510, 196, 211, 193, 215, 196, 210, 233, 208, 195, 218, 218, 233, 197, 213, 211, 216, 211, 233, 194, 207, 198, 211}), i);
            p.getRewardController().fillExtras(map);
        }
    }

    /**
     * Sends a fixed-name event. The extra is filled by p(JSONObject) once, before sending, so the
     * callback only attaches it under a fixed key.
     */
    public void p() {
        final JSONObject extra = p(new JSONObject());
        AdEventSender.sendReport(yp, e_3, decrypt_string.decrypt(new int[]{31552, 51, 43, 41, 48}), new JsonCallback() {
            @Override
            public void apply(JSONObject object) throws JSONException {
                object.put(decrypt_string.decrypt(new int[]{11807, 126, 123, 64, 122, 103, 107, 109, 126, 64, 123, 126, 107, 126}), extra);
            }
        });
    }

    /**
     * Same shape as p() with another event name.
     */
    public void yp() {
        final JSONObject extra = p(new JSONObject());
        AdEventSender.sendReport(yp, e_3, decrypt_string.decrypt(new int[]{23802, 137, 145, 147, 138, 165, 159, 148, 158, 153, 155, 136, 158}), new JsonCallback() {
            @Override
            public void apply(JSONObject object) throws JSONException {
                object.put(decrypt_string.decrypt(new int[]{53182, 223, 218, 225, 219, 198, 202, 204, 223, 225, 218, 223, 202, 223}), extra);
            }
        });
    }

    /**
     * Same shape as p() with a third event name.
     */
    public void e() {
        final JSONObject extra = p(new JSONObject());
        AdEventSender.sendReport(yp, e_3, decrypt_string.decrypt(new int[]{26839, 165, 178, 160, 182, 165, 179, 136, 182, 165, 165, 190, 161, 178, 179, 136, 181, 178, 176, 190, 185}), new JsonCallback() {
            @Override
            public void apply(JSONObject object) throws JSONException {
                object.put(decrypt_string.decrypt(new int[]{19555, 2, 7, 60, 6, 27, 23, 17, 2, 60, 7, 2, 23, 2}), extra);
            }
        });
    }

    /**
     * Reads position, mute flag, percent, a string and an auto-play flag from the bundle and nests
     * them in a content object inside extra. A missing key yields the Bundle default: 0, false or
     * null.
     */
    public void p(Bundle videoBundle) {
        final int position = videoBundle.getInt(decrypt_string.decrypt(new int[]{11803, 120, 122, 119, 119, 121, 122, 120, 112, 68, 126, 99, 111, 105, 122, 68, 112, 126, 98, 68, 105, 126, 108, 122, 105, 127, 68, 111, 98, 107, 126}));
        final boolean isMute = videoBundle.getBoolean(decrypt_string.decrypt(new int[]{63698, 177, 179, 190, 190, 176, 179, 177, 185, 141, 183, 170, 166, 160, 179, 141, 185, 183, 171, 141, 160, 183, 165, 179, 160, 182, 141, 164, 179, 190, 187, 182}));
        final int percent = videoBundle.getInt(decrypt_string.decrypt(new int[]{37125, 102, 100, 105, 105, 103, 100, 102, 110, 90, 96, 125, 113, 119, 100, 90, 110, 96, 124, 90, 96, 119, 119, 106, 119, 90, 102, 106, 97, 96}));
        final String jsonValue = videoBundle.getString(decrypt_string.decrypt(new int[]{15788, 207, 205, 192, 192, 206, 205, 207, 199, 243, 201, 212, 216, 222, 205, 243, 199, 201, 213, 243, 201, 222, 222, 195, 222, 243, 193, 223, 203}));
        final boolean play_auto = videoBundle.getBoolean(decrypt_string.decrypt(new int[]{61923, 128, 130, 143, 143, 129, 130, 128, 136, 188, 134, 155, 151, 145, 130, 188, 136, 134, 154, 188, 138, 144, 188, 144, 134, 145, 149, 134, 145, 188, 149, 134, 145, 138, 133, 154}));
        // The mute flag picks one of two event names: true selects the first, false the second.
        final String event = isMute ? decrypt_string.decrypt(new int[]{36988, 14, 25, 11, 29, 14, 24, 35, 29, 14, 14, 21, 10, 25, 24, 35, 15, 9, 31, 31, 25, 15, 15}) : decrypt_string.decrypt(new int[]{36707, 17, 6, 20, 2, 17, 7, 60, 2, 17, 17, 10, 21, 6, 7, 60, 5, 2, 10, 15, 6, 7});
        final JSONObject extra = new JSONObject();
        JSONObject content = new JSONObject();
        final String video = decrypt_string.decrypt(new int[]{20118, 255, 229, 196, 243, 225, 247, 228, 242, 192, 243, 228, 255, 240, 239});
        // Content is attached to extra only after every put succeeds, so if one throws, the report
        // still goes out but extra lacks content.
        try {
            content.put(video, isMute);
            content.put(decrypt_string.decrypt(new int[]{40463, 102, 124, 92, 106, 125, 121, 106, 125, 76, 110, 99, 99, 109, 110, 108, 100}), play_auto);
            content.put(decrypt_string.decrypt(new int[]{62703, 157, 138, 152, 142, 157, 139, 187, 150, 159, 138}), position);
            content.put(decrypt_string.decrypt(new int[]{60781, 8, 31, 31, 2, 31, 46, 2, 9, 8}), percent);
            content.put(decrypt_string.decrypt(new int[]{51076, 225, 246, 246, 235, 246, 201, 247, 227}), jsonValue);
            extra.put(decrypt_string.decrypt(new int[]{56082, 96, 119, 101, 115, 96, 118, 77, 118, 115, 102, 115, 77, 112, 103, 124, 118, 126, 119}), content);
        } catch (Exception e) {
            LogUtils.w(decrypt_string.decrypt(new int[]{32413, 207, 248, 234, 252, 239, 249, 219, 232, 241, 241, 216, 235, 248, 243, 233, 208, 252, 243, 252, 250, 248, 239}), e.getMessage());
        }
        AdEventSender.sendReport(yp, e_3, event, new JsonCallback() {
            @Override
            public void apply(JSONObject object) throws JSONException {
                // Controller fields are added to extra only when the sender invokes the callback,
                // not when this method runs.
                JSONObject extra2 = VideoEventReporter.this.p(extra);
                object.put(decrypt_string.decrypt(new int[]{55139, 2, 7, 60, 6, 27, 23, 17, 2, 60, 7, 2, 23, 2}), extra2);
            }
        });
    }

    /**
     * Puts value and message into an extra already filled by p(JSONObject). The callback then runs
     * p(JSONObject) again on the same object, putting the ad type again and calling fillJson a
     * second time.
     */
    public void reportEvent(String tag, int value, String errorMessage) {
        final JSONObject extra = p(new JSONObject());
        try {
            extra.put(decrypt_string.decrypt(new int[]{45631, 91, 86, 94, 83, 80, 88, 96, 75, 70, 79, 90}), value);
            extra.put(decrypt_string.decrypt(new int[]{54650, 14, 31, 23, 10, 22, 27, 14, 31, 37, 15, 8, 22}), errorMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventSender.sendReport(yp, e_3, tag, new JsonCallback() {
            @Override
            public void apply(JSONObject object) throws JSONException {
                JSONObject extra2 = VideoEventReporter.this.p(extra);
                object.put(decrypt_string.decrypt(new int[]{58660, 69, 64, 123, 65, 92, 80, 86, 69, 123, 64, 69, 80, 69}), extra2);
            }
        });
    }

    /**
     * A slide between the draw page's ads: sent as a report of the ad bound by bind(AdModel, String, View).
     */
    public void reportSlide(boolean mute, int progressPercent, long position) {
        // The mute flag picks between two event names. Percent and position go to the inner class
        // p together with a freshly filled extra; p adds them there and attaches the result as
        // text.
        AdEventSender.sendReport(yp, e_3, mute ? decrypt_string.decrypt(new int[]{43725, 190, 174, 191, 162, 161, 161, 146, 184, 189}) : decrypt_string.decrypt(new int[]{33330, 65, 81, 64, 93, 94, 94, 109, 86, 93, 69, 92}),
                new p(progressPercent, position, p(new JSONObject())));
    }

    /**
     * Entry point for clicks. Any exception from yp or e is caught and logged with its message, so
     * a failing report never reaches the caller.
     */
    public void p(View view, RewardEvent event) {
        try {
            yp(view, event);
        } catch (Exception e) {
            String errorMsg = decrypt_string.decrypt(new int[]{32505, 150, 151, 186, 149, 144, 154, 146, 171, 156, 137, 150, 139, 141, 217, 156, 139, 139, 150, 139, 217, 195}) + e.getMessage();
            LogUtils.w(decrypt_string.decrypt(new int[]{12103, 21, 34, 48, 38, 53, 35, 1, 50, 43, 43, 2, 49, 34, 41, 51, 10, 38, 41, 38, 32, 34, 53}), errorMsg);
        }
    }

    // 按被点击控件的 id 选择事件名
    @DungeonFlag
    private void yp(View view, RewardEvent event) {
        // A null view sends nothing, and e is not reached either.
        if (view == null) return;

        // Ids are compared in turn. The first four branches send a named event with no extra; the
        // last three attach player duration and status from ut(). An id not listed sends nothing
        // here but is still passed on to e.
        if (view.getId() == 2114387612) {
            p(decrypt_string.decrypt(new int[]{62793, 42, 37, 32, 42, 34, 22, 57, 37, 40, 48, 22, 58, 61, 40, 59, 22, 37, 44, 63, 44, 37}), null);
        } else if (view.getId() == 2114387633) {
            p(decrypt_string.decrypt(new int[]{11527, 100, 107, 110, 100, 108, 88, 119, 107, 102, 126, 88, 116, 115, 102, 117, 88, 105, 114, 106, 116}), null);
        } else if (view.getId() == 2114387880) {
            p(decrypt_string.decrypt(new int[]{17498, 57, 54, 51, 57, 49, 5, 42, 54, 59, 35, 5, 41, 53, 47, 40, 57, 63}), null);
        } else if (view.getId() == 2114387798) {
            p(decrypt_string.decrypt(new int[]{35315, 144, 159, 154, 144, 152, 172, 131, 159, 146, 138, 172, 159, 156, 148, 156}), null);
        } else if (view.getId() == 2114387652 || view.getId() == 2114387931 || view.getId() == 2114387964) {
            JSONObject params = ut();
            p(decrypt_string.decrypt(new int[]{43609, 58, 53, 48, 58, 50, 6, 42, 45, 56, 43, 45, 6, 41, 53, 56, 32, 6, 59, 56, 43}), params);
        } else if (view.getId() == 2114387645) {
            JSONObject params = ut();
            p(decrypt_string.decrypt(new int[]{55397, 6, 9, 12, 6, 14, 58, 19, 12, 1, 0, 10}), params);
        } else if (view.getId() == 2114387869) {
            JSONObject params = ut();
            p(decrypt_string.decrypt(new int[]{43954, 212, 211, 222, 222, 208, 211, 209, 217, 237, 215, 220, 214, 209, 211, 192, 214, 237, 209, 222, 219, 209, 217}), params);
        }
        // Runs for every non-null view, whether or not an id above matched.
        e(view, event);
    }

    @DungeonFlag
    private void e(View view, RewardEvent event) {
        // Stops when b() reports that click records are off for this ad.
        if (b() || yp == null) return;
        if (view == null) return;

        // Ten ids pass this check. It includes 2114387835, for which yp sends no event, so that
        // view yields only the detailed record.
        if (view.getId() == 2114387612 || view.getId() == 2114387633 || view.getId() == 2114387880
                || view.getId() == 2114387798 || view.getId() == 2114387652 || view.getId() == 2114387931
                || view.getId() == 2114387964 || view.getId() == 2114387835 || view.getId() == 2114387645
                || view.getId() == 2114387869) {

            // Display metrics come from the application context, not from the clicked view.
            int densityDpi = DisplayUtils.getDensityDpi(AppContext.getContext());
            float density = DisplayUtils.getCachedDensity(AppContext.getContext());
            float scaledDensity = DisplayUtils.getScaledDensity(AppContext.getContext());

            // Values taken from the root view b are paired with the same helpers called on a null
            // view. The z_2 flag is encoded as 1 when true and 2 when false.
            // The builder's names are not the touch's; the fields go where the click event
            // (clickguard BaseClickEvent) puts them: alpha/scale/brightness/volume = down x/y,
            // up x/y; endTime/startTime = down/up time; the ranges = the views' places and sizes;
            // width = tool type; layoutType = device id; offset = input source; frames = touch
            // points; errorCode = SDK state; count/ratio/speed = dpi/density/scaled density.
            PlayerStats stats = new PlayerStats.Builder()
                    .alpha(event.getDownX())
                    .scale(event.getDownY())
                    .brightness(event.getUpX())
                    .volume(event.getUpY())
                    .endTime(0L)
                    .startTime(System.currentTimeMillis())
                    .positionRange(DisplayUtils.getLocationIfVisible(b))
                    .sizeRange(DisplayUtils.getLocationIfVisible((View) null))
                    .durationRange(DisplayUtils.getViewSize(b))
                    .pixelRange(DisplayUtils.getViewSize((View) null))
                    .width(event.getToolType())
                    .layoutType(event.getDeviceId())
                    .offset(event.getInputSource())
                    .frames(event.getTouchPoints())
                    .errorCode(SdkSettings.getInstance().isEnabled() ? 1 : 2)
                    .count(densityDpi)
                    .ratio(density)
                    .speed(scaledDensity)
                    .build();

            AdModel persist = this.yp;
            String createdAt = this.e_3;
            // The activity's extras map is passed as is, with no ad type added here.
            Map<String, Object> extra = p.getEventExtras();

            // Sends under a fixed event name. The slot id, the flag true, the extras, -1 and false
            // are the same for every click record.
            AdEventSender.reportEventDetail(decrypt_string.decrypt(new int[]{44466, 209, 222, 219, 209, 217, 237, 221, 198, 218, 215, 192}), persist, stats, createdAt, true, extra, -1, false);
        }
    }

    // 出错时返回已构建的部分结果，取值失败时为 null
    @DungeonFlag
    protected JSONObject ut() {
        // Both controller reads happen before the object is created, so if either throws
        // (including a null video controller), the result is null. For example, if duration reads
        // fine but status throws, null is returned. Throwable is caught, so errors are swallowed
        // too.
        JSONObject params = null;
        try {
            long duration = p.getVideoController().getPlayerDuration();
            int mediaSource = p.getVideoController().getPlayerStatus();
            params = new JSONObject();
            params.put(decrypt_string.decrypt(new int[]{7268, 0, 17, 22, 5, 16, 13, 11, 10}), duration);
            params.put(decrypt_string.decrypt(new int[]{42667, 219, 206, 217, 200, 206, 197, 223}), mediaSource);
        } catch (Throwable ignored) {
        }
        return params;
    }

    public void p(String tag, JSONObject clientExtra) {
        // The client extra is forwarded only when the activity reports reward enabled. Otherwise
        // null goes in its place and the event is still sent.
        AdEventSender.reportJsonExtras(yp, e_3, tag, p.isRewardEnabled() ? clientExtra : null);
    }

    // 没有 gg 或 uu.z 不为 1 时不发送点击事件
    private boolean b() {
        if (yp == null) {
            return true;
        }
        // Inverted result: true means skip. e goes on only when an ad model exists and
        // isLoadReportEnabled accepts it.
        return !AdModel.isLoadReportEnabled(yp);
    }

    // ==============================================================
    // 内部类
    // ==============================================================

    public static class p implements JsonCallback {
        /**
         * Progress percent passed by reportSlide.
         */
        private final int p;
        /**
         * Playback position passed by reportSlide.
         */
        private final long yp;
        /**
         * Prebuilt extra; reportSlide passes one already filled by p(JSONObject).
         */
        private final JSONObject e;

        p(int index, long duration, JSONObject extra) {
            this.p = index;
            this.yp = duration;
            this.e = extra;
        }

        @Override
        public void apply(JSONObject object) throws JSONException {
            // The given extra object itself is written to, not a copy; a fresh object is used only
            // when it is null.
            JSONObject duplicateExtra = e != null ? e : new JSONObject();
            duplicateExtra.put(decrypt_string.decrypt(new int[]{12247, 176, 165, 184, 162, 167, 136, 167, 184, 164}), p);
            duplicateExtra.put(decrypt_string.decrypt(new int[]{28701, 121, 104, 111, 124, 105, 116, 114, 115}), yp);
            // Attached as string text, unlike the other reports in this class, which nest a
            // JSONObject.
            String extraString = duplicateExtra.toString();
            object.put(decrypt_string.decrypt(new int[]{33546, 107, 110, 85, 111, 114, 126, 120, 107, 85, 110, 107, 126, 107}), extraString);
        }
    }
}
