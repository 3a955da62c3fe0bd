package com.bytedance.sdk.component.av.model;

import android.content.Context;

import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.stats.api.net.HttpRequest;

import java.util.concurrent.Executor;

/**
 * Switches, executors and network settings of one event-log channel. The host changes the
 * defaults through the setters; everything is on, batches hold 10 events and are flushed after
 * 200 ms.
 */
public class CacheCipher {

    /** Batch limits read by the dispatch thread on every append. */
    public static class BatchSettings {
        private final int maxBatchSize;
        private final long flushDelay;

        public BatchSettings(int maxBatchSize, long flushDelay) {
            this.maxBatchSize = maxBatchSize;
            this.flushDelay = flushDelay;
        }

        public int getMaxBatchSize() {
            return maxBatchSize;
        }

        public long getFlushDelay() {
            return flushDelay;
        }
    }

    /** A value the host reports with the upload state. */
    public interface Provider {
        String getValue();
    }

    private boolean enabled = true;
    private boolean storeEnabled = true;
    private boolean logEnabled;
    private boolean debugEnabled;
    private boolean statsEnabled = true;
    private boolean detailEnabled = true;
    private Executor executor;
    private Executor priorityExecutor;
    private UploadConfig requestConfig;
    private UploadConfig responseObserver;
    private BatchSettings batchSettings = new BatchSettings(10, 200);
    private Provider provider;
    private String userAgent = System.getProperty("http.agent", "");
    private String headerValue = "";
    private String logTag;
    private String algorithm;
    private int placeholderMode;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Settings are valid once a context is there and the channel is on. */
    public boolean isValid(Context context) {
        return context != null && enabled;
    }

    public boolean isStoreEnabled(Context context) {
        return context != null && storeEnabled;
    }

    /** Sending needs a context and the channel switched on. */
    public boolean canSend(Context context) {
        return context != null && enabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isStatsEnabled() {
        return statsEnabled;
    }

    public boolean isDetailEnabled() {
        return detailEnabled;
    }

    public Executor getExecutor() {
        return executor != null ? executor : TaskExecutor.getExecutor();
    }

    public Executor getDefaultExecutor() {
        return getExecutor();
    }

    public Executor getPriorityExecutor() {
        return priorityExecutor != null ? priorityExecutor : getExecutor();
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
        this.priorityExecutor = executor;
    }

    /** Network settings of the batch upload. */
    public UploadConfig getRequestConfig() {
        return requestConfig;
    }

    public UploadConfig getConfig() {
        return requestConfig;
    }

    /** Told the response code of every sent batch; may be null. */
    public UploadConfig getResponseObserver() {
        return responseObserver;
    }

    public BatchSettings getPackageJsonUtils() {
        return batchSettings;
    }

    public void setBatchSettings(BatchSettings batchSettings) {
        this.batchSettings = batchSettings;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getHeaderValue() {
        return headerValue;
    }

    public String getLogTag() {
        return logTag;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    /** 0 lets tracking URLs have their placeholders filled in before sending. */
    public int getPlaceholderMode() {
        return placeholderMode;
    }

    /** Plain GET request for one tracking URL. */
    public HttpRequest createRequest() {
        return new HttpRequest();
    }

    /** Rows are written as plain text by this channel, so a stored row reads back unchanged. */
    public String decrypt(String text) {
        return text;
    }

    /** Called before each tracking-URL send. */
    public void prepare() {
    }

    /** Told whether a tracking-URL request succeeded. */
    public void onResponse(boolean success) {
    }

    /** Told the outcome of each tracking-URL send. */
    public void onSendResult(boolean success, int code, String message, String url, long time) {
    }
}
