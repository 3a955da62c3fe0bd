/*
 * Uploads one log and returns the HTTP result; delete asks the implementation to remove the log's
 * file.
 */
package com.efs.sdk.base.core.upload2;

import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.http.HttpResponse;

/**
 * Uploads one cached log.
 */
public interface LogSender {
    HttpResponse send(LogDto logDto, boolean delete);
}
