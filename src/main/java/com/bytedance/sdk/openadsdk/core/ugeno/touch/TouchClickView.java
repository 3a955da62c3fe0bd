/*
 * Template ad view that records a single tap on its rendered content. It registers itself as the
 * renderer's touch listener and adds two fields to the template data. It also looks up a view that
 * is hidden on touch-down and on destroy. The first down and up pair records raw coordinates and
 * times, and the up event sends one click report with device density values. After that clicked
 * stays true and later touches are ignored.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.PlayerStats;
import com.bytedance.sdk.openadsdk.core.multipro.settings.ProcessState;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.report.StatsReporter;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.il;

import org.json.JSONObject;

public class TouchClickView extends NativeTemplateAd implements il {
    /**
     * Set in onViewCreated; hideView does nothing while it is null.
     */
    private gt hiddenView;

    private float downX;
    private float downY;
    private float upX;
    private float upY;

    private long downTime;
    /**
     * Set on the first ACTION_UP and never reset in this class, so at most one click is reported.
     */
    private boolean clicked;

    public TouchClickView(Activity activity, ViewGroup container, StatsReporter statsReporter,
                          AdModel data, String codeId, int adType, ProcessState state) {
        super(activity, container, statsReporter, data, codeId, adType, state);
    }

    @Override
    protected void onDataReady(JSONObject adDiv) {
        renderer.setTouchListener((il) this);
        // If the first put fails, the method returns and the second field is not added.
        try {
            adDiv.put(decrypt_string.decrypt(new int[]{ 52786,91,65,98,94,83,75,83,80,94,87 }), decrypt_string.decrypt(new int[]{ 42413,217,223,216,200 }));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            adDiv.put(decrypt_string.decrypt(new int[]{ 19023,61,42,34,46,38,33,27,38,34,42 }), setupMedia());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a percentage of the base value and truncates it: base 30 at 50 percent gives
     * (int)(30*50/100.0) = 15, and a percent of 0 gives 0.
     */
    private int setupMedia() {
        int ratio = materialInfo.getProgressPercent();
        return (int) (materialInfo.getBaseValue() * ratio / 100.0);
    }

    @Override
    protected void onViewCreated(gt<View> root) {
        hiddenView = root.e(decrypt_string.decrypt(new int[]{ 54150,224,234,217,229,233,243,232,242,217,226,233,241,232 }));
    }

    private void reportClick(MotionEvent event) {
        // The report is sent only once, but clicked is set on every call.
        if (!clicked) {
            int count = DisplayUtils.getDensityDpi(AppContext.getContext());
            float ratio = DisplayUtils.getCachedDensity(AppContext.getContext());
            float speed = DisplayUtils.getScaledDensity(AppContext.getContext());
            // The builder receives, in order: down X and Y, up X and Y, the down time, the up
            // event time, the tool type, the device id, the ad type, a 1 or 2 flag from
            // SdkSettings, and three density values.
            PlayerStats stats = new PlayerStats.Builder()
                    .setAlpha(downX)
                    .setScale(downY)
                    .setBrightness(upX)
                    .setVolume(upY)
                    .setEndTime(downTime)
                    .setStartTime(event.getEventTime())
                    .setWidth(event.getToolType(0))
                    .setLayoutType(event.getDeviceId())
                    .setOffset(adType)
                    .setErrorCode(SdkSettings.get().isEnabled() ? 1 : 2)
                    .setCount(count)
                    .setRatio(ratio)
                    .setSpeed(speed).build();
            AdEventSender.reportEvent(decrypt_string.decrypt(new int[]{ 13982,253,242,247,253,245 }), materialInfo, stats, templateId, true, null, -1,false);
        }
        clicked = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the marked view after the parent has cleaned up and stops its animation.
        hideView();
    }

    private void hideView() {
        if (hiddenView != null) {
            hiddenView.yp(View.GONE);
            // Cancels any running animation on the inner view, so it does not keep playing while
            // hidden.
            View sub = hiddenView.o();
            if (sub != null && sub.getAnimation() != null) {
                sub.getAnimation().cancel();
            }
        }
    }

    @Override
    public void p(gt view, MotionEvent event) {
        // Once a click has been reported, no more events are tracked.
        if (event != null && !clicked) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = event.getDownTime();
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // The marked view is hidden as soon as the finger goes down, before the click
                    // is reported on release.
                    hideView();
                    break;
                case MotionEvent.ACTION_UP:
                    upX = event.getRawX();
                    upY = event.getRawY();
                    reportClick(event);
                    break;
                default:
                    break;
            }
        }
    }
}
