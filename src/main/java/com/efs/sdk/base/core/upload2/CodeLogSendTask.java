package com.efs.sdk.base.core.upload2;

import com.efs.sdk.base.core.model.LogDto;

/**
 * A send task for code logs; it reports to the code-log loop.
 */
final class CodeLogSendTask extends LogSendTask {
    CodeLogSendTask(LogDto logDto, LogSender sender, String taskId) {
        super(logDto, sender, taskId);
    }

    @Override
    void done(int result) {
        LogSendHandler.getInstance().postCodeTaskDone(taskId, result);
    }
}
