package com.bytedance.sdk.openadsdk.core.ugeno.webview;

import android.webkit.DownloadListener;

import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The download listeners of the web pages a template opens, by the ad (its JSON) the page belongs
 * to: the page's web view hands its downloads to the listener of its ad.
 */
public class PageWebView {
    private static final Map<JSONObject, DownloadListener> LISTENERS = new WeakHashMap<>();

    public static synchronized void setDownloadListener(JSONObject ad, DownloadListener listener) {
        if (ad != null) {
            if (listener == null) {
                LISTENERS.remove(ad);
            } else {
                LISTENERS.put(ad, listener);
            }
        }
    }

    public static synchronized DownloadListener getDownloadListener(JSONObject ad) {
        return ad == null ? null : LISTENERS.get(ad);
    }

    public static synchronized void removeDownloadListener(JSONObject ad) {
        if (ad != null) {
            LISTENERS.remove(ad);
        }
    }
}
