package com.bytedance.sdk.component.eventlog.api;

/** Told about each priority event of a batch the server took. */
public interface UploadListener {
    void onUploaded(String key, String value);
}
