/*
 * Uploads one log entry to the upload URL from the remote configuration. It copies five LogDto
 * values into default request parameters and sends the body as bytes or as a file, chosen by body
 * type. On success, and only when delete is set, the entry's file is removed.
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

public final class DefaultLogSender implements LogSender {
    @Override
    public final HttpResponse send(LogDto logDto, boolean delete) {
        RequestParams params = RequestParams.createDefault();
        params.sessionId = logDto.getCp();
        params.mode = logDto.getDe();
        params.signType = logDto.getLogProtocol();
        params.requestId = logDto.getLogType();
        params.requestTime = logDto.getBodySize();
        String url = RemoteConfigManager.getInstance().getUploadUrl(false);
        Log.i(decrypt_string.decrypt(new int[]{9174, 179, 176, 165, 248, 154, 185, 177, 133, 179, 184, 178, 151, 181, 162, 191, 185, 184}), decrypt_string.decrypt(new int[]{62650, 201, 223, 212, 222, 154, 222, 219, 206, 219, 154, 207, 200, 214, 154, 211, 201, 154}) + url);
        // Type 0 uploads getData and type 1 uploads getFile. Any other type returns a new
        // HttpResponse without making a request.
        HttpResponse response = logDto.getLogBodyType() == 0 ? UploadClient.getInstance().uploadBytes(url, params, logDto.getData(), logDto.isLimitByFlow()) : 1 == logDto.getLogBodyType() ? UploadClient.getInstance().uploadFile(url, params, logDto.getFile(), logDto.isLimitByFlow()) : new HttpResponse();
        // Deletion also runs for byte bodies, where it removes whatever getFile returns.
        if (response.succ && delete) {
            FileUtil.delete(logDto.getFile());
        }
        return response;
    }
}
