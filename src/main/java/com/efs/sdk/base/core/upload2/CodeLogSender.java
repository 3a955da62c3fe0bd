/*
 * Uploads one log entry: five LogDto values are copied into default request parameters, and the
 * upload URL comes from the remote configuration. The body is sent as a byte array or as a file,
 * depending on the entry's body type. The backing file is removed afterwards only when the upload
 * succeeded and the caller asked for deletion.
 */
package com.efs.sdk.base.core.upload2;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.upload.RequestParams;
import com.efs.sdk.base.core.upload.UploadClient;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;

public final class CodeLogSender implements LogSender {
    @Override
    public final HttpResponse send(LogDto logDto, boolean delete) {
        RequestParams params = RequestParams.createDefault();
        params.sessionId = logDto.getCp();
        params.mode = logDto.getDe();
        params.signType = logDto.getLogProtocol();
        params.requestId = logDto.getLogType();
        params.requestTime = logDto.getBodySize();
        String url = RemoteConfigManager.getInstance().getUploadUrl(false);
        Log.i(decrypt_string.decrypt(new int[]{59309, 200, 203, 222, 131, 225, 194, 202, 254, 200, 195, 201, 236, 206, 217, 196, 194, 195, 131, 238, 194, 201, 200, 193, 194, 202}), decrypt_string.decrypt(new int[]{50114, 177, 167, 172, 166, 226, 166, 163, 182, 163, 226, 183, 176, 174, 226, 171, 177, 226}) + url);
        // Body type 0 sends the in-memory data and type 1 sends the file. Any other type skips the
        // network and returns a fresh HttpResponse.
        HttpResponse response = logDto.getLogBodyType() == 0 ? UploadClient.getInstance().uploadBytes(url, params, logDto.getData(), logDto.isLimitByFlow()) : 1 == logDto.getLogBodyType() ? UploadClient.getInstance().uploadFile(url, params, logDto.getFile(), logDto.isLimitByFlow()) : new HttpResponse();
        if (response.succ && delete) {
            FileUtil.delete(logDto.getFile());
        }
        return response;
    }
}
