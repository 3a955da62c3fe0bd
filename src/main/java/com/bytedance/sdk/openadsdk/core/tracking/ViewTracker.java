/*
 * Tracks clicks on dynamically rendered ad views and turns each one into a report. The report
 * holds the view's tags, its on-screen position and size, and tracking fields from the base
 * tracker's helper. When dynamic rendering signals ready, the next click is only recorded, not
 * reported. A later onCheck reports that recorded view if CenterViewTracker has marked the
 * container, then clears the skip flag and notifies the interaction callback. Views are added to
 * trackHelper when they attach and removed when they detach, and reports go out only after a
 * reporter has been set.
 */
package com.bytedance.sdk.openadsdk.core.tracking;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.dynamic.callback.DynamicCallback;
import com.bytedance.sdk.component.adexpress.dynamic.interact.maxCount;
import com.bytedance.sdk.component.adexpress.listener.ActivityLifecycleListener;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;
import com.bytedance.sdk.openadsdk.core.config.shouldReport;
import com.bytedance.sdk.openadsdk.core.mr.click.report.DownloadState;
import com.bytedance.sdk.openadsdk.core.support.CenterViewTracker;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.tracker.BaseTracker;
import com.bytedance.sdk.openadsdk.core.tracker.TrackingCallback;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 跟踪动态视图的点击，并交给上报器处理
 */
public class ViewTracker extends BaseTracker implements DynamicCallback, TrackingCallback {
    private View lastView;
    private ActivityLifecycleListener reporter;
    /**
     * Set by onDynamicReady and cleared by the first following click or by onCheck; volatile, so
     * each write is seen by whichever thread reads it next.
     */
    private volatile boolean skipNext = false;
    /**
     * Integer.MIN_VALUE means no extra state was supplied; onExtraInfo may replace it, and
     * checkAndReport sets it to 1 before a deferred report.
     */
    private int extraState = Integer.MIN_VALUE;
    private maxCount interactCallback;
    private boolean immediate;
    private AdModel adModel;
    private WeakReference<ViewGroup> containerRef;

    /**
     * 创建 Tracker
     */
    public ViewTracker(AdModel adModel, WeakReference<ViewGroup> containerRef) {
        // The base tracker is given null, and this class takes its own state from the ad model and
        // the weak container reference.
        super(null);
        this.adModel = adModel;
        this.containerRef = containerRef;
    }

    /**
     * 设置一个上报器
     */
    @Override
    public void setReporter(ActivityLifecycleListener reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onDynamicReady(boolean immediate, maxCount callback) {
        // Arms the skip, so the next click is held back until onCheck decides whether to report
        // it.
        skipNext = true;
        this.immediate = immediate;
        interactCallback = callback;
        if (containerRef != null && containerRef.get() != null) {
            // Registration happens only while the container is still alive, and the weak reference
            // does not keep the container from being collected.
            CenterViewTracker.track(containerRef, this);
        }
    }

    @Override
    public void onExtraInfo(JSONObject object) {
        if (object == null) {
            return;
        }
        // A missing or non-numeric value falls back to Integer.MIN_VALUE, the same sentinel as the
        // field's default.
        extraState = object.optInt(decrypt_string.decrypt(new int[]{21293, 78, 66, 67, 91, 72, 95, 89, 108, 78, 89, 68, 66, 67, 121, 84, 93, 72}), Integer.MIN_VALUE);
    }

    @Override
    public void onViewAttached(View view) {
        trackHelper.addView(view);
    }

    @Override
    public void onViewDetached(View view) {
        trackHelper.removeView(view);

    }

    /**
     * 记录点击的视图；动态渲染就绪后的第一次点击不处理
     *
     * @param v     点击的View
     * @param event 点击事件
     */
    @Override
    public void onViewClick(View v, RewardEvent event) {
        // The view is stored before the skip test, so a held-back click is still available to
        // checkAndReport later.
        lastView = v;
        if (skipNext) {
            skipNext = false;
            return;
        }
        handleClick(v);
    }

    private void handleClick(View v) {
        try {
            // The view's plain tag must be an Integer; a missing tag or a tag of another type
            // fails here and is logged by the generic catch rather than thrown.
            int index = (int) v.getTag();
            reportClick(v, index);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            LogUtils.d(e.getMessage());
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtils.w(decrypt_string.decrypt(new int[]{13993, 237, 208, 199, 200, 196, 192, 202, 234, 197, 192, 202, 194, 229, 192, 218, 221, 204, 199, 204, 219}), msg);
        }
    }

    /**
     * 上报点击事件
     *
     * @param view    上报点击事件最后一次点击的目标view
     * @param tracked 视图 tag 中记录的点击索引
     */
    private void reportClick(View view, int tracked) {
        if (this.reporter != null) {
            if (immediate && adModel != null) {
                // Sets a static flag on DownloadState, so the change is visible to every user of
                // that class, not only this tracker.
                DownloadState.reportOnce = true;
            }
            // Position and size default to zero and are replaced only when DisplayUtils returns a
            // result for the current view; for example, if getLocationIfVisible returns null, the
            // report carries location 0,0.
            int[] location = new int[]{0, 0};
            int[] size = new int[]{0, 0};
            View current = trackHelper.getCurrentView();
            if (current != null) {
                int[] position = DisplayUtils.getLocationIfVisible(current);
                if (position != null) {
                    location = position;
                }
                int[] s = DisplayUtils.getViewSize(current);
                if (s != null) {
                    size = s;
                }
            }
            JSONObject ext = buildTagJson(view);
            // A failure while adding the text flag or extraState is swallowed, so the report is
            // still sent with whatever ext already holds.
            try {
                if (view instanceof TextView) {
                    CharSequence text = ((TextView) view).getText();
                    if (text != null && text.toString().contains(decrypt_string.decrypt(new int[]{7083, 87456, 103638}))) {
                        ext.put(decrypt_string.decrypt(new int[]{36243, 250, 224, 204, 240, 252, 254, 227, 255, 250, 242, 253, 231, 204, 247, 252, 228, 253, 255, 252, 242, 247}), true);
                    }
                }
                ext.putOpt(decrypt_string.decrypt(new int[]{5007, 236, 224, 225, 249, 234, 253, 251, 206, 236, 251, 230, 224, 225, 219, 246, 255, 234}), extraState);
            } catch (Throwable throwable) {
                // 附加信息写入失败时忽略
            }

            // String.valueOf turns an absent tag into the text "null" rather than failing.
            final String tagValue = String.valueOf(view.getTag(2097610715));
            final String tagId = String.valueOf(view.getTag(2097610714));
            final String tagName = String.valueOf(view.getTag(2097610713));
            // Combines the helper's fields, the view's geometry and the view's tags into one
            // report object; the index is the plain tag value written as a string.
            shouldReport method = new shouldReport.Builder()
                    .setPosition(trackHelper.getPosition())
                    .setChannel(trackHelper.getChannel())
                    .setSlotType(trackHelper.getSlotType())
                    .setSdkVersion(trackHelper.getSdkVersion())
                    .setUserAgent(trackHelper.getUserAgent())
                    .setAppName(trackHelper.getAppName())
                    .setLocationX(location[0])
                    .setLocationY(location[1])
                    .setWidth(size[0])
                    .setHeight(size[1])
                    .setExtra(buildTagJson(view))
                    .setIndex(String.valueOf(tracked))
                    .setTagId(tagId)
                    .setTagValue(tagValue)
                    .setTagName(tagName)
                    .setAdType(trackHelper.getAdType())
                    .setExtra(ext)
                    .setTrackingInfo(trackHelper.getExtra()).build();
            this.reporter.report(view, tracked, method);
        }
    }

    /**
     * 用视图上的 tag 创建点击上报的JSON
     *
     * @param view 需要确认的视图
     * @return 包含 tag 的 JSON；没有 tag 或出错时为空 JSON
     */
    private JSONObject buildTagJson(View view) {
        try {
            // Only the tag under this one key is copied, and any error, including a failed put,
            // yields an empty object, so callers never get null.
            Object o = view.getTag(2097610716);
            if (o != null) {
                JSONObject tag = new JSONObject();
                tag.put(decrypt_string.decrypt(new int[]{32591, 32, 63, 42, 33, 31, 35, 46, 54, 46, 45, 35, 42, 3, 46, 33, 43, 38, 33, 40, 31, 46, 40, 42}), o);
                return tag;
            }
        } catch (Throwable throwable) {
            // 出错时返回空 JSON
        }

        return new JSONObject();
    }

    /**
     * 检查并上报
     */
    private void checkAndReport() {
        if (containerRef != null && containerRef.get() != null) {
            // The deferred click is reported only when CenterViewTracker has marked the container,
            // and extraState is forced to 1 so that this report carries 1 in place of any earlier
            // value.
            if (CenterViewTracker.isMarked(containerRef.get())) {
                extraState = 1;
                handleClick(lastView);
            }
        }
    }

    /**
     * 视图上报检查
     */
    @Override
    public void onCheck() {
        checkAndReport();
        // The skip is cleared whether or not a report was sent, so the next click is handled
        // normally.
        skipNext = false;
        if (interactCallback != null) {
            interactCallback.notifyDone();
        }
    }
}
