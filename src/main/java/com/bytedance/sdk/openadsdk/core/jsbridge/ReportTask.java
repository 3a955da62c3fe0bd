/*
 * Answers a named bridge call with the report JSON of one AdSession. register wraps the session in
 * a task and adds it to the NetworkClient under a fixed handler name, and handle ignores its
 * params and returns buildReport. The session is held weakly, so once it has been collected the
 * handler answers with an empty JSON object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ReportTask extends SyncTask<JSONObject, JSONObject> {

    private WeakReference<AdSession> sessionRef;

    // 注册ReportTask
    public static void register(NetworkClient networkClient, AdSession adSession) {
        ReportTask task = new ReportTask(adSession);
        networkClient.addHandler(decrypt_string.decrypt(new int[]{31275, 76, 78, 95, 106, 91, 91, 102, 74, 69, 74, 76, 78}), task);
    }


    @Override
    public JSONObject handle(JSONObject params, RequestContext request) throws Exception {
        return buildReport();
    }

    public ReportTask(AdSession adSession) {
        sessionRef = new WeakReference<>(adSession);
    }

    public JSONObject buildReport(){
        JSONObject result = new JSONObject();
        try {
            if (sessionRef == null) {
                return result;
            }

            AdSession adSession = sessionRef.get();
            if (adSession == null) {
                return result;
            }
            // Whatever getReportJson returns is passed on unchanged. If it is null, the log line
            // throws, the catch swallows it, and null is returned.
            result = adSession.getReportJson();

            LogUtils.d(decrypt_string.decrypt(new int[]{16210, 21, 55, 38, 19, 34, 34, 31, 51, 60, 51, 53, 55, 31, 61, 54, 55, 62, 31, 55, 38, 58, 61, 54}), decrypt_string.decrypt(new int[]{30894, 233, 203, 218, 239, 222, 222, 227, 207, 192, 207, 201, 203, 227, 193, 202, 203, 194, 227, 203, 218, 198, 193, 202, 142, 207, 192, 207, 194, 215, 221, 199, 221, 228, 221, 193, 192, 142, 220, 203, 221, 219, 194, 218, 228, 221, 193, 192, 225, 204, 196, 203, 205, 218, 142}) + result.toString());


        } catch (Throwable ignored) {

        }
        return result;
    }
}
