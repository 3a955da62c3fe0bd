/*
 * Holds the inputs of one template render and answers both the render context and the express ad
 * model from the same state. The template, its data, the expected size and the timeout are fixed
 * at construction, while the interaction config, style and device JSON stay null until their
 * setters run. Screen size, orientation and language are read live from the context and locale on
 * each call. One RenderMonitor per render collects step times and codes, and the reporter marks it
 * successful.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;

import com.bytedance.sdk.component.adexpress.dynamic.ExpressAdModel;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.xiaomi.ad.mediation.sdk.RenderEvent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * One template render of an ad: the template and its data, the expected size, the time limit, the
 * device facts the template reads, and the monitor of the render's steps.
 */
public class UgenoEngine implements RenderContext, ExpressAdModel {
    private final Context context;
    private final AdModel adModel;
    private final JSONObject template;
    private final JSONObject templateData;
    private final float expectedWidth;
    private final float expectedHeight;
    private final int timeout;
    private final RenderMonitor monitor = new RenderMonitor();
    /**
     * Returned by reference from getExtraMap, so callers add or read entries directly; as a
     * HashMap it accepts null keys and is not synchronized.
     */
    private final Map<String, Object> extraMap = new HashMap<>();
    private JSONObject interactConfig;
    private JSONObject settingsJson;
    private JSONObject styleJson;
    private JSONObject deviceJson;

    public UgenoEngine(Context context, AdModel adModel, JSONObject template, JSONObject templateData,
                       float expectedWidth, float expectedHeight, int timeout) {
        this.context = context;
        this.adModel = adModel;
        this.template = template;
        this.templateData = templateData;
        this.expectedWidth = expectedWidth;
        this.expectedHeight = expectedHeight;
        this.timeout = timeout;
    }

    @Override
    public JSONObject getTemplate() {
        return template;
    }

    /** The whole template JSON, as the dynamic renderer reads its sections. */
    public JSONObject getTemplateJson() {
        return template;
    }

    @Override
    public JSONObject getTemplateData() {
        return templateData;
    }

    @Override
    public float getExpectedWidth() {
        return expectedWidth;
    }

    @Override
    public float getExpectedHeight() {
        return expectedHeight;
    }

    @Override
    public JSONObject getInteractConfig() {
        return interactConfig;
    }

    public void setInteractConfig(JSONObject interactConfig) {
        this.interactConfig = interactConfig;
    }

    @Override
    public RenderMonitor getTracker() {
        return monitor;
    }

    public RenderMonitor getRenderMonitor() {
        return monitor;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }

    /**
     * Each call builds a new reporter, but all of them write to this engine's single monitor, so a
     * success reported through any of them shows in isSuccess.
     */
    @Override
    public Reporter getReporter() {
        return new Reporter() {
            @Override
            public void reportSuccess() {
                monitor.success = true;
            }
        };
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public int getScreenWidth() {
        return DisplayUtils.getScreenWidth(context);
    }

    public int getScreenHeight() {
        return DisplayUtils.getRealScreenHeight(context);
    }

    /**
     * Maps the configuration to the template's code: landscape gives 2, while portrait and any
     * other value, including undefined, give 1.
     */
    public int getOrientation() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    public int getStatusBarHeight() {
        return DisplayUtils.getStatusBarHeight(context);
    }

    public JSONObject getDeviceJson() {
        return deviceJson;
    }

    public void setDeviceJson(JSONObject deviceJson) {
        this.deviceJson = deviceJson;
    }

    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    /**
     * Read from the default locale on every call, so it follows a locale change made during the
     * render; for an English locale this is "en".
     */
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public JSONObject getSettingsJson() {
        return settingsJson;
    }

    public JSONObject getStyleJson() {
        return styleJson;
    }

    public void setStyleJson(JSONObject styleJson) {
        this.styleJson = styleJson;
    }

    /** The times of a render's steps (ms since boot) and the codes its steps reported. */
    public static class RenderMonitor {
        /**
         * Step timestamps stay 0 until their mark method runs; they come from elapsedRealtime, so
         * a difference such as inflateEnd minus renderStart is not skewed by wall-clock changes.
         */
        private long renderStart;
        private long inflateEnd;
        private long bindStart;
        private long start;
        private long end;
        /**
         * Volatile so a code written by report on one thread is read fresh by getLastCode on
         * another.
         */
        private volatile int lastCode = Integer.MIN_VALUE;
        /**
         * Only ever set to true, by the engine's reporter; nothing here resets it, so one success
         * stays for the monitor's life.
         */
        private volatile boolean success;

        public void markRenderStart() {
            renderStart = SystemClock.elapsedRealtime();
        }

        public void markInflateEnd() {
            inflateEnd = SystemClock.elapsedRealtime();
        }

        public void markBindStart() {
            bindStart = SystemClock.elapsedRealtime();
        }

        public void markStart() {
            start = SystemClock.elapsedRealtime();
        }

        public void markEnd() {
            end = SystemClock.elapsedRealtime();
        }

        /**
         * A null event is ignored and keeps the previous code; each non-null event overwrites it,
         * so only the latest step's code survives.
         */
        public void report(RenderEvent event) {
            if (event != null) {
                lastCode = event.getCode();
            }
        }

        /** The code of the last step's outcome (0 success), MIN_VALUE before any. */
        public int getLastCode() {
            return lastCode;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
