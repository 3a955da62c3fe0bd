package com.bytedance.sdk.openadsdk.core.monitor.report;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.multipro.settings.ProcessState;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.ss.android.download.api.download.DownloadModel;

import java.util.Map;

import org.json.JSONObject;

/** A download controller as the ad's views and click handlers drive it. */
public interface AdStatusHandler {
    void bindAd(AdModel adModel, JSONObject extras);

    void bindAdData(AdModel adModel, JSONObject extras);

    void bindExtra(JSONObject extras);

    void bindActivity(Activity activity);

    void handleStatus(AdModel adModel, int status);

    void setButton(boolean button);

    void setMatched(boolean matched);

    void setActive(boolean active);

    void setFallbackEnabled(boolean enabled);

    void setClickType(int clickType);

    void setDownloadEnabled(boolean enabled);

    void setPaused(boolean paused);

    boolean isEnabled();

    Map<String, Object> getExtras();

    void setStatusListener(AdEvent listener);

    /** Sets the status listener; with sync false it hears this process's updates only. */
    void trackEventAndSync(AdEvent listener, boolean sync);

    void setEventLogHandler(int id, ITTDownloadAdapter.OnEventLogHandler handler);

    void onResume();

    void onPause();

    void onRefresh();

    void resume();

    void pause();

    void destroy();

    /** Whether the ad's video play is to be reported with the download (a native ad's player sets it). */
    default void setShouldReport(boolean shouldReport) {
    }

    /** The length (s) of the video the ad's player plays. */
    default void setVideoDuration(double duration) {
    }

    /** The ad whose video the player plays: the download takes the video's length from it. */
    default void setVideoAd(com.bykv.vk.openvk.component.video.api.player.VideoAd videoAd) {
        if (videoAd != null) {
            setVideoDuration(videoAd.getVideoDuration());
        }
    }

    /** The texts the download info shows (PackageJsonUtils.build); they go with the controller's params. */
    default void applyTextLayout(JSONObject layout) {
        if (layout != null) {
            getExtras().put("text_layout", layout);
        }
    }

    /** The download the controller drives (AdModel.toDownloadModel); a controller without one ignores it. */
    default void bindModel(DownloadModel model) {
    }

    /** The page whose state (its video's) the controller's clicks carry, kept with its params. */
    default void setStateSource(ProcessState.StateSource source) {
        if (source != null) {
            getExtras().put("state_source", source);
        }
    }

    /** The ad's player paused its video. */
    default void onVideoPause() {
    }
}
