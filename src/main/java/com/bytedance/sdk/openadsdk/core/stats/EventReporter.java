package com.bytedance.sdk.openadsdk.core.stats;

import com.bytedance.sdk.component.eventlog.core.LogUploader;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.event.report.ApiResponse;
import com.bytedance.sdk.openadsdk.task.base.ApiCall;

import org.json.JSONObject;

/**
 * The SDK's stats channel: each reported call builds its report on a pool thread, and the report
 * goes out through the event log's upload. report and submit are the same step under the names the
 * callers use.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public static EventReporter get() {
        return INSTANCE;
    }

    public void report(final ApiCall call, String name) {
        if (call == null) {
            return;
        }
        TaskExecutor.getExecutor().execute(new NamedRunnable(name) {
            @Override
            public void run() {
                send(call);
            }
        });
    }

    /** The same, on the SDK's pool; the caller's flag changes nothing. */
    public void report(ApiCall call, String name, boolean sync) {
        report(call, name);
    }

    public void submit(ApiCall call, String name) {
        report(call, name);
    }

    /**
     * Builds the report and uploads it; a call that throws or builds nothing sends nothing.
     */
    JSONObject send(ApiCall call) {
        try {
            ApiResponse response = call.call();
            JSONObject json = response != null ? response.toJson() : null;
            if (json != null) {
                LogUploader.getInstance().upload(json);
            }
            return json;
        } catch (Throwable e) {
            LogUtils.e("EventReporter", e.getMessage());
            return null;
        }
    }

    /** A listed file's pre-download outcome: the package, call type, version, URL, code, message and time. */
    public void report(String packageName, int callType, int versionCode, String url, int code, String message,
                       long duration) {
        final JSONObject json = new JSONObject();
        try {
            json.put("package", packageName).put("call_type", callType).put("version", versionCode).put("url", url)
                    .put("code", code).put("message", message).put("duration", duration);
        } catch (Exception ignored) {
        }
        TaskExecutor.getExecutor().execute(new NamedRunnable("preload_report") {
            @Override
            public void run() {
                LogUploader.getInstance().upload(json);
            }
        });
    }

    /** An event already built as JSON, uploaded under its name. */
    public void report(final String name, final JSONObject json) {
        if (json == null) {
            return;
        }
        TaskExecutor.getExecutor().execute(new NamedRunnable(name == null ? "report" : name) {
            @Override
            public void run() {
                LogUploader.getInstance().upload(json);
            }
        });
    }

    /** A step's event under its name, with the ad's report key and extra; the two flags change nothing. */
    public void report(boolean first, boolean second, String name, String reportKey, String reportExtra) {
        JSONObject json = new JSONObject();
        try {
            json.put("report_key", reportKey).put("report_extra", reportExtra);
        } catch (Exception ignored) {
        }
        report(name, json);
    }

    /** A web page's own event for the ad it shows (the JS bridge's report call): the page's object, with the ad's id. */
    public void report(com.bytedance.sdk.openadsdk.core.config.AdModel adModel, JSONObject event) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("ad_id", adModel == null ? null : adModel.getAdId()).putOpt("event", event);
        } catch (Exception ignored) {
        }
        report("page_event", json);
    }

    /** An event under its name, with the tag of the part that sent it. */
    public static void reportEvent(String tag, String event) {
        JSONObject json = new JSONObject();
        try {
            json.put("tag", tag);
        } catch (Exception ignored) {
        }
        INSTANCE.report(event, json);
    }

    /** A caught error under the name of the step it broke. */
    public void reportError(String name, Throwable error) {
        JSONObject json = new JSONObject();
        try {
            json.put("error", String.valueOf(error));
        } catch (Exception ignored) {
        }
        report(name, json);
    }

    /** A plug-in service's answer to a call, with the call's parameters. */
    public void report(com.bykv.vk.openvk.api.proto.Result result, JSONObject params) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("params", params);
            if (result != null) {
                json.put("success", result.isSuccess()).put("code", result.code()).putOpt("message", result.message());
            }
        } catch (Exception ignored) {
        }
        report("plugin_call", json);
    }

    /** An event of the SDK's checks under its name, with the three values the check gives. */
    public void report(String name, int first, int second, int third) {
        JSONObject json = new JSONObject();
        try {
            json.put("values", new org.json.JSONArray().put(first).put(second).put(third));
        } catch (Exception ignored) {
        }
        report(name, json);
    }

    /** A body cipher failure (core/e/q: 1 decryption gave nothing, 2 no text, 3 encryption failed), its time and scene. */
    public void reportBodyCipher(int code, long duration, String scene) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("duration", duration).putOpt("scene", scene);
        } catch (Exception ignored) {
        }
        report("body_cipher", json);
    }

    /** How the security plug-in's start went and how long it took. */
    public void reportPluginInit(long duration, boolean success, Object error) {
        JSONObject json = new JSONObject();
        try {
            json.put("duration", duration).put("success", success).putOpt("error", error == null ? null : String.valueOf(error));
        } catch (Exception ignored) {
        }
        report("plugin_init", json);
    }

    /** An event already built as JSON; the extra is what a plug-in passes along, unused here. */
    public void report(String name, JSONObject json, Object extra) {
        report(name, json);
    }

    /** The live plug-in reported itself ready; nothing in the SDK asks the channel that, so nothing is kept. */
    public void setReady(boolean ready) {
    }

    /** Reports one app session (start and end in seconds; crash 1 when the session ended without its flag). */
    public void reportSession(long start, long end, int crash) {
        JSONObject session = new JSONObject();
        try {
            session.put("start", start).put("end", end).put("crash", crash);
        } catch (Exception ignored) {
        }
        report("session", session);
    }

    /** Reports go out as they are built, so there is nothing held back to flush. */
    public void flush() {
    }

    /** An ad's collected event report, uploaded as it is. */
    public void report(JSONObject json) {
        report((String) null, json);
    }

    /** Whether a native ad registered creative views, with the ad's template type. */
    public void reportCreativeViews(int templateType, com.bytedance.sdk.openadsdk.core.config.AdModel adModel,
                                    boolean hasCreativeViews) {
        JSONObject json = new JSONObject();
        try {
            json.put("template_type", templateType);
            json.put("creative_views", hasCreativeViews);
            if (adModel != null) {
                json.putOpt("ad_id", adModel.getAdId());
            }
        } catch (Exception ignored) {
        }
        report("creative_views", json);
    }
}
