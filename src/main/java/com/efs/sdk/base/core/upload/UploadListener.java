/*
 * A second result handler for uploads. On completion it only parses the response body through
 * UploadClient.parseResponse, without copying task headers. onSuccess reports the HTTP result.
 * When extra holds a non-empty count and a stats sender exists with stats enabled, it also sends a
 * StatEvent carrying that count and the session id. onError reports the result unless the response
 * is null.
 */
package com.efs.sdk.base.core.upload;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.StatEvent;
import com.efs.sdk.base.core.stat.StatsReporter;
import com.efs.sdk.base.core.util.concurrent.Task;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;

public final class UploadListener extends AbsHttpListener {

    private UploadListener() {
    }

    public static UploadListener getInstance() {
        return ListenerHolder.INSTANCE;
    }

    @Override
    public final void onSuccess(HttpResponse response) {
        reportResult(response);
        if (response.extra.containsKey(decrypt_string.decrypt(new int[]{49652, 151, 130, 145, 134}))) {
            String countStr = response.extra.get(decrypt_string.decrypt(new int[]{49652, 151, 130, 145, 134}));
            // An empty value skips the event. Non-numeric text makes parseInt throw.
            if (!TextUtils.isEmpty(countStr)) {
                int count = Integer.parseInt(countStr);
                StatsReporter reporter = StatsReporter.getInstance();
                // The event is sent only when a sender exists and stats are enabled in the global
                // environment; it is tagged with the reporter's session id.
                if (reporter.sender != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                    StatEvent statEvent = new StatEvent(decrypt_string.decrypt(new int[]{9787, 94, 93, 72, 100, 88, 84, 73, 94}),
                            decrypt_string.decrypt(new int[]{60144, 147, 159, 158, 150, 153, 151, 175, 147, 159, 134, 149, 130, 145, 151, 149}),
                            reporter.env.sessionId);
                    statEvent.put(decrypt_string.decrypt(new int[]{49652, 151, 130, 145, 134}), count);
                    reporter.sender.send(statEvent);
                }
            }
        }
    }

    @Override
    public final void onError(HttpResponse response) {
        // onError guards against null before reporting, while onSuccess dereferences the response
        // directly.
        if (response == null) {
            return;
        }
        reportResult(response);
    }

    private static void reportResult(HttpResponse response) {
        StatsReporter.getInstance().reportHttpResult(String.valueOf(response.getHttpCode()), response.getBizCode(), response.getReqUrl());
    }

    @Override
    public final void onTaskComplete(Task task, Object result) {
        HttpResponse response = (HttpResponse) result;
        // Unlike ResultListener, the task headers are not merged, so extra gains only the body
        // field that parseResponse copies.
        if (response != null) {
            UploadClient.getInstance();
            UploadClient.parseResponse(response);
        }
    }

    static final class ListenerHolder {
        private static final UploadListener INSTANCE = new UploadListener();
    }
}
