package com.bytedance.sdk.component.av.retry;

import java.util.List;
import java.util.Map;

/** Sends tracking URLs and retries the failed ones. */
public interface TaskSender {
    void submitUrls(String requestId, List<String> urls, boolean fastRetry, Map<String, String> headers);

    /** Sends again every URL still kept. */
    void loadAndSend(String requestId);

    void flush();
}
