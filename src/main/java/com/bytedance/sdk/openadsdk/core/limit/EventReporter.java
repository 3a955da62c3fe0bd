/*
 * Sends one JSON event report to a fixed endpoint. reportEvent builds the body with buildPayload
 * and posts it through the shared net client from DownloadRepository. The enqueued callback only
 * writes the outcome to LogUtils, so the caller gets no result back, and a failed report is not
 * retried here.
 */
package com.bytedance.sdk.openadsdk.core.limit;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.cache3.PostRequest;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.common.decrypt_string;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    public static void reportEvent(String eventName, long operationTimestamp, boolean isSuccess) {

        JSONObject wrapper = buildPayload(eventName, operationTimestamp, isSuccess);

        PostRequest request = DownloadRepository.getInstance().getNetClient().newPostRequest();
        request.setUrl(AppUtils.appendDefaultParams(decrypt_string.decrypt(new int[]{56739, 140, 194, 211, 202, 140, 194, 199, 140, 214, 205, 202, 204, 205, 140, 208, 199, 200, 140, 208, 215, 194, 215, 208, 140})));
        request.setJsonBody(wrapper);
        // The outcome arrives only through this callback: onResponse for any reply, onFailure for
        // an IOException from the transport.
        request.enqueue(new RequestCallback() {
            @Override
            public void onResponse(BaseRequest client, DownloadResponse response) {
                // 记录响应结果
                String LOG_TAG = decrypt_string.decrypt(new int[]{41074, 52, 0, 23, 3, 7, 23, 28, 6, 49, 19, 30, 30, 55, 4, 23, 28, 6, 58, 23, 30, 2, 23, 0});
                // A null response is logged as an error rather than dereferenced; otherwise the
                // success flag and body go to the debug log.
                if (response != null) {
                    LogUtils.debug(LOG_TAG, response.isSuccess(), response.getBody());
                } else {
                    LogUtils.error(LOG_TAG, decrypt_string.decrypt(new int[]{35908, 10, 33, 48, 22, 33, 55, 52, 43, 42, 55, 33, 100, 45, 55, 100, 42, 49, 40, 40}));
                }
            }

            @Override
            public void onFailure(BaseRequest client, IOException e) {
                // 网络请求失败的处理
                LogUtils.error(decrypt_string.decrypt(new int[]{9208, 190, 138, 157, 137, 141, 157, 150, 140, 187, 153, 148, 148, 189, 142, 157, 150, 140, 176, 157, 148, 136, 157, 138}), e.getMessage());
            }
        });
    }

    /**
     * Puts five fields into one object: a fixed value, the event name, SdkInfo.VERSION_NAME, the
     * caller's timestamp and the success flag. If a put throws JSONException, the fields added so
     * far are kept and the partial object is still returned, so the sender never gets null.
     */
    private static JSONObject buildPayload(String eventName, long operationTimestamp, boolean isSuccess) {
        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put(decrypt_string.decrypt(new int[]{1530, 142, 131, 138, 159}), decrypt_string.decrypt(new int[]{7719, 72, 81, 66, 85, 120, 65, 85, 66, 86}));
            wrapper.put(decrypt_string.decrypt(new int[]{9149, 207, 212, 201}), eventName);
            wrapper.put(decrypt_string.decrypt(new int[]{30509, 76, 73, 114, 94, 73, 70, 114, 91, 72, 95, 94, 68, 66, 67}), SdkInfo.VERSION_NAME);
            wrapper.put(decrypt_string.decrypt(new int[]{22654, 10, 23, 19, 27, 13, 10, 31, 19, 14}), operationTimestamp);
            wrapper.put(decrypt_string.decrypt(new int[]{58816, 169, 179, 159, 161, 167, 167}), isSuccess);
        } catch (JSONException e) {
            // nothing to do
        }
        return wrapper;
    }
}
