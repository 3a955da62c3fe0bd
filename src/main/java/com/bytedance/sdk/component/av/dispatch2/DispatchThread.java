/*
 * Runs a looper thread that pulls CacheItem events from a shared priority queue, passes each to
 * the cache strategy, loads the resulting list and sends it on through the EventReporter, either
 * at once or after collecting items into a batch. Once the looper is prepared, message 1 starts
 * runLoop, which blocks the handler thread while running is true. Clearing running lets the looper
 * handle other messages, such as the delayed flush (11) or startWorker (2, 3), and
 * requestProcessing posts message 1 again to resume. RetryTask entries queued by logAndRequeue
 * carry a state code that handleRetryTask makes the current state. The state,
 * statusCode/statusText, batch, listCache and newList fields carry context from one processTask
 * call to the next.
 */
package com.bytedance.sdk.component.av.dispatch2;

import com.bytedance.sdk.component.av.model.CacheItem;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.component.av.model.CacheCipher;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.impl.dispatch.DispatchController;
import com.bytedance.sdk.component.av.task.log.AdEventReporter;
import com.bytedance.sdk.component.av.task.log.ErrorReporter;
import com.bytedance.sdk.component.av.task.log.TaskLog;
import com.bytedance.sdk.component.av.dispatch.BatchResult;
import com.bytedance.sdk.component.av.dispatch.CacheManager;
import com.bytedance.sdk.component.av.dispatch.CacheStore;
import com.bytedance.sdk.component.av.impl.task.RetryTask;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Worker thread that drains the event queue and hands events to the dispatcher in batches.
 */
public class DispatchThread extends HandlerThread implements Handler.Callback {

    /**
     * Created in onLooperPrepared, so it is null until the looper exists. enqueue and
     * requestProcessing check for null; tryFallback, appendBatch and scheduleIdleCheck use it
     * without a check.
     */
    private volatile Handler handler;
    protected CacheStore taskStrategy;
    /**
     * Receives every submitted batch through submitBatch. Its pendingCount is read by
     * isRetryExhausted, so the worker is not released while that count is non-zero.
     */
    private EventReporter scheduler;

    private final String prefix;
    private final String suffix;
    private final DispatchController controller;
    /**
     * The queue passed to the constructor. enqueue and logAndRequeue add to it, and runLoop and
     * drainQueue take from it.
     */
    private final PriorityBlockingQueue<CacheItem> queue;
    private final RequestConfig config;
    /**
     * Read by runLoop on every iteration; volatile so a value set through the public setRunning is
     * seen by the looping thread.
     */
    private volatile boolean running = true;
    /**
     * Static, so a value read from settings in appendBatch becomes the flush threshold for every
     * DispatchThread instance in the process.
     */
    private static int maxBatchSize = 10;
    /**
     * Delay in milliseconds before message 11 flushes the batch when settings supply no flush
     * delay.
     */
    private static int idleDelayMs = 200;
    private final long timeoutNanos = 5000000000L;
    private final long timeoutMs = 5000L;
    /**
     * Handed to scheduler.submit with each batch and waited on in waitAndRecover for up to five
     * seconds.
     */
    private final Object lock = new Object();
    /**
     * Items held back by appendBatch until the batch reaches maxBatchSize or the delayed message
     * 11 fires.
     */
    private final List<CacheItem> batch = new ArrayList<CacheItem>();
    private final String threadTag = decrypt_string.decrypt(new int[]{14823, 134, 129, 147, 130, 149, 184, 146, 151,
            139, 136, 134, 131});
    private final String logTag = decrypt_string.decrypt(new int[]{47798, 210, 223, 197, 198, 215, 194, 213, 222, 233,
            216, 211, 193, 233, 211, 192, 211, 216, 194});
    /**
     * Counts consecutive 60-second polls that returned nothing; handleTask and handleRetryTask
     * reset it to zero.
     */
    private final AtomicInteger failCount = new AtomicInteger(0);
    /**
     * Last status set by setStatus. processTask logs it and passes the code and text to
     * taskStrategy.load.
     */
    private volatile int statusCode = 0;
    private volatile String statusText = decrypt_string.decrypt(new int[]{17148, 184, 185, 186, 189, 169, 176, 168});
    /**
     * Current state code. It is set by handleTask, handleRetryTask or the empty-poll path, then
     * passed to dispatchTask, load and submit, and read by the branches in dispatchList,
     * tryFallback and waitAndRecover.
     */
    private volatile int state;
    /**
     * Result of the last evict call in processTask; it is passed with every later submit until
     * replaced.
     */
    private BatchResult newList;
    /**
     * Last loaded list for each type name. Lists are kept only while the state is 1 or 2, so
     * processTask can spot the same list loaded twice in a row.
     */
    private final HashMap<String, List<CacheItem>> listCache = new HashMap<String, List<CacheItem>>();

    /**
     * Builds the strategy and the EventReporter from the same config and controller. The looper
     * and handler do not exist until start() runs the thread and onLooperPrepared is called.
     */
    public DispatchThread(final PriorityBlockingQueue<CacheItem> queue, final RequestConfig config, final DispatchController controller) {
        // The thread name is the config name plus a fixed suffix; checkThreadState restarts by
        // config name.
        super(config.getName() + decrypt_string.decrypt(new int[]{57767, 248, 203, 200, 192}));
        this.prefix = decrypt_string.decrypt(new int[]{14981, 235, 234, 241, 236, 227, 252, 218, 233, 224, 228, 246,
                241, 218, 234, 235, 230, 224});
        this.suffix = decrypt_string.decrypt(new int[]{25273, 201, 203, 220, 201, 216, 203, 220, 230, 204, 201, 213,
                214, 216, 221});
        this.queue = queue;
        this.config = config;
        this.controller = controller;
        this.taskStrategy = new CacheManager(config);
        this.scheduler = new EventReporter(config, controller);
    }

    public CacheStore getStrategy() {
        return this.taskStrategy;
    }

    /**
     * Clearing this makes runLoop exit after its current iteration. Setting it alone does not
     * restart the loop; requestProcessing does that by posting message 1.
     */
    public void setRunning(final boolean running) {
        this.running = running;
    }

    /**
     * Null until onLooperPrepared has run on the new thread.
     */
    public Handler getHandler() {
        return this.handler;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Handles codes 1 (enter runLoop), 2 and 3 (startWorker) and 11 (flush the batch). Every code,
     * known or not, returns true. Each case catches Throwable, so one failure is logged instead of
     * escaping handleMessage and ending the looper thread.
     */
    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                try {
                    TaskLog.logDebug(decrypt_string.decrypt(new int[]{37501, 53, 60, 51, 57, 49, 56, 47, 34, 48, 56, 46,
                            46, 60, 58, 56, 34, 52, 51, 52, 41}), this.config);
                    // Set before entering, since runLoop exits at once when running is false.
                    // runLoop blocks this handler thread until running is cleared, so other
                    // messages wait until then.
                    this.setRunning(true);
                    this.runLoop();
                }
                catch (Throwable t) {
                    TaskLog.logError(decrypt_string.decrypt(new int[]{9951, 186, 173, 173, 176, 173, 229})
                            + t.getMessage(), this.config);
                }
                return true;
            }
            case 2:
            case 3: {
                try {
                    TaskLog.logDebug(decrypt_string.decrypt(new int[]{59418, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55,
                            55, 55, 55, 55, 55, 55, 55, 105, 127, 104, 108, 127, 104, 58, 120, 111, 105, 99, 58, 114,
                            123, 116, 126, 118, 127, 87, 127, 105, 105, 123, 125, 127, 55, 55, 55, 55, 55, 55, 55, 55,
                            55, 55, 55, 55, 55, 55, 55, 55, 58}), this.config);
                    this.startWorker();
                }
                catch (Throwable t) {
                    TaskLog.logError(decrypt_string.decrypt(new int[]{9951, 186, 173, 173, 176, 173, 229})
                            + t.getMessage(), this.config);
                }
                return true;
            }
            case 11: {
                try {
                    TaskLog.logDebug(decrypt_string.decrypt(new int[]{20675, 156, 172, 179, 183}),
                            decrypt_string.decrypt(new int[]{32649, 237, 230, 169, 252, 249, 229, 230, 232, 237}),
                            this.config);
                    // Copied before clearing so the submitted list is not emptied. Clearing first
                    // also lets waitAndRecover's scheduleNext see an empty batch and call
                    // requestProcessing; running is false after scheduleIdleCheck, so message 1 is
                    // posted and the loop resumes.
                    final List<CacheItem> pending = new ArrayList<CacheItem>(this.batch);
                    this.batch.clear();
                    this.submitBatch(pending, false, decrypt_string.decrypt(new int[]{12259, 151, 138, 142, 134, 140,
                            150, 151, 188, 135, 138, 144, 147, 130, 151, 128, 139}));
                }
                catch (Throwable t) {
                    TaskLog.logError(decrypt_string.decrypt(new int[]{9951, 186, 173, 173, 176, 173, 229})
                            + t.getMessage(), this.config);
                }
                return true;
            }
            default: {
                return true;
            }
        }
    }

    /**
     * Makes sure the thread is alive and looping, then queues a state-1 RetryTask if dispatchTask
     * accepts status 1.
     */
    private void startWorker() {
        TaskLog.logDebug(decrypt_string.decrypt(new int[]{45699, 240, 230, 237, 231, 208, 230, 241, 245, 230, 241, 193,
                246, 240, 250, 204, 241, 209, 236, 246, 247, 234, 237, 230, 198, 241, 241, 236, 241, 209, 230, 247, 241,
                250, 206, 230, 240, 240, 226, 228, 230}), this.config);
        this.checkThreadState();
        this.logAndRequeue(1, decrypt_string.decrypt(new int[]{35291, 185, 174, 168, 162, 132, 190, 169, 169, 180,
                169}));
    }

    /**
     * A dead thread is replaced through the controller by config name. A live thread whose loop
     * has stopped gets a state-6 RetryTask, which logAndRequeue queues whatever dispatchTask
     * returns.
     */
    private void checkThreadState() {
        if (!this.isAlive()) {
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{14282, 190, 162, 234, 174, 175, 171, 174}), this.config);
            this.controller.restartThread(this.config.getName());
        } else if (!this.isRunning()) {
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{54387, 30, 28, 29, 26, 7, 28, 1, 83, 83, 30, 63, 28, 20,
                    39, 27, 1, 22, 18, 23, 83}), this.config);
            this.logAndRequeue(6, decrypt_string.decrypt(new int[]{3644, 77, 73, 85, 72}));
        }
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        this.handler = new Handler(this.getLooper(), this);
        this.controller.setHandler(this.handler);
        // Posting instead of calling runLoop lets onLooperPrepared return, so Looper.loop starts
        // and delivers the message on this thread.
        this.handler.sendEmptyMessage(1);
        TaskLog.logDebug(decrypt_string.decrypt(new int[]{10588, 51, 50, 16, 51, 51, 44, 57, 46, 12, 46, 57, 44, 61, 46,
                57, 56}), this.config);
    }

    /**
     * Returns false without calling the strategy when config is null, or when settings are absent
     * or not valid for the config's context. Otherwise the strategy's tryHandle decides. task may
     * be null, as logAndRequeue passes it.
     */
    public boolean dispatchTask(final int status, final boolean autoDrop, final String reason, final CacheItem task) {
        if (this.config == null) {
            return false;
        }
        final CacheCipher settings = this.config.getSettings();
        if (settings != null && settings.isValid(this.config.getContext())) {
            return this.taskStrategy.tryHandle(status, autoDrop, reason, task);
        }
        TaskLog.logError(decrypt_string.decrypt(new int[]{464, 145, 180, 132, 184, 162, 181, 177, 180, 240, 158, 149,
                132, 240, 153, 131, 240, 158, 159, 132, 240, 145, 134, 145, 153, 156, 145, 146, 156, 149, 241, 241,
                241}), this.config);
        return false;
    }

    /**
     * Null tasks are ignored. Immediate items skip the queue and are submitted at once as a
     * one-item batch on the caller's thread, without waitAndRecover; if the handler does not exist
     * yet they are only logged and dropped. Other items go on the queue and wake the loop if it
     * has stopped.
     */
    public void enqueue(final CacheItem task, final boolean immediate) {
        if (task == null) {
            return;
        }
        TaskLog.logDebug(decrypt_string.decrypt(new int[]{3100, 115, 104, 116, 121, 110, 60, 104, 116, 110, 121, 125,
                120, 60, 117, 123, 114, 115, 110, 121, 60, 110, 121, 111, 105, 112, 104, 60, 38, 60}) + immediate
                + decrypt_string.decrypt(new int[]{41217, 33, 104, 114, 83, 116, 111, 59}) + this.running
                + decrypt_string.decrypt(new int[]{62231, 55, 118, 115, 67, 110, 103, 114, 45, 55}) + (int) task.getType(),
                this.config);
        if (immediate) {
            if (this.handler != null) {
                final ArrayList<CacheItem> tasks = new ArrayList<CacheItem>(1);
                tasks.add(task);
                this.submitBatch(tasks, true, decrypt_string.decrypt(new int[]{10656, 201, 199, 206, 207, 210, 197,
                        255, 210, 197, 211, 213, 204, 212, 255, 196, 201, 211, 208, 193, 212, 195, 200}));
            } else {
                TaskLog.logError(decrypt_string.decrypt(new int[]{43333, 42, 49, 45, 32, 55, 101, 49, 45, 55, 32, 36,
                        33, 101, 45, 36, 43, 33, 41, 32, 55, 101, 44, 54, 101, 43, 48, 41, 41, 87625, 44, 34, 43, 42,
                        55, 32, 101, 44, 54, 101, 49, 55, 48, 32}), this.config);
            }
        } else {
            this.queue.add(task);
            this.requestProcessing(decrypt_string.decrypt(new int[]{50235, 95, 82, 72, 75, 90, 79, 88, 83, 100, 85, 94,
                    76, 100, 94, 77, 94, 85, 79}));
        }
    }

    /**
     * Asks dispatchTask whether the status is acceptable, using controller.context as the autoDrop
     * flag, then queues a RetryTask carrying the status and reason. Status 6 is queued even when
     * dispatchTask returns false; any other status is queued only when it returns true. Example:
     * status 2 with a false result returns without queuing.
     */
    public void logAndRequeue(final int status, String reason) {
        try {
            final boolean flag = this.dispatchTask(status, this.controller.context,
                    reason + decrypt_string.decrypt(new int[]{24116, 20, 87, 92, 81, 87, 95}), null);
            TaskLog.logWarn(decrypt_string.decrypt(new int[]{16483, 13, 12, 23, 10, 5, 26, 67, 17, 22, 13, 44, 13, 0,
                    6, 67, 0, 11, 6, 0, 8, 89, 67}) + flag + decrypt_string.decrypt(new int[]{24382, 30})
                    + AdEventReporter.getNameForCode(status)
                    + decrypt_string.decrypt(new int[]{44986, 154, 220, 200, 213, 215}) + reason, this.config);
            if (status != 6 && !flag) {
                return;
            }
            final RetryTask retryTask = new RetryTask();
            retryTask.setState(status);
            retryTask.setReason(reason);
            this.queue.add(retryTask);
            this.requestProcessing(decrypt_string.decrypt(new int[]{55297, 111, 110, 117, 104, 103, 120, 94, 109, 100,
                    96, 114, 117, 94, 110, 111, 98, 100}));
        }
        catch (Throwable t) {
            TaskLog.logError(t.getMessage(), this.config);
        }
    }

    /**
     * The second argument is the queue size measured right after the poll in runLoop. With an
     * empty queue the retry's state is adopted and processed unless it is 6. With items still
     * waiting, only retry states 1 and 2 are processed; state 2 first calls drainQueue. Any other
     * retry state is dropped. Example: a state-6 retry polled while 3 items remain does nothing.
     */
    private void handleRetryTask(final CacheItem task, final int state) {
        this.failCount.set(0);
        final RetryTask retryTask = (RetryTask) task;
        final int taskState = retryTask.getState();
        if (state == 0) {
            this.setStatus(1, retryTask.getReason());
            this.state = taskState;
            if (this.state != 6) {
                ErrorReporter.report(DispatchController.StatsKeys.retryRecycled(), 1, this.config);
                this.processTask(task);
            }
        } else if (taskState == 1) {
            this.state = 1;
            this.setStatus(2, retryTask.getReason());
            this.processTask(task);
        } else if (taskState == 2) {
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{46236, 254, 249, 250, 243, 238, 249, 188, 239, 245, 230,
                    249, 166}) + state, this.config);
            this.drainQueue();
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{51982, 111, 104, 122, 107, 124, 46, 125, 103, 116, 107,
                    46, 52}) + state, this.config);
            this.state = 2;
            this.setStatus(3, retryTask.getReason());
            this.processTask(task);
        }
    }

    /**
     * Polls with a 60-second timeout. A RetryTask goes to handleRetryTask; any other item goes to
     * handleTask, which passes it to the strategy, and then to processTask. Throwables are logged
     * and reported, and the loop continues.
     */
    private void runLoop() {
        while (this.isRunning()) {
            try {
                final CacheItem task = this.queue.poll(60000L, TimeUnit.MILLISECONDS);
                // Measured after the poll, so it excludes the item just taken.
                final int size = this.queue.size();
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{51853, 253, 226, 225, 225, 173, 254, 228, 247, 232,
                        183}) + size, this.config);
                if (task instanceof RetryTask) {
                    this.handleRetryTask(task, size);
                } else {
                    if (task != null) {
                        this.handleTask(task);
                        this.processTask(task);
                        continue;
                    }
                    // The first three empty polls each trigger processTask(null) in state 1.
                    // Example: four consecutive empty polls, about four minutes with nothing
                    // queued, give a value of 4; with no pending submissions and both controller
                    // flags false, the worker is released.
                    final int value = this.failCount.incrementAndGet();
                    if (this.isRetryExhausted(value)) {
                        this.releaseWorker();
                        break;
                    }
                    // Values of 4 or more that are not yet exhausted just poll again without
                    // another processing pass.
                    if (value >= 4) {
                        continue;
                    }
                    TaskLog.logWarn(decrypt_string.decrypt(new int[]{42596, 2, 8, 17, 23, 12, 68, 11, 10, 7, 1, 68, 6,
                            1, 3, 13, 10, 95, 68, 16, 13, 9, 1, 11, 17, 16, 39, 11, 17, 10, 16, 94}) + value,
                            this.config);
                    this.state = 1;
                    this.setStatus(4, decrypt_string.decrypt(new int[]{56748, 206, 205, 216, 207, 196, 243, 195, 194,
                            207, 201}));
                    // A processing pass with no new item, in state 1 with status 4.
                    this.processTask(null);
                }
            }
            catch (Throwable t) {
                t.printStackTrace();
                TaskLog.logError(decrypt_string.decrypt(new int[]{54346, 56, 63, 36, 106, 47, 50, 41, 47, 58, 62, 35,
                        37, 36, 112}) + t.getMessage(), this.config);
                ErrorReporter.report(DispatchController.StatsKeys.loopError(), 1, this.config);
            }
        }
    }

    /**
     * True only when at least four empty polls have happened, the EventReporter's pendingCount is
     * zero, and both controller flags are false.
     */
    private boolean isRetryExhausted(final int i) {
        return i >= 4 && this.scheduler.pendingCount.get() == 0 && !this.controller.context && !this.controller.container;
    }

    /**
     * Clears running so runLoop's break leaves the loop, and tells the controller the thread
     * stopped. The looper itself keeps running, so a later message 1 from requestProcessing can
     * start the loop again.
     */
    private void releaseWorker() {
        ErrorReporter.report(DispatchController.StatsKeys.gaveUp(), 1, this.config);
        this.setRunning(false);
        this.controller.onThreadStopped();
        TaskLog.logWarn(decrypt_string.decrypt(new int[]{951, 210, 207, 222, 195, 151, 219, 216, 208, 151, 195, 223,
                197, 210, 214, 211}), this.config);
    }

    /**
     * Acts only when 100 or more items are queued, then takes exactly 100. Ordinary items go to
     * handleTask, which dispatches them to the strategy without processTask. RetryTask entries
     * among them are discarded after a log line. Example: 150 queued leaves 50.
     */
    private void drainQueue() {
        if (this.queue.size() < 100) {
            return;
        }
        for (int i = 0; i < 100; ++i) {
            final CacheItem task = this.queue.poll();
            if (task instanceof RetryTask) {
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{41202, 155, 149, 156, 157, 128, 151, 210, 134, 159}),
                        this.config);
            } else if (task != null) {
                this.handleTask(task);
            } else {
                TaskLog.logError(decrypt_string.decrypt(new int[]{46407, 34, 49, 34, 41, 51, 103, 122, 122, 103, 41, 50,
                        43, 43}), this.config);
            }
        }
    }

    /**
     * Chooses status and state from the controller flags, checked in order: context gives state 5,
     * container gives state 7, neither gives state 4. The item is then dispatched to the strategy
     * under that state and reported. failCount is reset, so the empty-poll count starts over.
     */
    private void handleTask(final CacheItem task) {
        this.failCount.set(0);
        if (this.controller.context) {
            this.setStatus(5, decrypt_string.decrypt(new int[]{43311, 65, 74, 88, 112, 77, 90, 92, 86}));
            this.state = 5;
        } else if (this.controller.container) {
            this.setStatus(6, decrypt_string.decrypt(new int[]{26206, 48, 59, 41, 1, 59, 44, 44, 49, 44}));
            this.state = 7;
        } else {
            this.setStatus(7, decrypt_string.decrypt(new int[]{31590, 8, 3, 17, 57, 3, 16, 3, 8, 18}));
            this.state = 4;
        }
        ErrorReporter.report(DispatchController.StatsKeys.taskReceived(), 1, this.config);
        this.taskStrategy.dispatch(task, this.state);
        AdEventReporter.reportDetail(this.state, task, this.config);
        AdEventReporter.markReceived(task, this.config);
    }

    private void setStatus(final int code, final String text) {
        this.statusCode = code;
        this.statusText = text;
    }

    /**
     * True only when controller.context is set and the state is 2, 4, 5, 6 or 7.
     */
    private boolean hasActiveState() {
        return this.controller.context && (this.state == 4 || this.state == 7 || this.state == 6 || this.state == 5 || this.state == 2);
    }

    /**
     * Returns true when processTask should stop. A restricted config of type one always stops. In
     * an active state, a non-empty queue stops. An empty queue stops and clears running when
     * message 2 is pending or there is no scheduler; otherwise the scheduler is reset and
     * processing continues.
     */
    private boolean tryFallback(final CacheItem task) {
        if (AdEventReporter.isTypeOne(this.config) && this.config != null && this.config.isRestricted()) {
            TaskLog.logWarn(decrypt_string.decrypt(new int[]{18658, 146, 144, 135, 146, 131, 144, 135, 134, 194, 151,
                    146, 142, 141, 131, 134, 194, 129, 131, 140, 129, 135, 142, 194, 143, 135, 135, 150, 194, 134, 135,
                    142, 131, 155, 194, 128, 135, 132, 141, 144, 135, 194, 139, 140, 139, 150, 194, 145, 135, 150,
                    96480}) + AdEventReporter.describeTarget(task, this.config), this.config);
            return true;
        }
        if (this.hasActiveState()) {
            TaskLog.logWarn(decrypt_string.decrypt(new int[]{40803, 19, 17, 6, 19, 2, 17, 6, 7, 67, 22, 19, 15, 12, 2,
                    7, 67, 0, 2, 13, 0, 6, 15, 67, 14, 6, 6, 23, 67, 1, 22, 16, 26, 89})
                    + AdEventReporter.getNameForCode(this.state), this.config);
            ErrorReporter.report(DispatchController.StatsKeys.fallbackHit(), 1, this.config);
            if (this.queue.size() == 0) {
                if (!this.handler.hasMessages(2) && this.scheduler != null) {
                    this.scheduler.reset();
                    return false;
                }
                // Clearing running ends runLoop after this pass, so the looper can handle pending
                // messages such as 2.
                this.setRunning(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Asks dispatchTask whether to go on; if so, loads a list from the strategy using the current
     * state and status and sends it through dispatchList. An empty or null list, or a refused
     * dispatch, ends with scheduleNext, which arranges a batch flush or a loop restart. task may
     * be null (empty poll) or a RetryTask.
     */
    private void processTask(final CacheItem task) {
        if (this.tryFallback(task)) {
            return;
        }
        // controller.context is passed as autoDrop, as in logAndRequeue.
        boolean dispatched = this.dispatchTask(this.state, this.controller.context,
                decrypt_string.decrypt(new int[]{51307, 5, 14, 14, 15, 62, 27, 7, 4, 10, 15, 75, 8, 3, 14, 8, 0}), task);
        final String statusLine = decrypt_string.decrypt(new int[]{35416, 40, 42, 61, 40, 57, 42, 61, 13, 40, 52, 55,
                57, 60, 120, 59, 48, 61, 59, 51, 120, 61, 54, 60, 120, 60, 61, 58, 45, 63, 21, 61, 43, 43, 57, 63, 61,
                98}) + this.statusCode + decrypt_string.decrypt(new int[]{5883, 219, 148, 137, 146, 156, 146, 149, 193})
                + this.statusText;
        final String tag = decrypt_string.decrypt(new int[]{4352, 95, 111, 112, 116});
        TaskLog.logDebug(tag, statusLine, this.config);
        final String reason = decrypt_string.decrypt(new int[]{62146, 178, 176, 167, 178, 163, 176, 167, 157, 183, 178,
                174, 173, 163, 166});
        if (dispatched) {
            final List<CacheItem> list = this.taskStrategy.load(this.state, task,
                    this.statusCode + decrypt_string.decrypt(new int[]{16007, 216}) + this.statusText);
            // Repeat detection applies only in states 1 and 2; any other state forgets the cached
            // lists.
            if (this.state != 2 && this.state != 1) {
                this.listCache.clear();
            } else {
                final String typeName = AdEventReporter.getTypeName(list);
                // The same list loaded twice in a row for one type name is not dispatched again.
                // The cache is reset, the list is evicted with code -3, and the eviction result is
                // kept in newList for the next submit.
                if (AdEventReporter.areListsEquivalent(list, this.listCache.get(typeName), this.config)) {
                    this.listCache.clear();
                    this.newList = this.taskStrategy.evict(-3, list);
                    TaskLog.logError(decrypt_string.decrypt(new int[]{49097, 150, 173, 172, 165, 172, 189, 172}),
                            decrypt_string.decrypt(new int[]{43368, 14, 4, 29, 27, 0, 55, 5, 13, 5, 7, 26, 17, 55, 12,
                            10, 72, 7, 26, 72, 10, 9, 28, 11, 0, 55, 7, 6, 11, 13, 72, 5, 13, 13, 28, 72, 26, 13, 24,
                            13, 9, 28, 68, 72, 27, 7, 72, 14, 7, 26, 11, 13, 72, 12, 13, 4, 13, 28, 13}), this.config);
                    this.scheduleNext(reason);
                    return;
                }
                // Lists without a type name are never cached, so they are never treated as
                // repeats.
                if (!TextUtils.isEmpty(typeName)) {
                    this.listCache.put(typeName, list);
                }
            }
            if (list == null || list.size() == 0) {
                TaskLog.logWarn(tag, decrypt_string.decrypt(new int[]{2508, 188, 190, 169, 188, 173, 190, 169, 236, 185,
                        188, 160, 163, 173, 168, 236, 190, 169, 191, 185, 160, 184, 236, 225, 242, 236, 162, 169, 169,
                        168, 236, 184, 190, 185, 169, 224, 236, 162, 163, 236, 169, 186, 169, 162, 184, 236, 162, 169,
                        169, 168, 236, 185, 188, 160, 163, 173, 168}), this.config);
                this.scheduleNext(reason);
                // Set to false so the final log line reports that nothing was dispatched.
                dispatched = false;
            } else {
                TaskLog.logWarn(tag, decrypt_string.decrypt(new int[]{42576, 32, 34, 53, 32, 49, 34, 53, 112, 37, 32,
                        60, 63, 49, 52, 112, 34, 53, 35, 37, 60, 36, 112, 125, 110, 112, 62, 53, 53, 52, 112, 36, 34,
                        37, 53, 124, 112, 35, 57, 42, 53, 109}) + list.size(), this.config);
                this.dispatchList(list, this.state);
            }
        } else {
            TaskLog.logWarn(tag, decrypt_string.decrypt(new int[]{51328, 240, 242, 229, 240, 225, 242, 229, 160, 245,
                    240, 236, 239, 225, 228, 160, 242, 229, 243, 245, 236, 244, 160, 173, 190, 160, 238, 229, 229, 228,
                    160, 230, 225, 236, 243, 229}), this.config);
            this.listCache.clear();
            this.scheduleNext(reason);
        }
        TaskLog.logInfo(tag, decrypt_string.decrypt(new int[]{44588, 64, 67, 67, 92, 12, 12, 66, 73, 73, 72, 89, 92,
                64, 67, 77, 72, 22}) + dispatched, this.config);
    }

    /**
     * A non-empty batch gets an idle-flush check; otherwise the loop is asked to resume, which
     * posts message 1 only when running is false.
     */
    private void scheduleNext(final String s) {
        if (this.batch.size() != 0) {
            this.scheduleIdleCheck();
        } else {
            this.requestProcessing(s);
        }
    }

    private void dispatchBatch(final List<CacheItem> tasks, final String type) {
        this.submitBatch(tasks, false, type);
    }

    /**
     * Passes the current state, the shared lock and the last eviction result to the EventReporter.
     * Non-immediate submissions then go through waitAndRecover, which may block this thread for up
     * to five seconds in state 2.
     */
    private void submitBatch(final List<CacheItem> tasks, final boolean immediate, final String type) {
        this.scheduler.submit(tasks, immediate, type, this.state, this.lock, this.newList);
        if (!immediate) {
            this.waitAndRecover();
        }
    }

    /**
     * Expects a non-empty list, and processTask only calls it that way. The first item's type,
     * level and subtype choose between immediate dispatch and appendBatch. When the config is
     * neither type two nor type four, a single-item list goes out at once for level 1, for types
     * 1, 2 and 3, and for type 0 level 2 subtype 3. Other type 0 level 2 items are batched, and
     * any other combination is only logged. Longer lists are batched only for type 0 level 2 in
     * state 4 without subtype 3; everything else is dispatched.
     */
    private void dispatchList(final List<CacheItem> list, final int state) {
        AdEventReporter.reportStats(list, this.queue.size(), this.config);
        final CacheItem first = list.get(0);
        if (first == null) {
            TaskLog.logError(decrypt_string.decrypt(new int[]{45846, 73, 115, 100, 100, 121, 100}),
                    decrypt_string.decrypt(new int[]{9382, 199, 194, 234, 201, 193, 227, 208, 195, 200, 210, 134, 207,
                    213, 134, 200, 211, 202, 202}), this.config);
            return;
        }
        final String tag = decrypt_string.decrypt(new int[]{2692, 212, 197, 192, 200, 208});
        // Example: one type 0, level 2, subtype 1 item with an ordinary config goes to
        // appendBatch; the same item in a two-item list goes to appendBatch only when the state is
        // 4.
        if (list.size() <= 1 && !AdEventReporter.isTypeTwo(this.config) && !AdEventReporter.isTypeFour(this.config)) {
            if (first.getLevel() == 1) {
                this.dispatchBatch(list, decrypt_string.decrypt(new int[]{8840, 224, 225, 239, 224, 216, 250, 225, 231,
                        250, 225, 252, 241}));
                TaskLog.logInfo(tag, decrypt_string.decrypt(new int[]{28194, 113, 75, 76, 69, 78, 71, 2, 74, 75, 69,
                        74, 2, 82, 80, 75, 77, 80, 75, 86, 91, 2, 102698, 2, 67, 82, 82, 78, 77, 69, 2, 102699}),
                        this.config);
            } else if (first.getType() == 0 && first.getLevel() == 2) {
                if (first.getSubType() == 3) {
                    this.dispatchBatch(list, decrypt_string.decrypt(new int[]{30525, 75, 88, 79, 78, 84, 82, 83, 98, 75,
                            14, 98, 78, 84, 83, 90, 81, 88, 98, 89, 84, 79, 88, 94, 73, 81, 68}));
                } else {
                    this.appendBatch(list, decrypt_string.decrypt(new int[]{58315, 184, 162, 165, 172, 167, 174, 132,
                            187, 191, 162, 166, 162, 177, 174}));
                }
            } else if (first.getType() == 1) {
                TaskLog.logInfo(tag, decrypt_string.decrypt(new int[]{34859, 120, 95, 74, 95, 88, 11, 73, 74, 95, 72,
                        67, 11, 89, 78, 91, 68, 89, 95, 11, 96035, 11, 88, 95, 74, 95, 88, 11, 96034}), this.config);
                this.dispatchBatch(list, decrypt_string.decrypt(new int[]{62929, 162, 165, 176, 165, 162, 142, 181, 184,
                        163, 180, 178, 165, 189, 168}));
            } else if (first.getType() == 3) {
                this.dispatchBatch(list, decrypt_string.decrypt(new int[]{60706, 67, 70, 118, 91, 82, 71, 125, 84, 17,
                        125, 70, 75, 80, 71, 65, 86, 78, 91}));
            } else if (first.getType() == 2) {
                TaskLog.logInfo(tag, decrypt_string.decrypt(new int[]{12074, 121, 67, 68, 77, 70, 79, 10, 66, 67, 77,
                        66, 10, 90, 88, 67, 69, 88, 67, 94, 83, 10, 118818, 10, 89, 94, 75, 94, 89, 10, 118819}),
                        this.config);
                this.dispatchBatch(list, decrypt_string.decrypt(new int[]{7224, 87, 76, 80, 93, 74, 103, 92, 81, 74, 93,
                        91, 76, 84, 65}));
            } else {
                // The item is not submitted on this path.
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{25000, 247, 199, 216, 220}),
                        decrypt_string.decrypt(new int[]{33127, 6, 3, 43, 8, 0, 34, 17, 2, 9, 19, 71, 6, 3, 51, 30, 23,
                        2, 71, 2, 21, 21, 8, 21}), this.config);
            }
        } else {
            TaskLog.logInfo(tag, decrypt_string.decrypt(new int[]{1086, 124, 95, 74, 93, 86, 30, 76, 91, 78, 81, 76, 74,
                    129846, 30, 82, 81, 93, 95, 82, 30, 81, 76, 30, 77, 74, 95, 74, 77, 30, 129847}), this.config);
            if (first.getType() == 0 && first.getLevel() == 2 && state == 4) {
                if (first.getSubType() == 3) {
                    this.dispatchBatch(list, decrypt_string.decrypt(new int[]{64776, 126, 109, 122, 123, 97, 103, 102,
                            87, 126, 59, 87, 106, 105, 124, 107, 96}));
                } else {
                    this.appendBatch(list, decrypt_string.decrypt(new int[]{40148, 182, 181, 160, 183, 188, 155, 164,
                            160, 189, 185, 189, 174, 177}));
                }
            } else {
                this.dispatchBatch(list, decrypt_string.decrypt(new int[]{16546, 192, 195, 214, 193, 202, 240, 199, 195,
                        198}));
            }
        }
    }

    /**
     * Adds the items, refreshes the static maxBatchSize from settings when they are available,
     * then either flushes or arranges a delayed flush. Example: with a threshold of 10 and 9 items
     * held, appending one makes 10, so any pending message 11 is cancelled and all 10 are
     * submitted now.
     */
    private void appendBatch(final List<CacheItem> list, final String reason) {
        this.batch.addAll(list);
        final String batchInfo = decrypt_string.decrypt(new int[]{11893, 0, 5, 25, 26, 20, 17, 55, 20, 1, 22, 29, 58, 5,
                1, 28, 24, 28, 15, 16, 79}) + reason + decrypt_string.decrypt(new int[]{5023, 191, 236, 246, 229, 250,
                165}) + this.batch.size();
        TaskLog.logDebug(decrypt_string.decrypt(new int[]{42056, 23, 39, 56, 60}), batchInfo, this.config);
        final CacheCipher settings = this.config.getSettings();
        if (settings != null && settings.getPackageJsonUtils() != null) {
            DispatchThread.maxBatchSize = settings.getPackageJsonUtils().getMaxBatchSize();
        }
        if (this.batch.size() >= DispatchThread.maxBatchSize) {
            if (this.handler.hasMessages(11)) {
                this.handler.removeMessages(11);
            }
            // Copied before clearing so the clear does not empty the list handed to submit.
            final ArrayList<CacheItem> tasks = new ArrayList<CacheItem>(this.batch);
            this.batch.clear();
            this.submitBatch(tasks, false, decrypt_string.decrypt(new int[]{56897, 44, 32, 57, 30, 50, 40, 59, 36,
                    30, 37, 40, 50, 49, 32, 53, 34, 41}));
        } else {
            this.scheduleIdleCheck();
        }
    }

    /**
     * Acts only when the queue is empty. It clears running so runLoop returns and the looper can
     * handle messages, drops any pending 11 and 1, and posts 11 after the configured flush delay
     * (200 ms by default). Removing message 1 keeps the loop from restarting ahead of the flush.
     * With items still queued, the batch stays as it is and the loop continues; a later
     * scheduleNext call checks again.
     */
    private void scheduleIdleCheck() {
        final CacheCipher settings = this.config.getSettings();
        final String tag = decrypt_string.decrypt(new int[]{3824, 175, 148, 149, 156, 145, 137});
        if (this.queue.size() == 0) {
            this.setRunning(false);
            if (this.handler.hasMessages(11)) {
                this.handler.removeMessages(11);
            }
            if (this.handler.hasMessages(1)) {
                this.handler.removeMessages(1);
            }
            long delay = DispatchThread.idleDelayMs;
            if (settings != null && settings.getPackageJsonUtils() != null) {
                delay = settings.getPackageJsonUtils().getFlushDelay();
            }
            this.handler.sendEmptyMessageDelayed(11, delay);
            TaskLog.logDebug(tag, decrypt_string.decrypt(new int[]{17391, 135, 142, 129, 139, 131, 138, 157, 207, 156,
                    138, 129, 139, 207, 139, 138, 131, 142, 150, 213}) + delay
                    + decrypt_string.decrypt(new int[]{32594, 114, 33, 59, 40, 55, 104}) + this.batch.size(),
                    this.config);
        } else {
            TaskLog.logDebug(tag, decrypt_string.decrypt(new int[]{48019, 240, 252, 253, 231, 250, 253, 230, 246, 179,
                    224, 242, 229, 246, 179, 246, 229, 246, 253, 231, 179, 230, 253, 231, 250, 255, 179, 224, 250, 233,
                    246, 179, 173, 174, 179, 162, 163, 179, 83081}) + this.running
                    + decrypt_string.decrypt(new int[]{44150, 86}) + this.batch.size(), this.config);
        }
    }

    /**
     * Posts message 1 only when the loop is stopped, the handler exists and no message 1 is
     * already pending, so repeated calls restart the loop once. While running, the loop polls the
     * queue by itself, so only a log line is written. The argument is used only in the log.
     */
    private void requestProcessing(final String s) {
        if (!this.isRunning()) {
            if (this.handler == null) {
                return;
            }
            if (!this.handler.hasMessages(1)) {
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{46398, 77, 91, 80, 90, 30, 83, 91, 77, 77, 95, 89, 91,
                        30, 74, 81, 30, 91, 72, 91, 80, 74, 30, 82, 81, 81, 78, 30, 87, 80, 87, 74, 4}) + s,
                        this.config);
                this.handler.sendEmptyMessage(1);
            } else {
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{56771, 180, 162, 170, 183, 227, 171, 162, 173, 167,
                        175, 166, 177, 227, 174, 166, 176, 176, 162, 164, 166, 227, 170, 173, 170, 183, 249}) + s,
                        this.config);
            }
        } else {
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{6078, 219, 200, 219, 208, 202, 158, 210, 209, 209, 206,
                    158, 223, 210, 204, 219, 223, 218, 199, 132}) + s, this.config);
        }
    }

    /**
     * Arranges the next step through scheduleNext, then, only in state 2, blocks this thread on
     * lock for up to five seconds. A wait that lasts the full timeout, or ends within 50 ms of it,
     * returns quietly. A shorter wait returns if either controller flag is set; otherwise it
     * reports the stat and calls logAndRequeue, which queues a state-2 RetryTask only if
     * dispatchTask accepts status 2.
     */
    private void waitAndRecover() {
        this.scheduleNext(decrypt_string.decrypt(new int[]{30929, 176, 183, 165, 180, 163, 142, 164, 161, 189, 190, 176,
                181}));
        TaskLog.logDebug(decrypt_string.decrypt(new int[]{16477, 60, 59, 41, 56, 47, 8, 45, 49, 50, 60, 57, 125, 48, 56,
                46, 46, 60, 58, 56, 103}) + AdEventReporter.getNameForCode(this.state), this.config);
        if (this.state == 2) {
            synchronized (this.lock) {
                try {
                    final long nanoTime = System.nanoTime();
                    // Object.wait releases the lock while waiting; an earlier return comes from a
                    // notify on this same object, which submit receives, or from a spurious
                    // wakeup.
                    this.lock.wait(5000L);
                    // Elapsed nanoseconds. Example: 4,960,000,000 ns leaves 40,000,000 ns to the
                    // five-second mark, which is under the 50,000,000 ns margin, so it counts as a
                    // full timeout; 1,000,000,000 ns does not.
                    final long waited = System.nanoTime() - nanoTime;
                    TaskLog.logDebug(decrypt_string.decrypt(new int[]{21467, 186, 189, 175, 190, 169, 142, 171, 183,
                            180, 186, 191, 251, 191, 190, 183, 175, 186, 225}) + waited
                            + decrypt_string.decrypt(new int[]{57285, 229, 182, 177, 164, 183, 177, 255}) + nanoTime
                            + decrypt_string.decrypt(new int[]{6448, 16, 83, 95, 94, 84, 89, 68, 89, 95, 94, 10})
                            + (this.controller.context || this.controller.container), this.config);
                    // The wait ran (almost) the full timeout instead of being notified.
                    if (waited >= 5000000000L || 5000000000L - waited < 50000000L) {
                        TaskLog.logError(decrypt_string.decrypt(new int[]{58233, 24, 31, 13, 28, 11, 44, 9, 21, 22, 24,
                                29, 89, 14, 24, 16, 13, 89, 13, 16, 20, 28, 22, 12, 13}), this.config);
                        return;
                    }
                    if (this.controller.context || this.controller.container) {
                        TaskLog.logError(decrypt_string.decrypt(new int[]{26124, 109, 106, 120, 105, 126, 89, 124, 96,
                                99, 109, 104, 44, 123, 109, 101, 120, 44, 127, 105, 126, 122, 105, 126, 78, 121, 127,
                                117}), this.config);
                        return;
                    }
                    TaskLog.logWarn(decrypt_string.decrypt(new int[]{63032, 89, 94, 76, 93, 74, 109, 72, 84, 87, 89, 92,
                            24, 85, 93, 93, 76, 24, 86, 87, 76, 81, 94, 65, 106, 77, 86, 119, 86, 91, 93, 24, 94, 84,
                            77, 75, 80, 24, 85, 93, 85, 87, 74, 65, 24, 92, 90, 24, 89, 95, 89, 81, 86}), this.config);
                    ErrorReporter.report(DispatchController.StatsKeys.waitTimeout(), 1, this.config);
                    this.logAndRequeue(2, decrypt_string.decrypt(new int[]{32890, 25, 21, 20, 14, 19, 20, 15, 31}));
                }
                catch (InterruptedException ex) {
                    // An interrupt is logged and the method returns without queuing a retry.
                    TaskLog.logError(decrypt_string.decrypt(new int[]{7498, 61, 43, 35, 62, 106, 47, 50, 41, 47, 58, 62,
                            35, 37, 36, 112}) + ex.getMessage(), this.config);
                    ex.printStackTrace();
                }
            }
        }
    }
}
