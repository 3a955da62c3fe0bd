package com.bytedance.sdk.component.imageloader.net;

import com.bytedance.sdk.component.imageloader.LoadEventListener;

import java.util.Map;

/** One image download: the URL, request options (sent as headers) and extras. */
public class HttpRequest {
    private final String url;
    private final Map<String, String> options;
    private final Map<String, Object> extras;
    private final LoadEventListener eventListener;

    public HttpRequest(String url, Map<String, String> options, Map<String, Object> extras, LoadEventListener eventListener) {
        this.url = url;
        this.options = options;
        this.extras = extras;
        this.eventListener = eventListener;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public LoadEventListener getEventListener() {
        return eventListener;
    }

    /** Whether the fetch is to be timed; the pipeline's requests are not. */
    public boolean isTimingEnabled() {
        return false;
    }

    /** Whether the answer's headers are wanted (the image's response carries them to the caller). */
    public boolean isHeaderNeeded() {
        return true;
    }
}
