package com.bytedance.sdk.openadsdk.upload;

/**
 * One image or file to fetch: its URL and the path (cache key) it is stored under.
 */
public class UploadItem {
    public final String url;
    public final String path;

    public UploadItem(String url, String path) {
        this.url = url;
        this.path = path;
    }
}
