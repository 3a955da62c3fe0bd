package com.bytedance.sdk.openadsdk.core.ugeno;

import android.util.LruCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloaded template bodies by template id and version (RequestHelper saves each fetched body,
 * the template renderer looks one up before fetching). Kept in memory for the process; a body that
 * is not JSON reads back as a miss.
 */
public class TemplateCache {
    private static final TemplateCache INSTANCE = new TemplateCache();

    private final LruCache<String, String> bodies = new LruCache<>(32);

    public static TemplateCache getInstance() {
        return INSTANCE;
    }

    public void save(String templateId, String version, String body) {
        if (templateId == null || body == null) {
            return;
        }
        bodies.put(key(templateId, version), body);
    }

    public JSONObject getTemplate(String templateId, String version) {
        if (templateId == null) {
            return null;
        }
        String body = bodies.get(key(templateId, version));
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Drops every kept body (the crash guard's cache clear). */
    public void clear() {
        bodies.evictAll();
    }

    private static String key(String templateId, String version) {
        return templateId + '\u0000' + version;
    }
}
