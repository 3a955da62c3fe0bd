package com.bytedance.sdk.component.av.retry;

/** One tracking URL still to be sent, and how many tries it has left. */
public class RetryTask {
    private final String id;
    private final String url;
    private final boolean replaceNonce;
    private int retryCount;

    public RetryTask(String id, String url, boolean replaceNonce, int retryCount) {
        this.id = id;
        this.url = url;
        this.replaceNonce = replaceNonce;
        this.retryCount = retryCount;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /** Whether the nonce and time placeholders of the URL are filled before each send. */
    public boolean shouldReplaceNonce() {
        return replaceNonce;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
