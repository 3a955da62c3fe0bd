/*
 * Wraps one download's DownloadModel, DownloadEventConfig and DownloadController so they can be
 * passed where an AdInfo is expected. Each getter forwards to the matching holder when it is
 * non-null and otherwise returns null, 0 or false. Members with no backing holder return fixed
 * values. The fields are public and mutable, so an instance can be made with the no-argument
 * constructor and filled in later.
 */
package com.ss.android.downloadlib.addownload.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.model.AdInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * One download's model, event config and controller as the registry hands them out, seen as an AdInfo.
 */
public class DownloadRequest implements AdInfo {
    public long id;
    public DownloadModel model;
    public DownloadEventConfig eventConfig;
    public DownloadController controller;

    public DownloadRequest() {
    }

    /**
     * Keeps the references as given; any of them may be null, which isInvalid then reports.
     */
    public DownloadRequest(long id, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller) {
        this.id = id;
        this.model = model;
        this.eventConfig = eventConfig;
        this.controller = controller;
    }

    /** True when no model is known for the id (nothing to report or download). */
    public boolean isInvalid() {
        // Invalid when any one of the three holders is null, so a request with a model but no
        // controller still counts as invalid.
        return model == null || eventConfig == null || controller == null;
    }

    /**
     * Returns a boxed Integer so that a missing model gives null rather than 0.
     */
    public Integer getModelId() {
        return model == null ? null : model.getModelType();
    }

    @Override
    public long getAdId() {
        // A missing model yields 0, which callers cannot tell apart from a model whose id is 0.
        return model == null ? 0 : model.getId();
    }

    @Override
    public long getExtraValue() {
        return model == null ? 0 : model.getExtraValue();
    }

    @Override
    public String getPackageName() {
        return model == null ? null : model.getPackageName();
    }

    @Override
    public String getLogExtra() {
        return model == null ? null : model.getLogExtra();
    }

    @Override
    public boolean isAd() {
        return model != null && model.isAd();
    }

    @Override
    public JSONObject getExtra() {
        return model == null ? null : model.getExtra();
    }

    @Override
    public int getInterceptFlag() {
        // Always 0, whatever the holders contain.
        return 0;
    }

    @Override
    public boolean isEnableV3Event() {
        return eventConfig != null && eventConfig.isEnableV3Event();
    }

    @Override
    public int getOpenMode() {
        return 0;
    }

    @Override
    public String getClickButtonTag() {
        return eventConfig == null ? null : eventConfig.getClickButtonTag();
    }

    @Override
    public String getExtTag() {
        return null;
    }

    @Override
    public String getRefer() {
        return eventConfig == null ? null : eventConfig.getRefer();
    }

    @Override
    public String getDownloadUrl() {
        return model == null ? null : model.getDownloadUrl();
    }

    @Override
    public String getOpenUrl() {
        // The deep link is checked for null before it is read, so a model without one yields null
        // instead of throwing.
        return model == null || model.getDeepLink() == null ? null : model.getDeepLink().getOpenUrl();
    }

    @Override
    public boolean isEnableNewActivity() {
        return controller != null && controller.enableNewActivity();
    }

    /**
     * Fixed false here, while isTipEnabled and isNeedSendLog are fixed true.
     */
    @Override
    public boolean isEnableSilentInstall() {
        return false;
    }

    @Override
    public boolean isTipEnabled() {
        return true;
    }

    @Override
    public boolean isNeedSendLog() {
        return true;
    }

    @Override
    public int getDownloadScene() {
        return eventConfig == null ? 0 : eventConfig.getDownloadScene();
    }

    @Override
    public DownloadModel getDownloadModel() {
        return model;
    }

    @Override
    public DownloadEventConfig getEventConfig() {
        return eventConfig;
    }

    @Override
    public DownloadController getController() {
        return controller;
    }

    /**
     * Payload, track URLs, custom data and the extra and settings JSON are always null here, so
     * callers must handle null.
     */
    @Override
    public JSONObject getPayload() {
        return null;
    }

    @Override
    public List<String> getTrackUrls() {
        return null;
    }

    @Override
    public Object getCustomData() {
        return null;
    }

    /**
     * Fixed at -1 for every request, independent of the model.
     */
    @Override
    public int getRetryLimit() {
        return -1;
    }

    @Override
    public JSONObject getAdExtraJson() {
        return null;
    }

    @Override
    public JSONObject getSettingsJson() {
        return null;
    }
}
