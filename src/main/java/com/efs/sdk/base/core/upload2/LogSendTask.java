package com.efs.sdk.base.core.upload2;

import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;

/**
 * Sends one log on a pool thread (deleting its file on success) and reports the result to the handler.
 */
class LogSendTask implements Runnable {
    final LogDto logDto;
    final LogSender sender;
    final String taskId;

    LogSendTask(LogDto logDto, LogSender sender, String taskId) {
        this.logDto = logDto;
        this.sender = sender;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        boolean succ = false;
        try {
            HttpResponse response = sender.send(logDto, true);
            succ = response != null && response.succ;
        } catch (Throwable t) {
            Log.e("efs.send", "send log error", t);
        }
        done(succ ? 0 : -1);
    }

    void done(int result) {
        LogSendHandler.getInstance().postTaskDone(taskId, result);
    }
}
