/*
 * Sends report payloads through a Retrofit ReportService built on BaseTaskClient and keeps one
 * stored instance. getInstance validates the URL, records the debug flag in a static field, and
 * either stores a new client or updates the stored one's baseUrl. doReport posts to the stored
 * instance's current baseUrl. It turns every HTTP reply into a SmartResponse stamped with the
 * status line, and transport errors go to onFailed.
 */
package com.valtevio.smarttask.report;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.smarttask.base.BaseTaskClient;
import com.valtevio.smarttask.base.ISmartCallback;
import com.valtevio.ydtxcore.util.EncryptUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 上报接口客户端
 */
public class ReportTaskClient extends BaseTaskClient {

    private String baseUrl;
    /**
     * Static so that isDebug reads the value set by the latest getInstance call; it is consulted
     * when a client builds its service.
     */
    private static boolean testEnv = false;
    /**
     * 请求服务
     */
    private final ReportService service;


    private ReportTaskClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // baseUrl must be assigned first, because getService calls fillBaseUrl while building
        // Retrofit.
        this.service = getService(ReportService.class);
    }

    @Override
    protected boolean isDebug() {
        return testEnv;
    }

    @Override
    protected String fillBaseUrl() {
        return baseUrl;//传入的baseUrl
    }

    /**
     * MD5 of a decoded prefix, the timestamp, a decoded separator and the payload, concatenated in
     * that order.
     */
    private String wrapAuthorization(long time, String reportDatas) {
        return EncryptUtil.md5(decrypt_string.decrypt(new int[]{11445, 193, 220, 216, 208, 198, 193, 212, 216, 197, 136})
                + time + decrypt_string.decrypt(new int[]{58154, 12}) + reportDatas);
    }

    public static ReportTaskClient getInstance(boolean isTest, String baseUrl) {
        synchronized (ReportTaskClient.class) {
            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{661, 247, 244, 230, 240, 192, 231,
                        249, 181, 246, 244, 251, 251, 250, 225, 181, 247, 240, 181, 251, 224, 249, 249, 181, 250, 231,
                        181, 240, 248, 229, 225, 236, 180}));
            }
            testEnv = isTest;
            // A new client, and so a new service, is built on every call, but only the first is
            // kept; later calls just retarget the stored one's baseUrl.
            ReportTaskClient client = new ReportTaskClient(baseUrl);
            if (Holder.INSTANCE == null) {
                Holder.INSTANCE = client;
            } else {
                Holder.INSTANCE.baseUrl = baseUrl;
            }
            return Holder.INSTANCE;
        }
    }

    private static class Holder {
        private static ReportTaskClient INSTANCE;
    }


    /**
     * 执行上报逻辑
     *
     * @param headerMap   请求头参数
     * @param reportDatas 请求body的json字符串,由{@link BaseTaskClient#toRequestBody(String)}方法包装
     * @param callback    进行回调接收，任务是否下传
     */
    public void doReport(Map<String, String> headerMap, String reportDatas, final ISmartCallback<SmartResponse> callback) {
        if (service == null) {
            return;
        }

        // The URL comes from the stored instance, not from this one, so a later getInstance call
        // with a different URL changes where every report goes.
        service.report(Holder.INSTANCE.baseUrl, headerMap, toRequestBody(reportDatas))
                .enqueue(new Callback<SmartResponse>() {
                    @Override
                    public void onResponse(Call<SmartResponse> call, Response<SmartResponse> response) {

                        if (callback != null) {
                            SmartResponse taskResp = response.body();
                            if (taskResp == null) {
                                taskResp = new SmartResponse();
                            }
                            // Non-2xx replies also reach onSucceed, and any code and message
                            // parsed from the body are overwritten by the HTTP status line.
                            taskResp.setCode(response.code());
                            taskResp.setMessage(response.message());
                            callback.onSucceed(taskResp);
                        }
                    }

                    @Override
                    public void onFailure(Call<SmartResponse> call, Throwable t) {
                        if (callback != null) {
                            callback.onFailed(t);
                        }
                    }
                });

    }
}
