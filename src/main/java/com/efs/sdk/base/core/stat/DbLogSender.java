package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.upload2.DefaultLogSender;
import com.efs.sdk.base.core.upload2.LogSender;
import com.efs.sdk.base.http.HttpResponse;

/**
 * Sender of the stat logs, which bypass the flow limit: they go out like any log, without the limit flag.
 */
public final class DbLogSender implements LogSender {
    private final LogSender sender = new DefaultLogSender();

    @Override
    public HttpResponse send(LogDto logDto, boolean delete) {
        logDto.setLimitByFlow(false);
        return sender.send(logDto, delete);
    }
}
