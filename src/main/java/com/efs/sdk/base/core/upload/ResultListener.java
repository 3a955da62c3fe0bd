/*
 * Handles HTTP results for uploads sent by UploadClient. onTaskComplete copies the finished task's
 * headers into response.extra, clears them, and passes the response to UploadClient.parseResponse,
 * which may copy a body field into extra and flip succ. onSuccess and onError then read keys from
 * extra. They report HTTP stats and can raise the remote config version. onSuccess also counts the
 * success and, unless a flag in extra says otherwise, sends a key and count to FlowLimiter.
 */
package com.efs.sdk.base.core.upload;

import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.StatsReporter;
import com.efs.sdk.base.core.upload2.FlowLimiter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.Task;
import com.efs.sdk.base.core.util.http.HttpRequestTask;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;

public final class ResultListener extends AbsHttpListener {

    private ResultListener() {
    }

    /**
     * The holder class creates the single instance on the first getInstance call.
     */
    public static ResultListener getInstance() {
        return ResultListenerHolder.INSTANCE;
    }

    @Override
    public final void onSuccess(HttpResponse response) {
        String flagKey = decrypt_string.decrypt(new int[]{9453, 139, 129, 130, 154, 178, 129, 132, 128, 132, 153});
        // The FlowLimiter message is skipped only when the flag is present and exactly equals
        // "false". A missing flag, "False" or any other text still sends it.
        if (!response.extra.containsKey(flagKey)
                || !Boolean.FALSE.toString().equals(response.extra.get(flagKey))) {
            // Uses the key from extra when it is present, otherwise a one-character decrypted
            // default.
            String key = response.extra.containsKey(decrypt_string.decrypt(new int[]{2040, 140, 129, 136, 157}))
                    ? response.extra.get(decrypt_string.decrypt(new int[]{2040, 140, 129, 136, 157}))
                    : decrypt_string.decrypt(new int[]{59296});

            // count stays 0 when the value is missing or empty. Non-numeric text makes parseInt
            // throw, and then nothing after it in onSuccess runs.
            int count = 0;
            String countKey = decrypt_string.decrypt(new int[]{9979, 136, 146, 129, 158});
            if (response.extra.containsKey(countKey)) {
                String countStr = response.extra.get(countKey);
                if (!TextUtils.isEmpty(countStr)) {
                    count = Integer.parseInt(countStr);
                }
            }
            FlowLimiter flowLimiter = FlowLimiter.getInstance();
            // Message.obtain reuses a pooled message: what is 0, obj carries the key and arg1 the
            // count.
            Message m = Message.obtain();
            m.what = 0;
            m.obj = key;
            m.arg1 = count;
            flowLimiter.sendMessage(m);
        }
        reportResult(response);
        StatsReporter.getInstance().uploadCounters.successCount.incrementAndGet();
        updateConfigVersion(response);
        logResponse(response);
    }

    @Override
    public final void onError(HttpResponse response) {
        // Logging comes before the null check, so a null response still produces a debug line. The
        // steps after it dereference response.
        logResponse(response);
        if (response == null) {
            return;
        }
        reportResult(response);
        updateConfigVersion(response);
    }

    private static void logResponse(HttpResponse response) {
        // Builds the log message only in debug mode: a fixed prefix plus either a decrypted word
        // for null or the succ flag and response.toString().
        if (ControllerCenter.getGlobalEnvStruct().isDebug()) {
            String msg;
            if (response == null) {
                msg = decrypt_string.decrypt(new int[]{26264, 237, 232, 244, 247, 249, 252, 184, 234, 253, 235, 237, 244, 236, 184, 162, 184}) + decrypt_string.decrypt(new int[]{62874, 252, 251, 246, 233, 255});
            } else {
                msg = decrypt_string.decrypt(new int[]{26264, 237, 232, 244, 247, 249, 252, 184, 234, 253, 235, 237, 244, 236, 184, 162, 184}) + response.succ
                        + decrypt_string.decrypt(new int[]{58180, 104, 100, 54, 33, 55, 52, 100, 45, 55, 100})
                        + response.toString();
            }
            Log.i(decrypt_string.decrypt(new int[]{64736, 133, 134, 147, 206, 144, 152, 206, 129, 144, 137}), msg);
        }
    }

    private static void reportResult(HttpResponse response) {
        StatsReporter.getInstance().reportHttpResult(String.valueOf(response.getHttpCode()), response.getBizCode(), response.getReqUrl());
    }

    /**
     * Only raises the version. With current 5, a value of 7 calls updateConfig(7), while 5 or
     * lower is ignored. Non-numeric text throws NumberFormatException.
     */
    private static void updateConfigVersion(HttpResponse response) {
        if (!response.extra.containsKey(decrypt_string.decrypt(new int[]{39092, 215, 194, 209, 198}))) {
            return;
        }
        String configVersionString = response.extra.get(decrypt_string.decrypt(new int[]{39092, 215, 194, 209, 198}));
        if (TextUtils.isEmpty(configVersionString)) {
            return;
        }
        int version = Integer.parseInt(configVersionString);
        if (version > RemoteConfigManager.getInstance().currentConfig.mConfigVersion) {
            RemoteConfigManager.getInstance().updateConfig(version);
        }
    }

    @Override
    public final void onTaskComplete(Task task, Object result) {
        // The casts assume an HttpResponse result and an HttpRequestTask task. putAll overwrites
        // any extra entry that has the same header name. The task's headers are cleared after the
        // copy.
        HttpResponse response = (HttpResponse) result;
        if (response != null) {
            HttpRequestTask httpTask = (HttpRequestTask) task;
            response.extra.putAll(httpTask.headers);
            httpTask.headers.clear();
            UploadClient.getInstance();
            UploadClient.parseResponse(response);
        }
    }

    static final class ResultListenerHolder {
        private static final ResultListener INSTANCE = new ResultListener();
    }

}
