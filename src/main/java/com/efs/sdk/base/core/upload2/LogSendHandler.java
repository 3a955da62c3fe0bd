/*
 * Drives periodic log uploading from one Handler thread as two independent loops. Message 0 reads
 * a batch of cached logs and hands each to a sender on a worker thread, and message 1 reports one
 * finished send. Messages 10 and 11 do the same for code logs chosen through logFilter. Each
 * submitted send is tracked by a random id in a pending list, and from here a new round is queued
 * only once that list drains. Nothing runs until ProcessLock reports that this process holds the
 * cross-process file lock.
 */
package com.efs.sdk.base.core.upload2;

import android.os.Handler;
import android.os.Message;

import com.common.decrypt_string;
import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.cache.IFileFilter;
import com.efs.sdk.base.core.cache.LogFileFilter;
import com.efs.sdk.base.core.config.GlobalInfoManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.stat.DbLogSender;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.WorkThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public final class LogSendHandler extends Handler {
    /**
     * Selects and tracks the code logs for messages 10 and 11; it must be assigned before such
     * messages arrive, since hasTask and finish are called on it without a null check.
     */
    public IFileFilter logFilter;
    /**
     * Ids of normal-log sends submitted but not yet reported done; it is private and changed only
     * in handleMessage, so only on this handler's looper thread.
     */
    private List<String> pendingIds = new ArrayList<>();
    private List<String> pendingCodeIds = new ArrayList<>();
    /**
     * Failed completions counted since the last reset; at 5 the normal loop backs off by the send
     * delay and the count returns to 0.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    private AtomicInteger codeRetryCount = new AtomicInteger(0);
    /**
     * Used for every normal log except the one type that bypasses the flow limit, which goes to
     * dbSender instead.
     */
    public LogSender normalSender = new DefaultLogSender();
    private LogSender codeSender = new CodeLogSender();
    private LogSender dbSender = new DbLogSender();
    private IFileFilter cacheFilter = new LogFileFilter();
    /**
     * Count requested from getLogDto for each normal round.
     */
    public int batchCount = 5;
    /**
     * Count requested from getLogDtoCodeLog for each code-log round.
     */
    public int batchSize = 1000;

    private LogSendHandler() {
        // Every message runs on the shared handler thread's looper, so handleMessage is never run
        // concurrently with itself.
        super(com.efs.sdk.base.core.util.concurrent.WorkThreads.handlerThread.getLooper());
    }

    /**
     * Returns the single instance, created when SingletonHolder is first loaded.
     */
    public static LogSendHandler getInstance() {
        return com.efs.sdk.base.core.upload2.LogSendHandler.SingletonHolder.INSTANCE;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Until the process lock is held, isReady returns false and the message is dropped here
        // without being rescheduled.
        if (ProcessLock.SingletonHolder.getInstance().isReady()) {
            int what = message.what;
            String otherBlockedNetStatus = decrypt_string.decrypt(new int[]{8868, 192, 205, 215, 199, 203, 202, 202, 193, 199, 208, 193, 192});
            String blockedPrefix = decrypt_string.decrypt(new int[]{34568, 100, 103, 111, 40, 107, 105, 102, 102, 47, 124, 40, 106, 109, 40, 123, 109, 102, 108, 40, 106, 109, 107, 105, 125, 123, 109, 40, 102, 109, 124, 40, 123, 124, 105, 124, 125, 123, 40, 97, 123, 40});
            String blockedNetStatus = decrypt_string.decrypt(new int[]{11987, 183, 182, 189, 186, 182, 183});
            String tag = decrypt_string.decrypt(new int[]{55844, 65, 66, 87, 10, 87, 65, 74, 64, 123, 72, 75, 67});
            if (what == 0) {
                String status = GlobalInfoManager.getInstance().getNetStatus();
                // If the network status matches either blocked value, ignoring case, nothing is
                // read and the round is retried after the send interval.
                if (!blockedNetStatus.equalsIgnoreCase(status) && !otherBlockedNetStatus.equalsIgnoreCase(status)) {
                    List<LogDto> logDtos = Collections.emptyList();
                    try {
                        // A failed read leaves the empty list, so no task is submitted and the
                        // round falls through to the interval retry below.
                        logDtos = CacheManager.getInstance().getLogDto(this.batchCount, this.cacheFilter);
                    } catch (Throwable ignored) {

                    }
                    Iterator<LogDto> iterator = logDtos.iterator();
                    while (iterator.hasNext()) {
                        LogDto logDto = iterator.next();
                        LogSender logSender = this.normalSender;
                        String unlimitedLogType = decrypt_string.decrypt(new int[]{23636, 35, 53});
                        // This log type bypasses the flow limit and goes through its own sender
                        if (unlimitedLogType.equals(logDto.getLogType()) || FlowLimiter.getInstance().isWithinLimits(logDto.getLogType(), logDto.getBodySize())) {
                            if (unlimitedLogType.equals(logDto.getLogType())) {
                                logSender = this.dbSender;
                            }
                            // Registering the id before submission keeps the pending list
                            // non-empty for this round, so the next round waits for the matching
                            // done message.
                            String taskId = UUID.randomUUID().toString();
                            this.pendingIds.add(taskId);
                            Future future = WorkThreadUtil.submit(new LogSendTask(logDto, logSender, taskId));
                            // A null future means the task was not submitted; the done message
                            // with -1 removes the id and counts a failure, and since it is only
                            // queued, the id still counts as pending in the check below.
                            if (future == null) {
                                postTaskDone(taskId, -1);
                            }
                        }
                    }
                    // With nothing pending no done message will arrive to start the next round, so
                    // one is scheduled after the send interval; otherwise message 1 restarts the
                    // loop.
                    if (this.pendingIds.size() <= 0) {
                        sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                        return;
                    }
                    return;
                }
                StringBuilder blockedMessage = new StringBuilder(blockedPrefix).append(status);
                Log.i(tag, blockedMessage.toString());
                sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                return;
            } else if (what == 1) {
                Object doneId = message.obj;
                if (doneId != null) {
                    this.pendingIds.remove(doneId.toString());
                }
                int retries = 0;
                // Only a nonzero arg1 counts as a failure; a zero arg1 leaves retries at 0 without
                // resetting the stored count.
                if (message.arg1 != 0) {
                    retries = this.retryCount.incrementAndGet();
                }
                if (this.pendingIds.isEmpty()) {
                    // The next round starts at once unless this completion took the count to 5:
                    // with the count at 4, one more failure makes retries 5, the count is reset
                    // and the round waits for the send delay; a success always gives retries 0 and
                    // restarts at once.
                    if (retries < 5) {
                        sendEmptyMessage(0);
                        return;
                    }
                    this.retryCount.set(0);
                    sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendDelayMills());
                    Log.i(tag, decrypt_string.decrypt(new int[]{28297, 251, 236, 248, 252, 236, 250, 253, 169, 236, 251, 251, 230, 251, 169, 234, 231, 253, 169, 238, 253, 169, 188, 165, 169, 231, 236, 241, 253, 169, 251, 236, 248, 252, 236, 250, 253, 169, 237, 236, 229, 232, 240, 169, 184, 185, 250}));
                    return;
                }
                return;
            } else if (what == 10) {
                // With no task on the filter the code loop stops here and is not rescheduled.
                if (!this.logFilter.hasTask()) {
                    Log.i(tag, decrypt_string.decrypt(new int[]{54528, 45, 62, 32, 110, 111, 110, 101, 32, 116, 97, 115, 107, 46, 32, 114, 101, 116, 117, 114, 110, 46}));
                    return;
                }
                String status = GlobalInfoManager.getInstance().getNetStatus();
                if (!blockedNetStatus.equalsIgnoreCase(status) && !otherBlockedNetStatus.equalsIgnoreCase(status)) {
                    List<LogDto> logDtos = Collections.emptyList();
                    try {
                        logDtos = CacheManager.getInstance().getLogDtoCodeLog(this.batchSize, this.logFilter);
                    } catch (Throwable ignored) {
                        // A failed read keeps the filter's task and retries after the send interval.
                        sendEmptyMessageDelayed(10, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                        return;
                    }
                    Iterator<LogDto> iterator = logDtos.iterator();
                    while (iterator.hasNext()) {
                        LogDto logDto = iterator.next();
                        LogSender logSender = this.codeSender;
                        String taskId = UUID.randomUUID().toString();
                        this.pendingCodeIds.add(taskId);
                        Future codeFuture = WorkThreadUtil.submit(new CodeLogSendTask(logDto, logSender, taskId));
                        if (codeFuture == null) {
                            postCodeTaskDone(taskId, -1);
                        }
                    }
                    // With nothing submitted there are three outcomes: no cached code logs retries
                    // in 300000 ms; logs remaining while the filter has a task finishes that task
                    // and retries after the send interval; otherwise the loop stops without
                    // rescheduling.
                    if (this.pendingCodeIds.size() <= 0) {
                        if (CacheManager.getInstance().getCodeLogList() == null || CacheManager.getInstance().getCodeLogList().isEmpty()) {
                            Log.i(tag, decrypt_string.decrypt(new int[]{45378, 111, 124, 98, 38, 39, 35, 46, 98, 38, 45, 44, 39, 98, 35, 44, 38, 98, 44, 45, 44, 39, 98, 46, 45, 37, 108, 98, 48, 39, 54, 55, 48, 44, 108}));
                            sendEmptyMessageDelayed(10, 300000);
                            return;
                        } else if (this.logFilter.hasTask()) {
                            Log.i(tag, decrypt_string.decrypt(new int[]{36946, 127, 108, 114, 54, 55, 51, 62, 114, 54, 61, 60, 55, 114, 51, 60, 54, 114, 58, 51, 33, 114, 38, 51, 33, 57, 124, 114, 60, 55, 42, 38, 114, 59, 60, 38, 55, 32, 36, 51, 62, 124}));
                            this.logFilter.finish();
                            sendEmptyMessageDelayed(10, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                            return;
                        } else {
                            Log.i(tag, decrypt_string.decrypt(new int[]{18111, 146, 129, 159, 219, 218, 222, 211, 159, 219, 208, 209, 218, 159, 222, 209, 219, 159, 209, 208, 209, 218, 159, 203, 222, 204, 212, 145, 159, 205, 218, 203, 202, 205, 209, 145}));
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    // A blocked network logs the status and retries the code loop after 300000 ms
                    // rather than the send interval.
                    StringBuilder blockedMessage = new StringBuilder(blockedPrefix).append(status);
                    Log.i(tag, blockedMessage.toString());
                    Log.i(tag, decrypt_string.decrypt(new int[]{18762, 103, 116, 106, 36, 37, 36, 47, 106, 36, 47, 62, 100, 106, 37, 60, 47, 56, 100}));
                    sendEmptyMessageDelayed(10, 300000);
                    return;
                }
            } else if (what == 11) {
                Object codeDoneId = message.obj;
                if (codeDoneId != null) {
                    this.pendingCodeIds.remove(codeDoneId.toString());
                }
                int codeRetries = 0;
                if (message.arg1 != 0) {
                    codeRetries = this.codeRetryCount.incrementAndGet();
                }
                if (this.pendingCodeIds.isEmpty()) {
                    // Only a successful completion, with arg1 zero, finishes the filter's task;
                    // the round queued below then returns early at the hasTask check if the filter
                    // no longer has a task.
                    if (codeRetries == 0) {
                        Log.i(tag, decrypt_string.decrypt(new int[]{16858, 169, 191, 180, 190, 250, 169, 191, 185, 191, 169, 169, 244}));
                        this.logFilter.finish();
                    }
                    // Same rule as message 1: fewer than 5 counted failures restarts at once,
                    // otherwise the count is reset and the loop waits for the send delay.
                    if (codeRetries < 5) {
                        sendEmptyMessage(10);
                        return;
                    }
                    this.codeRetryCount.set(0);
                    sendEmptyMessageDelayed(10, ControllerCenter.getGlobalEnvStruct().getLogSendDelayMills());
                    Log.i(tag, decrypt_string.decrypt(new int[]{28297, 251, 236, 248, 252, 236, 250, 253, 169, 236, 251, 251, 230, 251, 169, 234, 231, 253, 169, 238, 253, 169, 188, 165, 169, 231, 236, 241, 253, 169, 251, 236, 248, 252, 236, 250, 253, 169, 237, 236, 229, 232, 240, 169, 184, 185, 250}));
                    return;
                }
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Queues a completion for the normal loop, where obj carries the task id and a nonzero arg1
     * marks a failure; it lands on this handler's queue, so it is handled after the current
     * message.
     */
    final void postTaskDone(Object obj, int arg1) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = obj;
        message.arg1 = arg1;
        sendMessage(message);
    }

    /**
     * Code-log counterpart of postTaskDone, handled as message 11.
     */
    final void postCodeTaskDone(Object obj, int arg1) {
        Message message = Message.obtain();
        message.what = 11;
        message.obj = obj;
        message.arg1 = arg1;
        sendMessage(message);
    }

    /**
     * The JVM builds INSTANCE once, on first access, under its class-initialisation locking.
     */
    static final class SingletonHolder {
        private static final LogSendHandler INSTANCE = new LogSendHandler();
    }
}
