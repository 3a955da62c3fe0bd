/*
 * Sends batches of cached events and turns each upload response into retry scheduling for the
 * dispatch thread. submit reports the batch, then either hands it to the configured remote sender
 * or queues a PriorityTask on an executor from the CacheCipher; that task uploads through
 * LogUploader, handleResult normalizes the response code, and updateState, while holding the
 * caller's lock, sets the controller's rateLimited/throttled flags and posts delayed handler
 * messages 2 (short retry) or 3 (long retry). Retry timestamps and counters are shared by
 * updateState, scheduleMessage and reset, and pendingCount counts requests in flight. submit must
 * run for a batch before its response is handled, because it stores the dispatcher that
 * updateState reads.
 */
package com.bytedance.sdk.component.av.dispatch2;

import com.bytedance.sdk.component.av.model.CacheItem;
import android.os.Handler;
import android.os.Message;

import com.bytedance.sdk.component.av.model.CacheCipher;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.model.UploadConfig;
import com.bytedance.sdk.component.eventlog.api.RewardCallback;
import com.bytedance.sdk.component.eventlog.api.UploadListener;
import com.bytedance.sdk.component.cache.core.CacheFactory;
import com.bytedance.sdk.component.eventlog.core.LogUploader;
import com.bytedance.sdk.component.av.dispatch.BatchResult;
import com.bytedance.sdk.component.av.impl.dispatch.DispatchController;
import com.bytedance.sdk.component.av.task.log.AdEventReporter;
import com.bytedance.sdk.component.av.task.log.ErrorReporter;
import com.bytedance.sdk.component.av.task.log.TaskLog;
import com.bytedance.sdk.component.av.signing.PriorityTask;
import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件上报处理器
 * 负责将事件发送到网络并处理错误重试
 */
public class EventReporter {
    
    /**
     * Supplies the remote sender, the CacheCipher with its executors and response observer, and
     * the target for all logging and metrics calls.
     */
    private final RequestConfig settings;
    /**
     * Controller whose rateLimited/throttled flags updateState and reset write, and which supplies
     * the dispatcher on each submit.
     */
    private final DispatchController state;
    /**
     * Replaced on every submit; if it is null when a response arrives, updateState returns without
     * touching any state.
     */
    private DispatchThread dispatcher;
    
    // 重试控制（使用原子变量确保线程安全）
    private volatile long lastShortRetryTime = 0;
    /**
     * Millisecond timestamps of the last scheduled short (509) and long (0/-2) retry; zero lets
     * the next 30 s / 15 s time guard pass at once, and both are zeroed on recovery and in reset.
     */
    private volatile long lastLongRetryTime = 0;
    /**
     * Multipliers for scheduleMessage: each scheduled retry increments one of them, and recovery
     * or reset sets both back to 0 so the next delay starts at 1x the base.
     */
    private final AtomicInteger shortRetryCount = new AtomicInteger(0);
    private final AtomicInteger longRetryCount = new AtomicInteger(0);
    // 跟踪待处理的网络请求（使用原子变量）
    public final AtomicInteger pendingCount = new AtomicInteger(0);
    
    public EventReporter(RequestConfig settings, DispatchController state) {
        this.settings = settings;
        this.state = state;
    }
    
    /**
     * 提交事件到服务器
     */
    public void submit(List<CacheItem> events, boolean isSync, String failureReason, int batch, Object lock, BatchResult result) {
        // Read again per batch so that updateState, which may run later on an executor thread,
        // uses the dispatcher current at submission time.
        dispatcher = state.getDispatcher();
        // Carried through to reportResponse so the response report can relate to when sending
        // began.
        long startTime = System.currentTimeMillis();
        
        // 报告结果
        AdEventReporter.reportResults(events, batch, failureReason, settings);
        
        // 检查是否有自定义远程发送器
        if (settings.getRemoteSender() != null) {
            // The remote path skips reportBatch and the executor, and never reaches handleResult
            // in this class.
            sendToRemote(events, isSync, startTime, lock, batch);
        } else {
            // 报告批次
            AdEventReporter.reportBatch(events, failureReason, result);
            
            // 本地异步处理
            executeAsync(events, isSync, startTime, batch, lock);
        }
    }
    
    /**
     * 异步执行发送请求
     */
    private void executeAsync(final List<CacheItem> events, final boolean isSync, 
                             final long startTime, final int batch, final Object lock) {
        // 在后台线程执行
        CacheCipher eventSender = settings.getCacheCipher();
        // With no cipher, the batch is neither sent nor counted in pendingCount.
        if (eventSender != null) {
            Executor executor = eventSender.getDefaultExecutor(); // 使用默认线程池

            // 根据优先级选择执行器
            if (events.get(0).getPriority() == 1) {
                // The executor is chosen from the first event only, so events must be non-empty;
                // get(0) throws IndexOutOfBoundsException on an empty list.
                executor = eventSender.getPriorityExecutor();
            }
            
            // Returning before the increment keeps pendingCount unchanged when no executor is
            // available.
            if (executor == null) {
                return;
            }
            
            // 使用原子递增跟踪待处理任务
            pendingCount.incrementAndGet();
            
            // The task's run body performs the whole upload and response handling on the
            // executor's thread.
            PriorityTask priorityTask = new PriorityTask(decrypt_string.decrypt(new int[]{22400, 227, 243, 234, 223, 236, 239, 231, 223, 245, 240, 236, 239, 225, 228})) {
                @Override
                public void run() {
                    sendRequest(events, isSync, startTime, batch, lock);
                }
            };
            executor.execute(priorityTask);
        }
    }
    
    /**
     * 发送请求
     */
    private void sendRequest(List<CacheItem> events, boolean isSync, long startTime, int batch, Object lock) {
        // Ensures pendingCount is decremented exactly once, whether a failure happens before the
        // upload returns or later inside handleResult.
        boolean decremented = false;
        try {
            // 统计事件
            CacheItem firstEvent = events.get(0);
            // One sendStarted metric per batch, not per event.
            ErrorReporter.record(BatchResult.CacheMetrics.sendStarted(),1, settings);
            
            // 准备发送数据
            SignResult result;
            
            // The first event's upload type decides the format for the whole batch: 0 uploads the
            // list itself, any other value wraps each event's toJson into a single JSON array.
            if (firstEvent.getUploadType() == 0) {
                // 直接上传事件列表
                result = LogUploader.getInstance().upload(events);
                // Listeners and per-batch stats are only produced on the list path; the JSON path
                // goes straight to handleResult.
                notifyListeners(result, events);
                if (result != null){
                    AdEventReporter.reportStats(events, result.statsCode, settings);
                }
                
            } else {
                // 以JSON形式上传
                JSONObject requestData = new JSONObject();

                try {
                    JSONArray eventsArray = new JSONArray();
                    for (CacheItem evt : events) {
                        eventsArray.put(evt.toJson());
                    }
                    // If serialization fails part-way, the error is logged and requestData is
                    // still uploaded, possibly without the array.
                    requestData.put(decrypt_string.decrypt(new int[]{13734, 213, 210, 199, 210, 213, 249, 202, 207, 213, 210}), eventsArray);
                } catch (Exception e) {
                    TaskLog.logError(decrypt_string.decrypt(new int[]{53019, 113, 104, 116, 117, 59, 126, 99, 120, 126, 107, 111, 114, 116, 117, 33}) + e.getMessage(), settings);
                }
                result = LogUploader.getInstance().upload(requestData);
            }
            
            // 减少待处理计数
            pendingCount.decrementAndGet();
            // Decrementing before handleResult means a later exception in response handling must
            // not decrement again; the flag prevents that.
            decremented = true;
            
            // 处理响应
            handleResult(isSync, result, events, startTime, lock, batch);
            
        } catch (Throwable ex) {
            // Catches any Throwable, including one from handleResult or updateState; it is logged
            // and counted as sendFailed, but no retry is scheduled here.
            TaskLog.logError(decrypt_string.decrypt(new int[]{20900, 205, 202, 202, 193, 214, 132, 193, 220, 199, 193, 212, 208, 205, 203, 202, 158}) + ex.getMessage(), settings);
            ErrorReporter.record(BatchResult.CacheMetrics.sendFailed(),1, settings);
            // 确保计数减少
            if (!decremented) {
                pendingCount.decrementAndGet();
            }
        }
    }

    /**
     * 通知监听器
     */
    private void notifyListeners(SignResult result, List<CacheItem> batch) {
        // Only a non-null, valid result reaches listeners.
        if (result == null || !result.valid) return;

        List<UploadListener> listeners = CacheFactory.getListeners();
        if (batch == null || listeners == null || listeners.size() == 0) return;

        // Only priority-1 events are announced; every non-null listener receives one key/value
        // pair per such event.
        for (CacheItem evt : batch) {
            if (evt.getPriority() == 1) {
                String key = AdEventReporter.getContent(evt, settings);
                String value = AdEventReporter.getNestedString(evt, settings);
                for (UploadListener l : listeners) {
                    if (l != null) l.onUploaded(key, value);
                }
            }
        }
    }

    /**
     * 远程发送
     */
    private void sendToRemote(List<CacheItem> events, boolean isSync, long startTime, Object lock, int batch) {
        // 使用原子递增跟踪待处理任务
        pendingCount.incrementAndGet();
        
        // 统计事件
        ErrorReporter.record(BatchResult.CacheMetrics.sendStarted(),1, settings);
        
        try {
            // 调用远程发送器
            settings.getRemoteSender().send(events, new RewardCallback() {
            });
        } catch (Exception ex) {
            // A failing send is logged, counted as sendFailed and removed from pendingCount.
            TaskLog.logError(decrypt_string.decrypt(new int[]{37644, 99, 121, 120, 105, 126, 44, 105, 116, 111, 105, 124, 120, 101, 99, 98, 93206}) + ex.getMessage(), settings);
            ErrorReporter.record(BatchResult.CacheMetrics.sendFailed(),1, settings);
            // 确保在异常时也减少计数
            pendingCount.decrementAndGet();
        }
    }
    
    /**
     * 处理发送结果
     */
    private void handleResult(boolean isSync, SignResult result, List<CacheItem> events, 
                             long startTime, Object lock, int batch) {
        // Synchronous submissions get no state update or retry scheduling from here.
        if (!isSync) {
            // Normalization examples: aborted gives -1; any negative code gives -2; 510 or 511
            // gives -2; invalid 503 gives -2; invalid 512 stays 512; 509 always stays 509, since
            // it is outside both remapped ranges.
            int responseCode = 0;
            if (result != null) {
                responseCode = result.code;
                if (result.aborted) {
                    responseCode = -1;
                } else if (responseCode < 0) {
                    // 其他负值都映射为-2
                    responseCode = -2;
                }
                
                // 510/511 映射为-2
                if (responseCode == 510 || responseCode == 511) {
                    responseCode = -2;
                }
                
                // 请求失败且状态码在 500-508 或大于 513 时映射为-2
                if (!result.valid) {
                    if (responseCode >= 500 && responseCode < 509 || responseCode > 513) {
                        responseCode = -2;
                    }
                }
                
                if (events != null) {
                    TaskLog.logDebug(decrypt_string.decrypt(new int[]{12473, 201, 203, 220, 201, 203, 214, 218, 220, 202, 202, 235, 220, 202, 204, 213, 205, 153, 218, 214, 221, 220, 153, 208, 202, 153}) + responseCode + decrypt_string.decrypt(new int[]{7567, 175, 252, 245, 181}) + events.size() + decrypt_string.decrypt(new int[]{13952, 160, 160, 227, 239, 245, 238, 244, 186}) + pendingCount.get(), settings);
                }
            } else {
                // A null result becomes -1, which updateState handles together with 200.
                responseCode = -1;
            }
            
            updateState(responseCode, events, startTime, lock, batch);
        }
    }
    
    /**
     * 更新状态
     */
    private void updateState(int responseCode, List<CacheItem> batch, long startTime, 
                            Object lock, int batchType) {
        // Local snapshot so a concurrent submit replacing dispatcher cannot change the instance
        // used inside the lock.
        DispatchThread eventSender = dispatcher;
        
        // The caller's lock must be held here because lock.notify below requires it.
        synchronized (lock) {
            // Returning here also skips the diagnostic log after the block.
            if (batch == null || eventSender == null) return;
            
            Handler handler = eventSender.getHandler();

            // 报告响应
            AdEventReporter.reportResponse(responseCode, batch, startTime, settings);
            
            // 更新发送策略
            eventSender.getStrategy().evict(responseCode, batch);
            
            // 通知sender
            CacheCipher cipher = settings.getCacheCipher();
            if (cipher != null){
                UploadConfig observer = cipher.getResponseObserver();
                if (observer != null){
                    observer.onResponse(responseCode, batch);
                }
            }

            // 根据不同的响应码处理状态更新
            switch (responseCode) {
                // -2 and 0 mark the sender as throttled and schedule a long retry at most once per
                // 15 s.
                case -2:
                case 0:
                    state.rateLimited = false;
                    state.throttled = true;
                    
                    // An already pending long retry is not duplicated, and its counter is not
                    // advanced.
                    if (handler.hasMessages(3)) {
                        TaskLog.logDebug(decrypt_string.decrypt(new int[]{152, 249, 244, 234, 253, 249, 252, 225, 184, 234, 247, 237, 236, 241, 246, 253, 184, 253, 234, 234, 247, 234, 184, 245, 253, 235, 235, 249, 255, 253}), settings);
                        return;
                    }
                    
                    // Example: last long retry scheduled at t=0, failure at t=10,000 ms; 10,000 <
                    // 15,000, so nothing is scheduled.
                    if (System.currentTimeMillis() - lastLongRetryTime < 15000) {
                        TaskLog.logDebug(decrypt_string.decrypt(new int[]{36599, 150, 155, 133, 146, 150, 147, 142, 215, 133, 152, 130, 131, 158, 153, 146, 215, 146, 133, 133, 152, 133, 219, 131, 152, 152, 215, 132, 159, 152, 133, 131}), settings);
                        return;
                    }
                    
                    // 记录本次重试时间
                    lastLongRetryTime = System.currentTimeMillis();
                    
                    // Moving to long retry cancels any pending short retry, so only one retry kind
                    // is queued.
                    if (handler.hasMessages(2)) {
                        handler.removeMessages(2);
                    }
                    // 15 s base; scheduleMessage multiplies it by the long-retry counter.
                    scheduleMessage(3, 15000L, handler);
                    break;
                // -1 and 200 act only when a limit is active: both flags are cleared, both retry
                // messages are cancelled, timestamps and counters are zeroed, and the dispatcher
                // requeues with type 2.
                case -1:
                case 200:
                    if (state.rateLimited || state.throttled) {
                        state.rateLimited = false;
                        state.throttled = false;
                        if (handler.hasMessages(2)) {
                            handler.removeMessages(2);
                        }

                        if (handler.hasMessages(3)) {
                            handler.removeMessages(3);
                        }
                        lastLongRetryTime = 0;
                        lastShortRetryTime = 0;
                        shortRetryCount.set(0);
                        longRetryCount.set(0);
                        TaskLog.logDebug(decrypt_string.decrypt(new int[]{26873, 212, 212, 157, 144, 138, 137, 152, 141, 154, 145, 171, 156, 138, 140, 149, 141, 217, 159, 149, 140, 138, 145, 212, 212}), settings);
                        // 统计事件
                        ErrorReporter.record(BatchResult.CacheMetrics.limitCleared(),1, settings);
                        // 重置队列
                        eventSender.logAndRequeue(2,decrypt_string.decrypt(new int[]{34547, 155, 146, 157, 151, 159, 150, 172, 129, 150, 128, 134, 159, 135}));
                    }
                    break;
                // 509 means rate limited: it clears throttled and schedules a short retry at most
                // once per 30 s, replacing any long retry.
                case 509:
                    state.rateLimited = true;
                    state.throttled = false;

                    TaskLog.logDebug(decrypt_string.decrypt(new int[]{38915, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 35, 35, 112, 102, 113, 117, 102, 113, 35, 97, 118, 112, 122, 35, 112, 119, 98, 113, 119, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 35}), settings);
                    // 检查是否已经有短周期重试在计划中
                    if (handler.hasMessages(2)) {
                        TaskLog.logDebug(decrypt_string.decrypt(new int[]{6997, 52, 57, 39, 48, 52, 49, 44, 117, 38, 48, 39, 35, 48, 39, 117, 55, 32, 38, 44, 117, 56, 48, 38, 38, 52, 50, 48}), settings);
                        return;
                    }
                    
                    // 简单时间保护
                    if (System.currentTimeMillis() - lastShortRetryTime < 30_000) {
                        TaskLog.logDebug(decrypt_string.decrypt(new int[]{35178, 11, 6, 24, 15, 11, 14, 19, 74, 25, 15, 24, 28, 15, 24, 74, 8, 31, 25, 19, 95846, 30, 5, 5, 74, 25, 2, 5, 24, 30}), settings);
                        return;
                    }
                    
                    // 记录本次重试时间
                    lastShortRetryTime = System.currentTimeMillis();

                    TaskLog.logDebug(decrypt_string.decrypt(new int[]{30537, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 105, 105, 58, 44, 59, 63, 44, 59, 105, 43, 60, 58, 48, 105, 58, 44, 39, 45, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 105}), settings);
                    // 移除长周期重试消息
                    if (handler.hasMessages(3)) {
                        handler.removeMessages(3);
                    }
                    
                    // 启动间隔重试
                    scheduleMessage(2, 30000L, handler);
                    break;
                    
                // Any other code, for example 404 or 512, leaves flags and queued messages
                // unchanged.
                default:
                    break;
            }

            // 唤醒等待的同步调用方
            if (batchType == 2) {
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{13495, 196, 210, 217, 211, 151, 217, 216, 195, 222, 209, 206}), settings);
                // Wakes one thread waiting on lock; calling it outside the synchronized block
                // would throw IllegalMonitorStateException.
                lock.notify();
            }
        }

        // Diagnostics are logged after the lock is released.
        if (state != null) {
            // 打印诊断信息
            TaskLog.logInfo(decrypt_string.decrypt(new int[]{60743, 50, 55, 43, 40, 38, 35, 103, 51, 47, 53, 34, 38, 35, 103, 53, 34, 50, 52, 34, 103, 40, 53, 103, 36, 43, 40, 52, 34, 103, 106, 106, 121, 103, 53, 50, 41, 125}) + eventSender.isRunning() + decrypt_string.decrypt(new int[]{63848, 72, 25, 29, 13, 29, 13, 59, 1, 18, 13, 82}) + state.getQueue().size() + decrypt_string.decrypt(new int[]{60086, 150, 219, 211, 197, 197, 215, 209, 211, 140}) + AdEventReporter.getNameForCode(batchType), settings);
        }
    }
    
    /**
     * 发送延迟消息
     */
    public void scheduleMessage(int messageType, long delayedTime, Handler handler) {
        // With a null handler nothing is scheduled and no retry counter advances.
        if (handler == null) {
            TaskLog.logError(decrypt_string.decrypt(new int[]{8558, 3, 38, 15, 0, 10, 2, 11, 28, 78, 83, 83, 78, 0, 27, 2, 2}), settings);
            return;
        }
        
        // Message.obtain takes a message from Android's pool instead of allocating one.
        Message msg = Message.obtain();
        msg.what = messageType;
        String type = decrypt_string.decrypt(new int[]{44312, 107, 125, 118, 124, 85, 119, 118, 113, 108, 119, 106, 85, 125, 107, 107, 121, 127, 125, 34});
        
        // Delay cycles 1x to 4x: with a 30,000 ms base, counts 1,2,3,4 give 30, 60, 90, 120 s and
        // count 5 returns to 30 s; the long path gives 15, 30, 45, 60 s.
        if (messageType == 2) {
            // 短周期重试，延迟随计数在1到4倍间循环递增
            int countValue = shortRetryCount.incrementAndGet();
            // 每4次重置一次，实现退避策略
            long nextDelay = ((countValue - 1) % 4 + 1) * delayedTime;
            TaskLog.logDebug(type + messageType + decrypt_string.decrypt(new int[]{509, 221, 221, 159, 136, 142, 132, 199}) + countValue + decrypt_string.decrypt(new int[]{51585, 161, 161, 237, 187}) + nextDelay, settings);
            handler.sendMessageDelayed(msg, nextDelay);
        } else if (messageType == 3) {
            // 长周期重试，延迟随计数在1到4倍间循环递增
            int countValue = longRetryCount.incrementAndGet();
            TaskLog.logDebug(type + messageType + decrypt_string.decrypt(new int[]{30600, 168, 168, 237, 250, 250, 231, 250, 178}) + countValue, settings);
            // 每4次重置一次，实现退避策略
            long nextDelay = ((countValue - 1) % 4 + 1) * delayedTime;
            handler.sendMessageDelayed(msg, nextDelay);
        } else {
            // Any type other than 2 or 3 is only logged, and no message is sent.
            TaskLog.logError(decrypt_string.decrypt(new int[]{10532, 87, 65, 74, 64, 105, 75, 74, 77, 80, 75, 86, 105, 65, 87, 87, 69, 67, 65, 4, 65, 86, 86, 75, 86, 4, 87, 80, 69, 80, 65}), settings);
        }

    }
    
    /**
     * 重置状态
     */
    public void reset() {
        // Only rateLimited is cleared; throttled and any queued handler messages stay as they are.
        state.rateLimited = false;

        // 重置重试时间戳
        lastLongRetryTime = 0;
        lastShortRetryTime = 0;
        
        // 重置所有原子计数器
        shortRetryCount.set(0);
        longRetryCount.set(0);
    }
}
