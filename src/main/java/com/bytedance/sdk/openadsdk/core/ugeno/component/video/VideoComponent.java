/*
 * Video widget whose view is created on demand and which reveals child widgets at configured
 * playback times. getView reuses widgetView or builds a VideoWidgetView bound back to this widget.
 * onProgress reads the action registered under type 12 and walks its list of entries. When the
 * current progress equals an entry's start time in milliseconds and the entry's type string
 * matches, it looks up the target child under the root widget and makes it visible. The lifecycle
 * hooks are empty, and processState is only stored.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.ActionData;
import com.xiaomi.ad.mediation.sdk.MediationView;
import com.xiaomi.ad.mediation.sdk.VideoWidget;
import com.xiaomi.ad.mediation.sdk.VideoWidgetView;

import com.bytedance.sdk.openadsdk.core.multipro.settings.ProcessState;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoComponent extends VideoWidget {
    /** The ad page's state of the video (played, muted), shared with the page it continues in. */
    private ProcessState processState;

    public void setProcessState(ProcessState processState) {
        this.processState = processState;
    }

    public VideoComponent(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // createView does not assign widgetView, so each call made while widgetView is null builds
        // a new view.
        return widgetView != null ? widgetView : createView();
    }

    public VideoWidgetView createView() {
        VideoWidgetView video = new VideoWidgetView(context);
        video.setWidget(this);
        return video;
    }

    @Override
    public void onBind() {
        super.onBind();
    }

    public void onAttach() {

    }

    public void onDetach() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    // Makes the matching child widget visible when playback reaches the action's time
    public void onProgress(long progress, long duration) {
        if (hasActionData(12)) {
            ActionData actionData = actionDataMap.get(12);
            if (actionData == null) {
                return;
            }
            final JSONObject context = actionData.getParams();
            if (context == null) {
                return;
            }
            String progressKey = decrypt_string.decrypt(new int[]{42607, 27, 22, 31, 10});
            context.optString(progressKey);
            JSONArray actionList = context.optJSONArray(decrypt_string.decrypt(new int[]{8531, 50, 48, 39, 58, 60, 61, 32}));
            if (actionList != null && actionList.length() > 0) {
                for (int i = 0; i < actionList.length(); i++) {
                    JSONObject action = actionList.optJSONObject(i);
                    if (action != null) {
                        String actionCtaUrl = action.optString(progressKey);
                        // The start time is given in seconds and scaled to milliseconds, then
                        // clamped to the duration, so an entry past the end fires at the last
                        // tick; e.g. start 20 with duration 15000 ms becomes 15000.
                        int actionStart = action.optInt(decrypt_string.decrypt(new int[]{31263, 111, 109, 112, 120, 109, 122, 108, 108}));
                        actionStart *= 1000;
                        if (actionStart > duration) {
                            actionStart = (int) duration;
                        }
                        // Exact equality means an entry fires only if a progress callback lands on
                        // precisely that millisecond value.
                        if (progress == actionStart && TextUtils.equals(actionCtaUrl, decrypt_string.decrypt(new int[]{35700, 27, 26, 39, 28, 27, 3}))) {
                            MediationView rootView = getRoot(this);
                            final String id = action.optString(decrypt_string.decrypt(new int[]{21504, 110, 111, 100, 101, 73, 100}));
                            if (rootView != null) {
                                MediationView<?> targetView = rootView.findChildById(id);
                                targetView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }
}
