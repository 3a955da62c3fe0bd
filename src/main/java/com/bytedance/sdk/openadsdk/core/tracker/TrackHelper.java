package com.bytedance.sdk.openadsdk.core.tracker;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The items attached to a tracked ad view, the one shown last, and what a click report says about
 * the SDK and the app around them.
 */
public class TrackHelper {
    private final WeakReference<View> root;
    private final List<WeakReference<View>> views = new ArrayList<>();

    public TrackHelper(View root) {
        this.root = new WeakReference<>(root);
    }

    public synchronized void addView(View view) {
        if (view != null) {
            removeView(view);
            views.add(new WeakReference<>(view));
        }
    }

    public synchronized void removeView(View view) {
        for (int i = views.size() - 1; i >= 0; i--) {
            View item = views.get(i).get();
            if (item == null || item == view) {
                views.remove(i);
            }
        }
    }

    /** The item attached last, else the root. */
    public synchronized View getCurrentView() {
        for (int i = views.size() - 1; i >= 0; i--) {
            View item = views.get(i).get();
            if (item != null) {
                return item;
            }
        }
        return root.get();
    }

    /** How many items are attached before the current one. */
    public synchronized int getPosition() {
        return Math.max(0, views.size() - 1);
    }

    public String getChannel() {
        return SdkInfo.getChannel();
    }

    public int getSlotType() {
        return 0;
    }

    public String getSdkVersion() {
        return SdkConstants.SDK_VERSION;
    }

    public String getUserAgent() {
        return AppUtils.getUserAgent();
    }

    public String getAppName() {
        return SdkInfo.getAppName();
    }

    public int getAdType() {
        return 0;
    }

    public JSONObject getExtra() {
        return new JSONObject();
    }
}
