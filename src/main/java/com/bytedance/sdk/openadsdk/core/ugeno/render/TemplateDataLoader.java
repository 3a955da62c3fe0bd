package com.bytedance.sdk.openadsdk.core.ugeno.render;

import com.bytedance.sdk.openadsdk.core.net.RequestHelper;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateCache;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateInfo;

import org.json.JSONObject;

/**
 * Gets a template's body: from TemplateCache when it holds the id and version, else fetched from
 * the template's URL (RequestHelper caches what it fetches). The callback gets the body, or null
 * when there is none.
 */
public class TemplateDataLoader {
    /** Told the template's body (null when it could not be had); under any of its three names. */
    public interface TemplateCallback {
        default void onSuccess(JSONObject template) {
            onTemplateReady(template);
        }

        default void onTemplateReady(JSONObject template) {
            onLoaded(template);
        }

        default void onLoaded(JSONObject template) {
        }
    }

    public static void load(TemplateInfo info, TemplateCallback callback) {
        if (info == null) {
            deliver(callback, null);
            return;
        }
        load(info.getUrl(), info.getId(), info.getVersion(), callback);
    }

    public static void load(com.bytedance.sdk.openadsdk.core.ugeno.layout.TemplateInfo info, TemplateCallback callback) {
        if (info == null) {
            deliver(callback, null);
            return;
        }
        load(info.getUrl(), info.getId(), info.getVersion(), callback);
    }

    public static void loadTemplate(com.bytedance.sdk.openadsdk.core.ugeno.layout.TemplateInfo info, TemplateCallback callback) {
        load(info, callback);
    }

    public static void loadTemplate(TemplateInfo info, TemplateCallback callback) {
        load(info, callback);
    }

    /** A template named by its URL and key (its cache id); the title names it in logs only. */
    public static void loadTemplate(String url, String key, String title, TemplateCallback callback) {
        load(url, key, null, callback);
    }

    private static void load(String url, String id, String version, final TemplateCallback callback) {
        JSONObject cached = TemplateCache.getInstance().getTemplate(id, version);
        if (cached != null) {
            deliver(callback, cached);
            return;
        }
        RequestHelper.requestUrl(url, id, version, new RequestHelper.SimpleCallback() {
            @Override
            public void onFailure() {
                deliver(callback, null);
            }

            @Override
            public void onSuccess(JSONObject json) {
                deliver(callback, json);
            }
        });
    }

    private static void deliver(TemplateCallback callback, JSONObject template) {
        if (callback != null) {
            callback.onSuccess(template);
        }
    }
}
