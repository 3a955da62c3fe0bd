/*
 * Downloads one file over several parallel connections, each fetching a byte range, from the
 * primary URL, any backup URLs and IP entries obtained by DNS lookup. download() builds the host
 * list and starting ranges, opens the first connection and starts DNS lookup, then blocks on lock
 * until a first response arrives or the work ends. After that, SegmentWriter drains the
 * SegmentQueue into the file. Worker threads report back through the RangeListener methods, which
 * change pendingRanges, activeRanges, hostList and connections while holding the instance monitor.
 * Two DelayedMessageHandler tickers move idle or slow workers to other hosts, and cancel() or
 * stop() set a flag, wake the workers and shut the queue.
 */
package com.ss.android.socialbase.downloader.pool;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.RangeException;
import com.ss.android.socialbase.downloader.exception.ResponseException;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadResponseInfo;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.network.HostResolver;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.query.SpeedCalculator;
import com.ss.android.socialbase.downloader.settings.SettingsManager;
import com.ss.android.socialbase.downloader.task.DelayedMessageHandler;
import com.ss.android.socialbase.downloader.task.DownloadTaskCallback;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Acts both as the DNS callback and as the listener that every ConnectionWorker it creates calls
 * back into. Any method that reads or changes the shared lists must hold this object's monitor,
 * because the callbacks arrive on pool threads.
 */
public class ChunkDownloader implements HostResolver.ResolveCallback, RangeListener {

    /**
     * Holds the shared download state; current and total bytes are read from it and written to it
     * while the ranges change.
     */
    private final DownloadInfo taskInfo;
    /**
     * Configuration for the download; its connection count is rewritten here whenever the host
     * list grows.
     */
    private final DownloadConfig settings;
    /**
     * Queue shared by the workers, the writer and each SegmentFileOutput, sized from the
     * configured buffer and chunk sizes. Shutting it down is how finish, failure, cancel and stop
     * release blocked readers and writers.
     */
    private final SegmentQueue connectionMonitor;
    private final DownloadTaskCallback listener;
    /**
     * Writer that runs on the download thread in finishDownload and consumes the outputs
     * registered in createRangeRequest.
     */
    private final SegmentWriter dispatcher;
    /**
     * Runs checkTicker and progressTicker; released in download's finally block once the whole run
     * is over.
     */
    private final DelayedMessageHandler timer;
    private final SpeedCalculator speedCalculator;
    /**
     * True when the per-download integer setting read in the constructor equals 1; it only gates
     * extra logging.
     */
    private final boolean debugEnabled;
    /**
     * File length in bytes; zero or less means the length is unknown. It is filled from taskInfo,
     * then from the expected length, and finally from the first response's content length in
     * onRangeResponse.
     */
    private long totalBytes;
    /**
     * Read without the monitor by tickers and callbacks, so volatile makes cancel() and stop()
     * visible at once; neither flag is ever cleared.
     */
    private volatile boolean cancelled = false;
    private volatile boolean stopped = false;
    /**
     * Live workers in start order; a worker's index is the list size when it was created, and
     * onConnectionFinished removes it.
     */
    private final List<ConnectionWorker> connections = new ArrayList();
    /**
     * Candidate endpoints. Entry 0 is the primary URL marked direct, then come the non-empty
     * backup URLs, then IP entries from DNS. Entries are only added and never removed, so the list
     * is never empty.
     */
    private final List<DownloadKey> hostList = new ArrayList();
    /**
     * Round-robin cursor for nextHost; it only advances when multi-thread mode is enabled.
     */
    private int retryIndex;
    /**
     * Stays true until a DNS result arrives or lookup is skipped; while it is true,
     * dispatchConnections opens at most one connection.
     */
    private volatile boolean dnsPending = true;
    /**
     * Starting ranges not yet handed to a worker, sorted by start offset; findRange drains them
     * first.
     */
    private final LinkedList<Segment> pendingRanges = new LinkedList();
    /**
     * Ranges that have been handed out, kept sorted by start offset by insertRange. settleRange
     * may swap an entry for another with the same start, and stealRanges drops overtaken ones.
     */
    private final List<Segment> activeRanges = new ArrayList();
    private volatile boolean bytesSufficient;
    /**
     * First response from a non-direct host (a backup URL or IP entry). Like successResult,
     * setting it releases awaitResult and stops the check ticker.
     */
    private DownloadResponseInfo secondaryResult;
    /**
     * First response from the direct primary URL; it is also the preferred reference in
     * checkResponseConsistency.
     */
    private DownloadResponseInfo successResult;
    /**
     * Separate monitor used only to hand the first response or the finish signal to awaitResult,
     * so waiting there does not block the callbacks that use the instance monitor.
     */
    private final Object lock = new Object();
    private boolean finishNotified;
    /**
     * Error rethrown by awaitResult or finishDownload. Worker 0's failure is stored here first,
     * and failDownload overwrites it.
     */
    private BaseException fatalError;
    /**
     * Time of the last rebalance; zero until startSpeedTicker, which keeps checkSwitchTime from
     * rebalancing before data flows.
     */
    private long lastCheckTime;
    private int switchCount;
    /**
     * Taken from settings.getMaxSpeed(); a positive value enables progressTicker once writing
     * starts.
     */
    private long reportIntervalMs;
    /**
     * Multiplies the average per-connection speed to get the slow-worker threshold used in
     * rebalance.
     */
    private float speedFactor;
    /**
     * Set only when every connection has failed, telling finishDownload to rethrow fatalError
     * after writing stops.
     */
    private volatile boolean hasFatal = false;
    /**
     * Taken from settings.getMinSpeed(); it is both the check ticker's base delay in ms and its
     * idle threshold.
     */
    private long chunkSize;
    /**
     * While no response has arrived, periodically restarts a worker (other than worker 0) that has
     * sat idle on another host. A returned -1 ends the ticker; any other value is the delay in ms
     * before the next call.
     */
    private final DelayedMessageHandler.Delayable checkTicker = new DelayedMessageHandler.Delayable() {
        // Count of calls that got past the early exits; it stretches the delay as attempts pile
        // up.
        private int ticks;

        @Override // com.ss.android.socialbase.downloader.task.DelayedMessageHandler.Delayable
        public long getDelay() {
            long delay;
            // Ends the ticker once the download is cancelled or stopped.
            if (ChunkDownloader.this.cancelled || ChunkDownloader.this.stopped) {
                return -1;
            }
            synchronized (ChunkDownloader.this) {
                // Once any host has answered, connections are flowing, so restarting idle ones is
                // no longer needed.
                if (ChunkDownloader.this.successResult != null || ChunkDownloader.this.secondaryResult != null) {
                    return -1;
                }
                long size = ChunkDownloader.this.chunkSize;
                // A chunkSize of zero or less would make the delay meaningless, so the ticker ends
                // instead.
                if (size <= 0) {
                    return -1;
                }
                this.ticks++;
                // Passing false excludes worker 0; a worker qualifies only if it has done no work
                // for more than size ms.
                ConnectionWorker worker = ChunkDownloader.this.pickConnection(false, System.currentTimeMillis(), size);
                if (worker != null) {
                    Log.i(decrypt_string.decrypt(new int[]{
                            19688, 187, 141, 143, 133, 141, 134, 156, 172, 129, 155, 152, 137, 156, 139,
                            128, 141, 154
                    }), decrypt_string.decrypt(new int[]{
                            25751, 244, 248, 249, 249, 242, 244, 227, 192, 246, 227, 244, 255, 242, 229,
                            173, 183, 228, 224, 254, 227, 244, 255, 194, 229, 251, 183, 246, 249, 243,
                            183, 229, 242, 244, 248, 249, 249, 242, 244, 227
                    }));
                    // The worker is moved to a host it is not already using and not in use
                    // elsewhere before being restarted; if none is free, reassignHost returns
                    // false and the worker restarts on its current host.
                    ChunkDownloader.this.reassignHost(worker);
                    worker.start();
                    // Integer division slows restarts as rounds go by. With size 3000 ms and 4
                    // hosts, ticks 1 to 3 give 3000 ms, and ticks 4 to 7 give (1+1)*3000 = 6000
                    // ms.
                    delay = (this.ticks / ChunkDownloader.this.hostList.size() + 1) * size;
                } else {
                    // No idle worker was found, so the ticker checks again after the base delay.
                    delay = size;
                }
            }
            return delay;
        }
    };
    /**
     * Runs rebalancing every 2 s after writing starts; checkSwitchTime returns -1 to stop it.
     */
    private final DelayedMessageHandler.Delayable progressTicker = new DelayedMessageHandler.Delayable() {
        @Override // com.ss.android.socialbase.downloader.task.DelayedMessageHandler.Delayable
        public long getDelay() {
            return ChunkDownloader.this.checkSwitchTime();
        }
    };

    public ChunkDownloader(DownloadInfo taskInfo, DownloadConfig config, DownloadTaskCallback taskCallback) {
        this.taskInfo = taskInfo;
        this.settings = config;
        // Chunk size and buffer size come from the configuration; the same queue is handed to the
        // writer and later to every worker and output.
        this.connectionMonitor = new SegmentQueue(config.getBufferSize(), config.getChunkSize());
        this.listener = taskCallback;
        // The writer gets the same callback and queue, so progress reported while writing goes to
        // the same task callback.
        this.dispatcher = new SegmentWriter(taskInfo, taskCallback, this.connectionMonitor);
        this.timer = new DelayedMessageHandler();
        this.speedCalculator = new SpeedCalculator();
        this.debugEnabled = SettingsManager.forDownloadId(taskInfo.getId()).getInt(decrypt_string.decrypt(new int[]{30202,
                158, 159, 152, 143, 157})) == 1;
    }

    /**
     * Runs the whole download on the calling thread and returns true whenever it returns normally,
     * including after cancel or stop; failures come out as exceptions. The order matters: hosts
     * must exist before nextHost is used, and ranges and totalBytes before the first dispatch. The
     * first dispatch opens a single connection because dnsPending is still true, and DNS results
     * later widen it.
     */
    public boolean download(List<Segment> segments) throws BaseException, InterruptedException {
        String stopMessage = decrypt_string.decrypt(new int[]{49319, 193, 206, 201, 198, 203, 203, 222,
                135, 215, 198, 210, 212, 194});
        String logTag = decrypt_string.decrypt(new int[]{13120, 19, 37, 39,
                45, 37, 46, 52, 4, 41, 51, 48, 33, 52, 35, 40, 37, 50});
        try {
            // Sets the connection count to the number of URLs, so until DNS adds IP entries no
            // more connections than URLs are opened.
            addInitialHosts();
            initRanges(segments);
            // Only one connection is opened here because dnsPending is true; onResolved or
            // resolveDns opens the rest.
            dispatchConnections();
            loadSettings();
            // May call back into onResolved on another thread, or dispatch more connections right
            // away when lookup is disabled.
            resolveDns();
            long startTime = System.currentTimeMillis();
            // Blocks until the first response, the finish signal or a fatal error; the elapsed
            // time is recorded even when it throws.
            try {
                awaitResult();
            } finally {
                long elapsed = System.currentTimeMillis() - startTime;
                this.taskInfo.increaseAllConnectTime(elapsed);
                this.taskInfo.setFirstSpeedTime(elapsed);
            }
            // Cancel or stop during the wait skips writing altogether; the finally block sees the
            // flag and does not call stop() again.
            if (this.stopped || this.cancelled) {
                return true;
            }
            // Called only after a response has arrived, so totalBytes is as accurate as it will
            // get before writing begins.
            this.listener.checkSpaceOverflow(this.totalBytes);
            startSpeedTicker();
            finishDownload();
        } finally {
            // Runs on normal completion and on every exception; stop() pauses the writer, wakes
            // the workers and shuts down the queue so no worker stays blocked.
            if (!this.stopped && !this.cancelled) {
                DownloadLogger.logInfo(logTag, stopMessage);
                stop();
            }
            // Stops both tickers; done last so that none of them keeps running after download
            // returns.
            this.timer.release();
        }
        return true;
    }

    /**
     * Seeds pendingRanges from saved segments or with one open range. Copies of the given segments
     * are inserted in start order, then repaired by validateRanges, and taskInfo's current bytes
     * are updated from them. An end offset of -1 marks a range that runs to the end of the file.
     */
    private void initRanges(List<Segment> list) {
        this.totalBytes = this.taskInfo.getTotalBytes();
        // With no known total, the expected length is used; it may still be zero or less, meaning
        // unknown.
        if (this.totalBytes <= 0) {
            this.totalBytes = this.taskInfo.getExpectFileLength();
            DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{9265,
                                    98, 84, 86, 92, 84, 95, 69, 117, 88, 66, 65, 80, 69, 82, 89, 84, 67
                            }), decrypt_string.decrypt(new int[]{
                            38893, 132, 131, 132, 153, 190, 136, 138, 128, 136, 131, 153, 158, 215, 205,
                            138, 136, 153, 168, 149, 157, 136, 142, 153, 171, 132, 129, 136, 161, 136,
                            131, 138, 153, 133, 205, 208, 205
                    }) + this.totalBytes);
        }
        // Held while pendingRanges is rebuilt, because worker callbacks read it under the same
        // monitor.
        synchronized (this) {
            this.pendingRanges.clear();
            // A null or empty list means a fresh start; validateRanges needs at least one element,
            // which this branch ensures.
            if (list != null && !list.isEmpty()) {
                for (Segment segment : list) {
                    insertRange(this.pendingRanges, new Segment(segment), false);
                }
                // Fills gaps so every byte belongs to some range before any worker starts.
                validateRanges(this.pendingRanges);
                updateProgress(this.pendingRanges);
            } else {
                // One range from byte 0 with open end -1; workers then grow or split it as the
                // length becomes known.
                insertRange(this.pendingRanges, new Segment(0L, -1L), false);
            }
            DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{33408,
                                    211, 229, 231, 237, 229, 238, 244, 196, 233, 243, 240, 225, 244, 227, 232, 229, 242
                            }), decrypt_string.decrypt(new int[]{59535, 230, 225, 230, 251, 220, 234, 232, 226, 234, 225,
                    251, 252, 181, 175, 251, 224, 251, 238, 227, 195, 234, 225, 232, 251, 231, 175, 178, 175
            }) + this.totalBytes);
        }
    }

    /**
     * Waits once on lock unless a response or the finish signal is already there. Either notify in
     * handleRangeResponse or notifyFinished ends the wait. The error is thrown only when no
     * response at all arrived.
     */
    private void awaitResult() throws BaseException, InterruptedException {
        synchronized (this.lock) {
            // Checked under lock, so a notify sent before this thread reaches wait() is not lost:
            // the fields are already set and the wait is skipped.
            if (this.successResult == null && this.secondaryResult == null && !this.finishNotified) {
                this.lock.wait();
            }
        }
        // If a response arrived, any stored error is left for finishDownload to judge; that way
        // one failed worker does not abort a download that is running.
        if (this.successResult == null && this.secondaryResult == null && this.fatalError != null) {
            throw this.fatalError;
        }
    }

    /**
     * Writes the data and then checks the outcome. It blocks in the writer until the queue is shut
     * down by notifyFinished, failDownload, stop or cancel. An InterruptException from the writer
     * is ignored, while any other BaseException fails the whole download.
     */
    private void finishDownload() throws BaseException {
        try {
            // Returns when the queue is shut down; the shared queue is passed so the writer reads
            // exactly what the workers produced.
            this.dispatcher.download(this.connectionMonitor);
        } catch (InterruptException e) {
        } catch (BaseException e) {
            DownloadLogger.logError(decrypt_string.decrypt(new int[]{51039, 12, 58, 56, 50, 58, 49, 43, 27, 54,
                    44, 47, 62, 43, 60, 55, 58, 45
            }), decrypt_string.decrypt(new int[]{
                    15811, 167, 170, 176, 179, 162, 183, 160, 171, 144, 166, 164, 174, 166, 173, 183,
                    176, 249, 227, 175, 172, 172, 179, 130, 173, 167, 148, 177, 170, 183, 166, 227,
                    166, 227, 254, 227
            }) + e);
            // Shuts down the queue and wakes the workers before rethrowing, so they stop producing
            // data nobody will write.
            failDownload(e);
            throw e;
        }
        // Cancel or stop skips the final bookkeeping, so a paused download keeps its ranges as
        // they were.
        if (!this.stopped && !this.cancelled) {
            try {
                synchronized (this) {
                    // Ranges never handed out are folded into activeRanges, so the progress sum
                    // covers every range.
                    while (!this.pendingRanges.isEmpty()) {
                        Segment poll = this.pendingRanges.poll();
                        if (poll != null) {
                            insertRange(this.activeRanges, poll, true);
                        }
                    }
                    // Recomputes current bytes from all ranges; an exception here is only printed,
                    // so it cannot hide the real outcome.
                    updateProgress(this.activeRanges);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // Set only when every connection has failed; the error is thrown after writing has
            // stopped.
            if (this.hasFatal && this.fatalError != null) {
                DownloadLogger.logError(decrypt_string.decrypt(new int[]{64143, 220, 234, 232,
                        226, 234, 225, 251, 203, 230, 252, 255, 238, 251, 236, 231, 234, 253
                }), decrypt_string.decrypt(new int[]{18436, 96, 109, 119, 116, 101, 112, 103, 108, 87, 97,
                        99, 105, 97, 106, 112, 119, 62, 36, 104, 107, 107, 116, 69, 106, 96, 83, 118,
                        109, 112, 97, 36, 36, 98, 101, 109, 104, 97, 96, 65, 124, 103, 97, 116, 112,
                        109, 107, 106, 36, 57, 36
                }) + this.fatalError);
                throw this.fatalError;
            }
            // An incomplete byte count at this point sends the range layout to DownloadMonitor.
            if (this.taskInfo.getCurBytes() != this.taskInfo.getTotalBytes()) {
                DownloadMonitor.reportChunks(this.taskInfo, this.activeRanges);
            }
            DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{9906, 225, 215,
                    213, 223, 215, 220, 198, 246, 219, 193, 194, 211, 198, 209, 218, 215, 192
            }), decrypt_string.decrypt(new int[]{
                    30314, 14, 3, 25, 26, 11, 30, 9, 2, 57, 15, 13, 7, 15, 4, 30, 25, 80, 80, 14,
                    5, 29, 4, 6, 5, 11, 14, 74, 12, 3, 4, 3, 25, 2, 15, 14
            }));
        }
    }

    /**
     * Sets taskInfo's current bytes from the sum of downloaded bytes in list. It clamps the sum to
     * the known total and never overwrites a value that already equals the total. Example: total
     * 1000 and a sum of 1200 give 1000.
     */
    private void updateProgress(List<Segment> list) {
        // Sums the downloaded bytes of every segment in the given list, as
        // SegmentProgressCalculator reports them.
        long downloaded = SegmentProgressCalculator.totalDownloaded(list);
        String logMessage = decrypt_string.decrypt(new int[]{31793,
                82, 89, 84, 82, 90, 117, 94, 70, 95, 93, 94, 80, 85, 115, 72, 69, 84, 66, 11, 17, 86,
                84, 69, 114, 68, 67, 115, 72, 69, 84, 66, 17, 12, 17
        }) + this.taskInfo.getCurBytes() +
                decrypt_string.decrypt(new int[]{4576, 204, 192, 148, 143, 148, 129, 140, 162, 153, 148, 133,
                        147, 192, 221, 192}) + this.taskInfo.getTotalBytes() +
                decrypt_string.decrypt(new int[]{36791, 155, 151, 211, 216, 192, 217, 219, 216, 214, 211, 210,
                        211, 245, 206, 195, 210, 196, 151, 138, 151}) + downloaded;
        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{8501, 102, 80, 82, 88, 80, 91, 65, 113, 92,
                70, 69, 84, 65, 86, 93, 80, 71}), logMessage);
        // Overlapping ranges can count the same bytes twice, so the sum is capped at the known
        // total.
        if (downloaded > this.taskInfo.getTotalBytes() && this.taskInfo.getTotalBytes() > 0) {
            downloaded = this.taskInfo.getTotalBytes();
        }
        // A download already marked complete keeps its count, and an unchanged value is not
        // written again.
        if (this.taskInfo.getCurBytes() != this.taskInfo.getTotalBytes() &&
                this.taskInfo.getCurBytes() != downloaded) {
            this.taskInfo.setCurBytes(downloaded);
        }
    }

    /**
     * Opens connections until the target is reached. The target is the configured connection
     * count, capped by totalBytes / minRangeSize, and only one connection is opened while the
     * length is unknown or DNS is pending. Example: 10,485,760 bytes with a 2,097,152-byte minimum
     * range gives 5, so a count of 8 becomes 5.
     */
    private void dispatchConnections() {
        int max;
        // Without a known length nothing can be split, and before DNS there is only the URL list
        // to use, so a single connection is enough for now.
        if (this.totalBytes <= 0 || this.dnsPending) {
            max = 1;
        } else {
            max = this.settings.getConnectionCount();
            // Integer division gives 0 for a file smaller than one minimum range; the target line
            // below turns that into 1.
            int size = (int) (this.totalBytes / this.settings.getMinRangeSize());
            if (max > size) {
                max = size;
            }
        }
        String logContent = decrypt_string.decrypt(new int[]{42358, 18,
                31, 5, 6, 23, 2, 21, 30, 36, 19, 23, 18, 34, 30, 4, 19, 23, 18, 76, 86, 2, 25, 2, 23, 26,
                58, 19, 24, 17, 2, 30, 86, 75, 86
        }) + this.totalBytes + decrypt_string.decrypt(new int[]{225, 205, 193, 149, 137, 147, 132, 128, 133, 162,
                142, 148, 143, 149, 193, 220, 193}) + max;
        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{6489, 10, 60, 62, 52, 60, 55, 45, 29, 48, 42,
                41, 56, 45, 58, 49, 60, 43}), logContent);
        // A count of 0 or less would open nothing, so at least one connection is kept.
        int target = max > 0 ? max : 1;
        synchronized (this) {
            // The loop stops at the target even if called again, so repeated dispatches from
            // callbacks only add the missing connections.
            while (this.connections.size() < target) {
                if (this.stopped || this.cancelled) {
                    break;
                }
                startConnection(nextHost());
                // Single-file mode opens at most one connection per call; onRangeResponse
                // dispatches again after each response.
                if (this.settings.isSingleFileMode()) {
                    break;
                }
            }
        }
    }

    /**
     * Builds the first host entries: the primary URL marked direct, then each non-empty backup URL
     * marked non-direct.
     */
    private void addInitialHosts() {
        // The true flag marks the direct entry; responses from it go to successResult, and only it
        // is exempt from the consistency check.
        this.hostList.add(new DownloadKey(this.taskInfo.getUrl(), true));
        List<String> s = this.taskInfo.getBackUpUrls();
        if (s != null) {
            for (String url : s) {
                if (!TextUtils.isEmpty(url)) {
                    this.hostList.add(new DownloadKey(url, false));
                }
            }
        }
        // Makes the connection count equal to the number of URLs; onResolved raises it after IP
        // entries are added.
        this.settings.setConnectionCount(this.hostList.size());
    }

    /**
     * Copies the three timing values from the configuration into fields before any ticker reads
     * them.
     */
    private void loadSettings() {
        this.chunkSize = this.settings.getMinSpeed();
        this.reportIntervalMs = this.settings.getMaxSpeed();
        this.speedFactor = this.settings.getClampedRatio();
        // The check ticker is scheduled only when chunkSize is positive at this point.
        if (this.chunkSize > 0) {
            this.timer.sendDelayed(this.checkTicker, this.chunkSize);
        }
    }

    /**
     * Started only after a response has arrived. lastCheckTime is set first, so the first
     * rebalance waits a full interval.
     */
    private void startSpeedTicker() {
        if (this.reportIntervalMs > 0) {
            this.lastCheckTime = System.currentTimeMillis();
            this.timer.sendDelayed(this.progressTicker, 0);
        }
    }

    /**
     * Uses settings.getRetryCount() as a DNS mode. Zero or less skips lookup and opens all
     * connections now. Any positive value resolves the primary URL with a 2000 ms timeout, and a
     * value above 2 also resolves each backup URL.
     */
    private void resolveDns() {
        int retryCount = this.settings.getRetryCount();
        // With no lookup, dnsPending must be cleared here, or dispatchConnections would stay at
        // one connection.
        if (retryCount <= 0) {
            this.dnsPending = false;
            dispatchConnections();
            return;
        }
        HostResolver resolver = HostResolver.getInstance();
        // The result comes back through onResolved; its thread and timing depend on HostResolver.
        resolver.resolve(this.taskInfo.getUrl(), this, 2000L);
        // Only modes above 2 resolve backup URLs, so each of them adds a further onResolved call.
        if (retryCount > 2) {
            List<String> s = this.taskInfo.getBackUpUrls();
            if (s != null) {
                for (String url : s) {
                    if (!TextUtils.isEmpty(url)) {
                        resolver.resolve(url, this, 2000L);
                    }
                }
            }
        }
    }

    /**
     * Handles each DNS result. Every call clears dnsPending, raises the connection count to the
     * new host list size and dispatches more connections. A failed lookup still clears dnsPending,
     * so the download goes on with the URLs alone.
     */
    @Override
    public void onResolved(String host, List<InetAddress> addresses) {
        List<DownloadKey> dnsList;
        if (this.stopped || this.cancelled) {
            return;
        }
        // Entries are built outside the monitor; a failure while building is only printed, so the
        // lookup counts as finished with no new entries.
        try {
            dnsList = buildHostEntries(host, addresses);
        } catch (Throwable th) {
            th.printStackTrace();
            dnsList = null;
        }
        // Adding to hostList and dispatching are done under the monitor, because nextHost and
        // pickHost read the list from worker threads.
        synchronized (this) {
            if (dnsList != null) {
                addHostIps(host, dnsList);
            }
            // Cleared even when the lookup gave nothing, so the download still widens to the URL
            // entries.
            this.dnsPending = false;
            // Each resolved IP adds a possible connection; dispatchConnections still caps the
            // count by totalBytes / minRangeSize.
            this.settings.setConnectionCount(this.hostList.size());
            Log.i(decrypt_string.decrypt(new int[]{17062, 245, 195, 193,
                            203, 195, 200, 210, 226, 207, 213, 214, 199, 210, 197, 206, 195, 212
                    }), decrypt_string.decrypt(new int[]{
                    38568, 199, 198, 236, 198, 219, 250, 205, 219, 199, 196, 222, 205, 204, 146, 136, 204, 193,
                    219, 216, 201, 220, 203, 192, 250, 205, 201, 204, 252, 192, 218, 205, 201, 204
            }));
            dispatchConnections();
        }
    }

    /**
     * Adds resolved entries to hostList. In modes 1 and 3 they go right after the entry for the
     * URL they came from, so round-robin reaches them next. Otherwise, or if that URL is not
     * found, they are appended at the end.
     */
    private void addHostIps(String host, List<DownloadKey> keys) {
        if (this.debugEnabled) {
            for (DownloadKey key : keys) {
                String logMsg = decrypt_string.decrypt(new int[]{6138, 155, 158, 158, 179, 138, 182, 147, 137, 142,
                        182, 149, 153, 145, 159, 158, 192, 218, 143, 136, 150, 168, 159, 153, 149, 136, 158, 218,
                        199, 218
                }) + key;
                Log.i(decrypt_string.decrypt(new int[]{32270, 93, 107, 105, 99, 107, 96, 122, 74, 103, 125, 126,
                        111, 122, 109, 102, 107, 124
                }), logMsg);
            }
        }
        int decryptMode = this.settings.getRetryCount();
        // Same setting as resolveDns, where it picked which URLs are looked up; here it picks
        // where the entries go.
        if (decryptMode == 1 || decryptMode == 3) {
            int i = indexOfHost(host);
            if (i >= 0 && i < this.hostList.size()) {
                this.hostList.addAll(i + 1, keys);
                return;
            }
        }
        this.hostList.addAll(keys);
    }

    /**
     * Returns the index of the first host entry whose url equals the given one, or -1;
     * TextUtils.equals also matches two nulls.
     */
    private int indexOfHost(String url) {
        int size = this.hostList.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(this.hostList.get(i).url, url)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Turns resolved addresses into host entries in an interleaved order. Non-empty addresses are
     * grouped by each new key's parentDir, keeping the order in which groups first appear, and
     * then taken one from each group per round. Example: groups A [a1, a2] and B [b1] give a1, b1,
     * a2. Returns null when no address can be used.
     */
    private List<DownloadKey> buildHostEntries(String host, List<InetAddress> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        // LinkedHashMap keeps groups in first-seen order, so the interleave is the same for the
        // same input.
        Map<String, LinkedList<DownloadKey>> map = new LinkedHashMap();
        int i = 0;
        for (InetAddress inetAddress : addresses) {
            if (inetAddress != null) {
                String hostAddress = inetAddress.getHostAddress();
                if (!TextUtils.isEmpty(hostAddress)) {
                    if (this.debugEnabled) {
                        String logMsg = decrypt_string.decrypt(new int[]{5426, 93, 92, 118, 92, 65, 96, 87, 65, 93, 94,
                                68, 87, 86, 8, 18, 91, 66, 18, 15, 18
                        }) + hostAddress;
                        Log.i(decrypt_string.decrypt(new int[]{10689, 146, 164, 166,
                                172, 164, 175, 181, 133, 168, 178, 177, 160, 181, 162, 169, 164, 179
                        }), logMsg);
                    }
                    DownloadKey downloadKey = new DownloadKey(host, hostAddress);
                    LinkedList<DownloadKey> linkedList = map.get(downloadKey.parentDir);
                    if (linkedList == null) {
                        linkedList = new LinkedList();
                        map.put(downloadKey.parentDir, linkedList);
                    }
                    linkedList.add(downloadKey);
                    i++;
                }
            }
        }
        // Every address was null or empty; null tells onResolved to add nothing.
        if (i <= 0) {
            return null;
        }
        // Interleave addresses from each group so consecutive entries come from different groups
        List<DownloadKey> arrayList = new ArrayList();
        // Each pass takes the head of every non-empty group. It stops when the count reaches zero
        // or a pass takes nothing, so it cannot loop forever.
        while (true) {
            boolean z = false;
            for (Map.Entry<String, LinkedList<DownloadKey>> entry : map.entrySet()) {
                LinkedList<DownloadKey> list = entry.getValue();
                if (list != null && !list.isEmpty()) {
                    arrayList.add(list.pollFirst());
                    i--;
                    z = true;
                }
            }
            if (i <= 0 || !z) {
                break;
            }
        }
        return arrayList;
    }

    /**
     * Picks the host entry at retryIndex modulo the list size. With multi-thread off the cursor
     * never moves, so every connection uses the same entry. Example: 3 entries and retryIndex 4
     * give index 1.
     */
    private DownloadKey nextHost() {
        DownloadKey downloadKey;
        synchronized (this) {
            // The modulo keeps the index valid as hostList grows between calls; the list is never
            // empty, so there is no division by zero.
            int size = this.retryIndex % this.hostList.size();
            if (this.settings.isMultiThreadEnabled()) {
                this.retryIndex++;
            }
            downloadKey = this.hostList.get(size);
        }
        return downloadKey;
    }

    /**
     * Inserts range after every element whose start is less than or equal to its own, keeping the
     * list sorted by start with equal starts in arrival order. With fromBack set, the range's
     * index becomes the list size before the insert.
     */
    private void insertRange(List<Segment> list, Segment range, boolean fromBack) {
        int index;
        long start = range.getStartOffset();
        int size = list.size();
        // Linear scan; the loop body is empty because only the stop position matters.
        for (index = 0; index < size && start >= list.get(index).getStartOffset(); index++) {
        }
        list.add(index, range);
        if (fromBack) {
            range.setIndex(size);
        }
    }

    /**
     * Repairs a sorted, non-empty list so the ranges together cover the file. It prepends a range
     * for any bytes before the first start and stretches each range to meet the next one's start.
     * The last range becomes open-ended (-1) when the total is unknown or the last range stops
     * short of it. Example: [100..199], [300..399] with total 1000 becomes [0..99], [100..299],
     * [300..-1].
     */
    private void validateRanges(List<Segment> list) {
        Segment first = list.get(0);
        long start = first.getStartOffset();
        String tag = decrypt_string.decrypt(new int[]{11241, 186, 140,
                142, 132, 140, 135, 157, 173, 128, 154, 153, 136, 157, 138, 129, 140, 155
        });
        // Bytes before the first saved range have not been downloaded, so a new range 0..start-1
        // covers them.
        if (start > 0) {
            Segment range = new Segment(0L, start - 1);
            Log.w(tag, decrypt_string.decrypt(new int[]{
                    8286, 56, 55, 38, 13, 59, 57, 51, 59, 48, 42, 45, 18, 49, 61, 53, 59, 58, 100, 126,
                    56, 55, 44, 45, 42, 126, 99, 126
            }) + first + decrypt_string.decrypt(new int[]{37920, 12, 0, 65, 68, 68, 0, 78, 69, 87, 0, 70, 73,
                    82, 83, 84, 0, 29, 0
            }) + range);
            insertRange(list, range, true);
        }
        // Ranges are sorted by start, so one forward pass finds every gap between neighbours.
        Iterator<Segment> it = list.iterator();
        if (it.hasNext()) {
            Segment prev = it.next();
            while (it.hasNext()) {
                Segment curr = it.next();
                // A gap exists when prev ends more than one byte before curr starts; adjacent
                // ranges (end + 1 == start) are left as they are.
                if (prev.getEndOffset() < curr.getStartOffset() - 1) {
                    DownloadLogger.logWarn(tag, decrypt_string.decrypt(new int[]{23686,
                            224, 239, 254, 213, 227, 225, 235, 227, 232, 242, 188, 166, 245, 227, 225, 235, 227,
                            232, 242, 166, 187, 166
                    }) + prev + decrypt_string.decrypt(new int[]{42443, 231, 235, 165, 174, 188, 235, 174,
                            165, 175, 235, 246, 235
                    }) + (curr.getStartOffset() - 1));
                    prev.setEndOffset(curr.getStartOffset() - 1);
                }
                prev = curr;
            }
        }
        // The check below needs total - 1, so an unknown total (zero or less) is treated as an
        // open end too.
        Segment last = list.get(list.size() - 1);
        long total = this.taskInfo.getTotalBytes();
        // An end of -1 is already open-ended, so only a finite end short of the last byte is
        // changed.
        if (total <= 0 || last.getEndOffset() != -1 && last.getEndOffset() < total - 1) {
            DownloadLogger.logWarn(tag, decrypt_string.decrypt(new int[]{50893,
                    171, 164, 181, 158, 168, 170, 160, 168, 163, 185, 247, 237, 161, 172, 190, 185, 237, 190,
                    168, 170, 160, 168, 163, 185, 237, 240, 237
            }) + last + decrypt_string.decrypt(new int[]{1418, 166, 170, 228, 239, 253, 170, 239, 228,
                    238, 183, 167, 187
            }));
            last.setEndOffset(-1L);
        }
    }

    /**
     * Creates a worker for the given host, adds it to connections and submits it to the shared
     * chunk pool. Called only from dispatchConnections, under the monitor.
     */
    private void startConnection(DownloadKey host) {
        // The index is the list size before adding, so the first worker is index 0. Index 0 is
        // treated specially in onRangeFailed, pickConnection and computeWeight.
        ConnectionWorker worker = new ConnectionWorker(this.taskInfo, this, this.connectionMonitor, host,
                this.connections.size());
        List<ConnectionWorker> arrayList = this.connections;
        arrayList.add(worker);
        ExecutorService pool = DownloaderHub.getChunkThreadPool();
        // The stored future lets the worker be interrupted later through its own methods.
        worker.setFuture(pool.submit(worker));
    }

    @Override // com.ss.android.socialbase.downloader.pool.RangeListener
    public void onConnectionStarted(ConnectionWorker connectionWorker) {
        if (this.debugEnabled) {
            String logContent = decrypt_string.decrypt(new int[]{
                    29973, 122, 123, 71, 112, 116, 113, 112, 103, 71, 96, 123, 57, 53, 97, 125, 103,
                    112, 116, 113, 92, 123, 113, 112, 109, 53, 40, 53
            }) + connectionWorker.index;
            DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{19284,
                    7, 49, 51, 57, 49, 58, 32, 16, 61, 39, 36, 53, 32, 55, 60, 49, 38
            }), logContent);
        }
    }

    /**
     * Hands a worker its next range, or null once the download is cancelled or stopped. The
     * range's active count is raised. If another worker already uses the same range, a new Segment
     * built from it is returned instead. settleRange later decides whether that second segment
     * takes the original's place in activeRanges.
     */
    @Override // com.ss.android.socialbase.downloader.pool.RangeListener
    public Segment assignRange(ConnectionWorker connectionWorker, DownloadKey downloadKey) {
        Segment range;
        if (this.cancelled || this.stopped) {
            return null;
        }
        // findRange may call wait(500) inside waitForRange; that releases this monitor, so other
        // callbacks can run while this one waits.
        synchronized (this) {
            range = findRange(connectionWorker, downloadKey);
            if (range != null) {
                range.incrementActive();
                // A count above 1 means the range is shared, so the caller gets its own Segment
                // object, while the shared one keeps counting users.
                if (range.getActiveCount() > 1) {
                    range = new Segment(range);
                }
            }
        }
        return range;
    }

    /**
     * Lowers the active count raised in assignRange, which pickLeastUsedRange and waitForRange use
     * to choose ranges.
     */
    @Override // com.ss.android.socialbase.downloader.pool.RangeListener
    public void releaseRange(ConnectionWorker connectionWorker, Segment range) {
        synchronized (this) {
            range.decrementActive();
        }
    }

    /**
     * Finds a range for a worker, in order of preference. First come ranges never handed out, then
     * a new piece split from the largest gap, then an existing range picked by waitForRange. Every
     * range returned from the first two steps is put into activeRanges first.
     */
    private Segment findRange(ConnectionWorker connectionWorker, DownloadKey downloadKey) {
        // Ranges with nothing left are still moved to activeRanges, so their bytes count in
        // progress, but the search goes on.
        while (!this.pendingRanges.isEmpty()) {
            Segment poll = this.pendingRanges.poll();
            if (poll == null) {
                continue;
            }
            insertRange(this.activeRanges, poll, true);
            long rangeRemaining = rangeRemaining(poll);
            // With an unknown length the remaining bytes cannot be worked out, so the range is
            // handed out anyway.
            if (rangeRemaining > 0 || totalBytes <= 0) {
                return poll;
            }
        }
        // Drops overtaken ranges first, so allocateRange does not split space another worker has
        // already covered.
        stealRanges();
        // A split piece with no bytes left is discarded, and the worker then shares an existing
        // range instead.
        Segment allocated = allocateRange(connectionWorker, downloadKey);
        if (allocated != null && rangeRemaining(allocated) > 0) {
            insertRange(this.activeRanges, allocated, true);
            return allocated;
        }
        // May return null, which tells the worker that no work is left.
        return waitForRange();
    }

    /**
     * Checks a worker's first response for its range under the monitor. Once the response is
     * accepted, the worker is marked inactive, and the first known length triggers more
     * connections. Throws InterruptException when cancelled or stopped, so the worker ends without
     * saving anything.
     */
    @Override // com.ss.android.socialbase.downloader.pool.RangeListener
    public void onRangeResponse(ConnectionWorker connectionWorker, Segment segment, DownloadKey host, DownloadResponseInfo downloadResponseInfo) throws
            BaseException, RangeException {
        synchronized (this) {
            if (this.cancelled || this.stopped) {
                throw new InterruptException(decrypt_string.decrypt(new int[]{
                        18350, 205, 193, 192, 192, 203, 205, 218, 203, 202
                }));
            }
            // May throw ChunkException, ResponseException or BaseException; in that case the
            // worker state and dispatch below are skipped.
            handleRangeResponse(connectionWorker, segment, host, downloadResponseInfo);
            // setActive(false) here and setActive(true) in onRangeFailed are the only places this
            // file calls it.
            connectionWorker.setActive(false);
            // Until now only one connection could be opened; learning the length lets
            // dispatchConnections split the file.
            if (this.totalBytes <= 0) {
                this.totalBytes = this.taskInfo.getTotalBytes();
                if (this.totalBytes <= 0) {
                    this.totalBytes = downloadResponseInfo.getContentLength();
                }
                dispatchConnections();
            } else if (this.settings.isSingleFileMode()) {
                dispatchConnections();
            }
        }
    }

    /**
     * Called when a worker is about to write into a range; settleRange claims the range for it or
     * throws to stop it.
     */
    @Override // com.ss.android.socialbase.downloader.pool.RangeListener
    public void onRangeDone(ConnectionWorker connectionWorker, Segment segment) throws
            BaseException {
        synchronized (this) {
            settleRange(connectionWorker, segment);
        }
    }

    /**
     * Releases a worker's ownership of a range. Only the current owner may do so, and the range
     * keeps the worker's offset, so the next split or takeover resumes from there.
     */
    @Override // com.ss.android.socialbase.downloader.pool.RangeListener
    public void onRangeFinished(ConnectionWorker connectionWorker, Segment range) {
        synchronized (this) {
            // A late call from a worker that has already lost the range to a takeover is ignored.
            if (range.owner == connectionWorker) {
                DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{16396,
                        95, 105, 107, 97, 105, 98, 120, 72, 101, 127, 124, 109, 120, 111, 100, 105, 126
                }), decrypt_string.decrypt(new int[]{19097, 236, 247, 216, 233, 233, 245,
                        224, 202, 252, 254, 244, 252, 247, 237, 185
                }) + range);
                // Stores the owner's progress in the range, which remainingAt and allocateRange
                // read when they split it later.
                range.setCachedOffset(connectionWorker.getCurrentOffset());
                range.owner = null;
                connectionWorker.clearRange();
            }
        }
    }

    /**
     * Creates the output through which a worker's bytes reach the file. The output is registered
     * with the writer and its writer end is returned to the worker.
     */
    @Override // com.ss.android.socialbase.downloader.pool.RangeListener
    public com.ss.android.socialbase.downloader.pool.SegmentSource createRangeRequest(ConnectionWorker connectionWorker, Segment segment) throws BaseException {
        synchronized (this) {
            SegmentFileOutput output = new SegmentFileOutput(this.taskInfo, this.connectionMonitor,
                    segment);
            this.dispatcher.addPendingTask(output);
            return output.getWriter();
        }
    }

    /**
     * Decides whether a worker should move to another host after an error. It moves on a network
     * error, on error code 1047, 1074 or 1055 (1074 is also what checkResponseConsistency throws),
     * or once retryCount reaches errorCount. reassignHost takes the monitor itself.
     */
    @Override
    public void onRangeError(ConnectionWorker connectionWorker, DownloadKey downloadKey, Segment range, BaseException exception, int retryCount, int errorCount) {
        boolean check = DownloadUtils.isNetworkError(exception);
        int errorCode = exception.getErrorCode();
        // These codes switch host at once, without using up the worker's retries.
        boolean reassign = errorCode == 1047 || errorCode == 1074 || errorCode == 1055;
        if (reassign || check || retryCount >= errorCount) {
            reassignHost(connectionWorker);
        }
    }

    /**
     * Records a worker's final failure. Worker 0's error is kept as the main cause. When every
     * listed worker is finished, the download fails with it, or with this error if worker 0 never
     * failed.
     */
    @Override
    public void onRangeFailed(ConnectionWorker connectionWorker, DownloadKey downloadKey, Segment range, BaseException exception) {
        synchronized (this) {
            DownloadLogger.logError(decrypt_string.decrypt(new int[]{46957,
                            62, 8, 10, 0, 8, 3, 25, 41, 4, 30, 29, 12, 25, 14, 5, 8, 31
                    }), decrypt_string.decrypt(new int[]{63959, 184, 185, 132, 178, 176, 186, 178, 185, 163, 145, 182,
                            190, 187, 178, 179, 237, 247, 164, 178, 176, 186, 178, 185, 163, 247, 234, 247
                    }) + range +
                            decrypt_string.decrypt(new int[]{29192, 36, 40, 109, 40, 53, 40}) + exception);
            // The opposite of setActive(false) in onRangeResponse; the worker is flagged while its
            // failure is handled.
            connectionWorker.setActive(true);
            // Worker 0 usually ran first against the primary URL, so its error is kept even if
            // later workers fail differently.
            if (connectionWorker.index == 0) {
                this.fatalError = exception;
            }
            // Also true for an empty connections list, which makes the whole download fail.
            if (allConnectionsDone()) {
                if (this.fatalError == null) {
                    this.fatalError = exception;
                }
                this.hasFatal = true;
                failDownload(this.fatalError);
            }
        }
    }

    /**
     * Removes a worker that has ended and decides whether writing can end. When no worker is left,
     * or the ranges already add up to the full length, the remaining workers are woken and the
     * finish signal is sent.
     */
    @Override
    public void onConnectionFinished(ConnectionWorker connectionWorker) {
        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{17408, 83,
                101, 103, 109, 101, 110, 116, 68, 105, 115, 112, 97, 116, 99, 104, 101, 114}), decrypt_string.decrypt(new int[]{6496
                , 15, 14, 50, 5, 1, 4, 5, 18, 37, 24, 9, 20, 90, 64, 20, 8, 18, 5, 1, 4, 41, 14, 4, 5, 24, 64, 93, 64
        }) + connectionWorker.index);
        synchronized (this) {
            // Marked finished before removal, so allConnectionsDone stays correct for any reader
            // still holding the worker.
            connectionWorker.setFinished(true);
            this.connections.remove(connectionWorker);
            stealRanges();
            // The last worker leaving ends the wait in awaitResult and lets the writer drain the
            // queue.
            if (this.connections.isEmpty()) {
                notifyFinished();
            } else if (isProgressEnough()) {
                Log.i(decrypt_string.decrypt(new int[]{20940, 159, 169,
                                171, 161, 169, 162, 184, 136, 165, 191, 188, 173, 184, 175, 164, 169, 190
                        }), decrypt_string.decrypt(new int[]{
                        23342, 65, 64, 124, 75, 79, 74, 75, 92, 107, 86, 71, 90, 20, 14, 79, 66, 66, 109, 65,
                        64, 90, 75, 64, 90, 106, 65, 89, 64, 66, 65, 79, 74, 75, 74
                }));

                // Wakes workers that are blocked or waiting so they see the end and exit.
                for (ConnectionWorker connectionWorker2 : this.connections) {
                    connectionWorker2.wake();
                }

                notifyFinished();
            }
        }
    }

    /**
     * Stores the error, shuts down the queue so the writer stops, and wakes every worker so it
     * notices the failure.
     */
    private void failDownload(BaseException exception) {
        DownloadLogger.logError(decrypt_string.decrypt(new int[]{
                        15783, 244, 194, 192, 202, 194, 201, 211, 227, 206, 212, 215, 198, 211, 196, 207, 194, 213
                }), decrypt_string.decrypt(new int[]{1630, 49, 48, 27, 44, 44, 49, 44, 114, 126, 59, 126, 99, 126}) +
                exception);
        this.fatalError = exception;
        // Shut down before waking the workers, so any of them blocked on the queue is released
        // too.
        this.connectionMonitor.shutdown();
        synchronized (this) {
            for (ConnectionWorker worker : this.connections) {
                worker.wake();
            }
        }
    }

    /**
     * Shuts down the queue, then sets finishNotified and notifies lock. This ends awaitResult even
     * when no response ever arrived, and lets the writer finish.
     */
    private void notifyFinished() {
        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{54733,
                158, 168, 170, 160, 168, 163, 185, 137, 164, 190, 189, 172, 185, 174, 165, 168, 191
        }), decrypt_string.decrypt(new int[]{
                34005, 186, 187, 150, 186, 184, 165, 185, 176, 161, 176
        }));
        this.connectionMonitor.shutdown();
        // Setting the flag under lock keeps awaitResult, which checks it under the same lock, from
        // waiting after this point.
        synchronized (this.lock) {
            this.finishNotified = true;
            this.lock.notify();
        }
    }

    /**
     * True when every worker in connections is marked finished, and true for an empty list.
     */
    private boolean allConnectionsDone() {
        for (ConnectionWorker worker : this.connections) {
            if (!worker.isFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves a worker to another host, under the monitor. Returns false when pickHost finds none,
     * otherwise whatever worker.connectTo returns.
     */
    private boolean reassignHost(ConnectionWorker worker) {
        synchronized (this) {
            DownloadKey newHost = pickHost(worker);
            if (newHost == null) {
                return false;
            }
            return worker.connectTo(newHost);
        }
    }

    /**
     * Chooses a host for a worker to switch to. It skips the worker's current host and any active
     * entry. The first remaining entry is the fallback; the first one with no listeners is
     * preferred and ends the scan. With multi-thread enabled it returns the preferred entry, else
     * null in Wi-Fi-only mode, else the fallback; with multi-thread disabled it returns the
     * fallback.
     */
    private DownloadKey pickHost(ConnectionWorker worker) {
        DownloadKey best = null;
        DownloadKey secondary = null;
        for (DownloadKey host : this.hostList) {
            // Comparison is by identity, so a separate entry with the same url as the current host
            // still counts as a different host.
            if (host != worker.currentHost && !host.isActive()) {
                if (secondary == null) {
                    secondary = host;
                }
                if (host.getListenerCount() <= 0) {
                    best = host;
                    break;
                }
            }
        }
        // A null result makes reassignHost return false, and the worker keeps its current host.
        return this.settings.isMultiThreadEnabled() ? best != null ? best : this.settings.isWifiOnly() ? null : secondary : secondary;
    }

    /**
     * Splits new work off the active range with the largest free span. The new range takes the
     * tail end of that span, and settleRange later trims the older range's end. Returns null when
     * the best span is no larger than the minimum segment size. Mode 1 sizes the piece by speed
     * share, mode 2 by weight times the bytes left in the file, and any other case takes half the
     * span.
     */
    private Segment allocateRange(ConnectionWorker connectionWorker, DownloadKey downloadKey) {
        long max;
        int mode;
        int size = this.activeRanges.size();
        long freeSpan = -1;
        int victimIndex = -1;
        // remainingAt caps each range's free bytes at the next range's start, so the span never
        // reaches into a neighbour.
        for (int i = 0; i < size; i++) {
            long rangeRemainingAt = remainingAt(i, size);
            if (rangeRemainingAt > freeSpan) {
                freeSpan = rangeRemainingAt;
                victimIndex = i;
            }
        }
        long minSegSize = this.settings.getMinSegmentSize();
        long maxSize = this.settings.getMaxSize();
        // Spans this small are not worth splitting; the caller then falls back to waitForRange.
        if (victimIndex < 0 || freeSpan <= minSegSize) {
            return null;
        }
        Segment segment = this.activeRanges.get(victimIndex);
        // With fewer ranges than workers, some workers have no range yet, so the weight mode is
        // forced to share the file among them.
        if (this.activeRanges.size() < this.connections.size()) {
            mode = 2;
        } else {
            mode = this.settings.getMode();
        }
        String connField = decrypt_string.decrypt(new int[]{19498,
                6, 10, 94, 66, 88, 79, 75, 78, 99, 68,
                78, 79, 82, 10, 23, 10
        });
        String ratioField = decrypt_string.decrypt(new int[]{8191, 211, 223,
                141, 158, 139, 150, 144, 223, 194, 223
        });
        String sizeField = decrypt_string.decrypt(new int[]{18435, 47, 35,
                96, 107, 106, 111, 103, 79, 102, 109, 100, 119, 107, 35, 62, 35
        });
        String rangeField = decrypt_string.decrypt(new int[]{43898, 86,
                90, 23, 27, 2, 40, 31, 23, 27, 19, 20, 56,
                3, 14, 31, 9, 90, 71, 90
        });
        String newField = decrypt_string.decrypt(new int[]{13127, 107, 103,
                36, 47, 46, 43, 35, 103, 122, 103
        });
        String victimField = decrypt_string.decrypt(new int[]{29313, 238,
                227, 245, 224, 232, 239, 210, 228, 230, 236, 228,
                239, 245, 187, 161, 241, 224, 243, 228, 239, 245,
                161, 188, 161
        });
        String logTag = decrypt_string.decrypt(new int[]{38620, 143,
                185, 187, 177, 185, 178, 168, 152, 181, 175, 172, 189,
                168, 191, 180, 185, 174
        });
        // Speed-share mode: the new worker takes the part of the span that matches its share of
        // the combined speed of itself and the range owner.
        if (mode == 1) {
            ConnectionWorker worker = segment.owner;
            if (worker != null) {
                long now = System.currentTimeMillis();
                long since = now - 4000;
                // Both speeds are measured over the last 4000 ms; if either is missing, the
                // overall speeds below are tried.
                long victimSpeed = worker.windowSpeed(since, now);
                long workerSpeed = connectionWorker.windowSpeed(since, now);
                float share = -1.0f;
                // Example: the worker at 300 and the owner at 700 give a share of 300 / 1000 =
                // 0.3.
                if (victimSpeed > 0 && workerSpeed > 0) {
                    share = ((float) workerSpeed) / ((float) (victimSpeed + workerSpeed));
                }
                // -1 is a marker meaning no windowed share was found; the overall speeds are then
                // used.
                if (share == -1.0f) {
                    long victimOverallSpeed = worker.getSpeed();
                    long workerOverallSpeed = connectionWorker.getSpeed();
                    if (victimOverallSpeed > 0 && workerOverallSpeed > 0) {
                        share = ((float) workerOverallSpeed) / ((float) (victimOverallSpeed + workerOverallSpeed));
                    }
                }
                // If neither speed pair gives a share, this mode falls through to the half split
                // at the end.
                if (share > 0.0f) {
                    // Scaling by 0.9 leaves the owner a bit more than its share. Example: 0.3
                    // gives 0.27, so a 1,000,000-byte span yields 270,000 before clamping.
                    float adjusted = share * 0.9f;
                    long candidate = (long) (adjusted * ((float) freeSpan));
                    if (candidate < minSegSize) {
                        candidate = minSegSize;
                    }
                    // A maxSize of zero or less means no upper limit on the piece.
                    if (maxSize <= 0 || candidate <= maxSize) {
                        max = candidate;
                    } else {
                        max = maxSize;
                    }
                    // The piece is kept within half a minimum segment of the span at both ends.
                    // Example: a 1,000,000-byte span with a 100,000-byte minimum limits max to
                    // 50,000 .. 950,000.
                    long half = minSegSize / 2;
                    long cap = freeSpan - half;
                    if (max > cap) {
                        max = cap;
                    } else if (max < half) {
                        max = half;
                    }
                    // Starts freeSpan - max bytes past the owner's offset and keeps the owner's
                    // end, so the owner keeps the front of the span.
                    Segment chosen = new Segment(segment.getCachedOffset() + (freeSpan - max), segment.getEndOffset());
                    StringBuilder sb = new StringBuilder();
                    sb.append(victimField).append(segment).append(newField).append(chosen)
                            .append(rangeField).append(freeSpan).append(sizeField).append(max)
                            .append(ratioField).append(adjusted).append(connField)
                            .append(connectionWorker.index);
                    DownloadLogger.logInfo(logTag, sb.toString());
                    return chosen;
                }
            }
        } else if (mode == 2) {
            // Weight mode sizes by the bytes left in the whole file. Example: total 10,000,000 and
            // current 4,000,000 leave 6,000,000, and weight 0.25 gives 1,500,000.
            long remaining = this.totalBytes - this.taskInfo.getCurBytes();
            // See computeWeight: a speed share once the worker has a speed, otherwise a configured
            // ratio.
            float weight = computeWeight(connectionWorker, downloadKey);
            long candidate = (long) (weight * ((float) remaining));
            if (candidate < minSegSize) {
                candidate = minSegSize;
            }
            if (maxSize <= 0 || candidate <= maxSize) {
                max = candidate;
            } else {
                max = maxSize;
            }
            // The same clamp as in mode 1, keeping the piece within half a minimum segment of both
            // ends of the span.
            long half = minSegSize / 2;
            long cap = freeSpan - half;
            if (max > cap) {
                max = cap;
            } else if (max < half) {
                max = half;
            }
            // Takes the tail of the span, like mode 1; the owner's end offset becomes the new
            // range's end.
            Segment chosen = new Segment(segment.getCachedOffset() + (freeSpan - max), segment.getEndOffset());
            StringBuilder sb = new StringBuilder();
            sb.append(victimField).append(segment).append(newField).append(chosen).append(rangeField)
                    .append(freeSpan).append(sizeField).append(max).append(ratioField).append(weight)
                    .append(connField).append(connectionWorker.index);
            DownloadLogger.logInfo(logTag, sb.toString());
            return chosen;
        }
        // Reached for other modes and when mode 1 has no speed data. Example: offset 2000 with a
        // span of 8000 starts the new range at 6000.
        Segment chosen = new Segment(segment.getCachedOffset() + (freeSpan / 2), segment.getEndOffset());
        StringBuilder sb = new StringBuilder();
        sb.append(victimField).append(segment).append(decrypt_string.decrypt(new int[]{22224, 252,
                        179, 184, 185, 188, 180, 240, 237, 240
                }))
                .append(chosen);
        DownloadLogger.logInfo(logTag, sb.toString());
        return chosen;
    }

    /**
     * Gives the fraction of the remaining bytes a worker should take in mode 2. Without a measured
     * speed, worker 0 gets the configured ratio (or 1/n when that is not strictly between 0 and
     * 1), and the other workers split the rest evenly. Example: n = 4 and ratio 0.4 give 0.4 to
     * worker 0 and 0.2 to each other worker. With a speed, it is the worker's share of the total
     * speed.
     */
    private float computeWeight(ConnectionWorker connectionWorker, DownloadKey downloadKey) {
        long speed = connectionWorker.getSpeed();
        int activeCount = this.connections.size();
        // A lone worker uses the configured count, so early pieces are sized for the connections
        // expected, not for one.
        if (activeCount <= 1) {
            activeCount = this.settings.getConnectionCount();
        }
        if (speed <= 0) {
            float ratio = this.settings.getRatio();
            if (ratio <= 0.0f || ratio >= 1.0f) {
                ratio = 1.0f / activeCount;
            }
            if (connectionWorker.index == 0) {
                return ratio;
            }
            // For one connection the even split below cannot divide by zero, so 1/n is used.
            return activeCount > 1 ? (1.0f - ratio) / (activeCount - 1) : 1.0f / activeCount;
        }
        // When this worker accounts for all of the measured speed, the split falls back to an even
        // 1/n.
        long totalSpeed = sumConnectionSpeed();
        return totalSpeed > speed ? ((float) speed) / ((float) totalSpeed) : 1.0f / activeCount;
    }

    private long sumConnectionSpeed() {
        long sum = 0;
        for (ConnectionWorker worker : this.connections) {
            sum += worker.getSpeed();
        }
        return sum;
    }

    /**
     * Returns the bytes left in range. An open range (-1) gets a value only when the length is
     * known. Example: total 1000 and offset 600 give 400, while an unknown length keeps -1.
     */
    private long rangeRemaining(Segment range) {
        long remaining = range.getRemaining();
        if (remaining == -1 && this.totalBytes > 0) {
            remaining = this.totalBytes - range.getCachedOffset();
        }
        return remaining;
    }

    /**
     * Returns the free bytes of the range at index that no other range covers: its remaining
     * bytes, capped by the distance from its offset to the next range's start. Example: offset 200
     * with 800 left and the next range at 500 give 300. For an open-ended range the gap is used
     * alone.
     */
    private long remainingAt(int index, int size) {
        Segment current = this.activeRanges.get(index);
        long remaining = rangeRemaining(current);
        Segment next = index + 1 < size ? this.activeRanges.get(index + 1) : null;
        if (next == null) {
            return remaining;
        }
        // Can be zero or negative once the offset has reached the next range; allocateRange then
        // never picks it, since its initial best is -1.
        long gap = next.getStartOffset() - current.getCachedOffset();
        return remaining == -1 ? gap : Math.min(remaining, gap);
    }

    /**
     * Picks an existing range for a worker to share or take over, polling up to four times. An
     * unowned range is returned at once, and null when nothing is left, the pick already has two
     * users, or the wait is interrupted. The range is also returned when its owner has run for
     * more than 2 s and is judged slow, or after three 500 ms waits.
     */
    private Segment waitForRange() {
        int attempts = 0;
        while (true) {
            Segment range = pickLeastUsedRange();
            if (range == null) {
                return null;
            }
            ConnectionWorker owner = range.owner;
            // A range with no owner was released by a worker, so it can be resumed from its saved
            // offset.
            if (owner == null) {
                return range;
            }
            // Two users already share the least-used range, so adding a third is refused and the
            // worker gets no work.
            if (range.getActiveCount() >= 2) {
                return null;
            }
            long now = System.currentTimeMillis();
            updateSpeeds(now);
            // The owner must have run 2 s before being judged. maybeReplaceSlow then checks the
            // last 2 s against a 500 B/s floor and the average per-connection speed.
            if (now - owner.startTime > 2000 && maybeReplaceSlow(owner, now - 2000, now, 500, 1.0)) {
                if (this.debugEnabled) {
                    Log.i(decrypt_string.decrypt(new int[]{33393,
                                    34, 20, 22, 28, 20, 31, 5, 53, 24, 2, 1, 16, 5, 18, 25, 20, 3
                            }), decrypt_string.decrypt(new int[]{
                            38079, 208, 221, 203, 222, 214, 209, 236, 218, 216, 210, 218, 209, 203, 232, 215, 218, 209,
                            241, 208, 241, 218, 200, 236, 218, 216, 210, 218, 209, 203, 133, 159, 214, 204, 251, 208, 200,
                            209, 211, 208, 222, 219, 236, 207, 218, 218, 219, 239, 208, 208, 205, 159, 204, 218, 216, 210,
                            218, 209, 203, 159, 130, 159
                    }) + range + decrypt_string.decrypt(new int[]{
                            32553, 5, 9, 70, 94, 71, 76, 91, 7, 93, 65, 91, 76, 72, 77, 96, 71, 77, 76, 81,
                            9, 20, 9
                    }) + owner.index);
                }
                return range;
            }
            int attempts2 = attempts + 1;
            // attempts is checked before it grows: passes 1 to 3 wait, and the fourth pass returns
            // the range anyway.
            if (attempts > 2) {
                if (this.debugEnabled) {
                    Log.i(decrypt_string.decrypt(new int[]{16242,
                                    33, 23, 21, 31, 23, 28, 6, 54, 27, 1, 2, 19, 6, 17, 26, 23, 0
                            }), decrypt_string.decrypt(new int[]{
                            38959, 64, 77, 91, 78, 70, 65, 124, 74, 72, 66, 74, 65, 91, 120, 71, 74, 65, 97, 64, 97,
                            74, 88, 124, 74, 72, 66, 74, 65, 91, 21, 15, 88, 78, 70, 91, 108, 64, 90, 65, 91, 15, 17, 15,
                            29, 3, 15, 93, 74, 91, 90, 93, 65, 15, 92, 74, 72, 66, 74, 65, 91, 15, 18, 15
                    }) + range);
                }
                return range;
            }
            attempts = attempts2;
            // wait releases the instance monitor, so finishing or releasing workers can change the
            // ranges during the 500 ms.
            try {
                synchronized (this) {
                    wait(500L);
                }
            } catch (InterruptedException e) {
                return null;
            }
        }
    }

    /**
     * Returns the range with bytes left that has the fewest active users; ties keep the earliest
     * range in start order. Returns null when every range is exhausted.
     */
    private Segment pickLeastUsedRange() {
        Segment selected = null;
        int minActive = Integer.MAX_VALUE;
        for (Segment range : this.activeRanges) {
            if (rangeRemaining(range) > 0) {
                int active = range.getActiveCount();
                if (active < minActive) {
                    selected = range;
                    minActive = active;
                }
            }
        }
        return selected;
    }

    /**
     * Records the overall byte count and refreshes every worker's speed at the same instant, so
     * rebalancing compares speeds measured at one time.
     */
    private void updateSpeeds(long now) {
        this.speedCalculator.record(this.taskInfo.getCurBytes(), now);
        for (ConnectionWorker worker : this.connections) {
            worker.updateSpeed(now);
        }
    }

    /**
     * Checks a worker's first response and records the first response per host kind. It rejects a
     * range owned by another worker (code 1) or a start that does not match the range's offset
     * (code 5). A server without range support may only be accepted for offset 0 with a successful
     * status. Direct-host responses become successResult; other responses must match the reference
     * before the first becomes secondaryResult.
     */
    private void handleRangeResponse(ConnectionWorker worker, Segment range, DownloadKey
            host, DownloadResponseInfo response) throws BaseException, RangeException {
        ConnectionWorker owner = range.owner;
        // Another worker owns this range, so the response is refused.
        if (owner != null && owner != worker) {
            throw new ChunkException(1, decrypt_string.decrypt(new int[]{
                    55684, 247, 225, 227, 233, 225, 234, 240, 164, 229, 232, 246, 225, 229, 224, 253, 164,
                    236, 229, 247, 164, 229, 234, 164, 235, 243, 234, 225, 246
            }));
        } else if (worker.getRangeStart() != range.getCachedOffset()) {
            // The worker's request start must equal the range's saved offset, or the bytes would
            // land at the wrong place in the file.
            throw new ChunkException(5, decrypt_string.decrypt(new int[]{44883, 50,
                    35, 35, 63, 42, 0, 54, 52, 62, 54, 61, 39}));
        } else if (!response.supportsRange()) {
            // A full-body answer is only usable when the range starts at byte 0; past that point
            // it would write the wrong bytes.
            if (range.getCachedOffset() > 0) {
                throw new ResponseException(1004, response.statusCode, decrypt_string.decrypt(new int[]{37292, 157,
                        150, 140, 222, 201, 223, 220, 195, 194, 223, 201, 140, 207, 195, 200, 201, 140, 201, 222,
                        222, 195, 222, 140, 150, 140
                }
                ) + response.statusCode +
                        decrypt_string.decrypt(new int[]{19329, 161, 242, 228, 230, 236, 228, 239, 245, 188}) + range);
            }
            // An offset of 0 is accepted on a full response, and only its status is checked next.
            DownloadLogger.logError(decrypt_string.decrypt(new int[]{
                            26577, 130, 180, 182, 188, 180, 191, 165, 149, 184, 162, 161, 176, 165, 178, 185, 180, 163
                    }), decrypt_string.decrypt(new int[]{45001, 185, 168, 187, 186, 172, 129, 189,
                            189, 185, 155, 172, 186, 185, 166, 167, 186, 172, 243, 233, 186, 172, 174, 164, 172, 167,
                            189, 231, 174, 172, 189, 138, 188, 187, 187, 172, 167, 189, 134, 175, 175, 186, 172, 189,
                            155, 172, 168, 173, 233, 244, 233
                    }) + range.getCachedOffset());
            // Fails with code 1004 and the response status when a full response is not a success.
            if (!response.isSuccessful()) {
                throw new ResponseException(1004, response.statusCode, decrypt_string.decrypt(new int[]{59660, 62,
                        54, 44, 126, 105, 127, 124, 99, 98, 127, 105, 44, 111, 99, 104, 105, 44, 105, 126,
                        126, 99, 126, 44, 54, 44
                }
                ) + response.statusCode +
                        decrypt_string.decrypt(new int[]{58804, 148, 199, 209, 211, 217, 209, 218, 192, 137}) + range);
            }
        }
        // Responses from the direct primary entry skip the consistency check; only the first of
        // them is recorded.
        if (host.isDirect) {
            // Later direct responses change nothing. The first one ends awaitResult and stops the
            // check ticker.
            if (this.successResult == null) {
                this.successResult = response;
                synchronized (this.lock) {
                    this.lock.notify();
                }
                // A RetryException from the callback becomes BaseException code 1043, which fails
                // this worker's range.
                if (this.listener != null) {
                    try {
                        this.listener.handleFirstConnection(host.url, response.response, range.getCachedOffset());
                    } catch (com.ss.android.socialbase.downloader.exception.RetryException e) {
                        throw new BaseException(1043, e.getErrorMessage());
                    }
                }
                // With a known content length, every active range is clamped to the file. Example:
                // length 1000 sets an open (-1) or larger end to 999.
                long length = response.getContentLength();
                if (length > 0) {
                    for (Segment active : this.activeRanges) {
                        // An end of zero or less (open) and an end beyond the last byte are both
                        // replaced by length - 1.
                        if (active.getEndOffset() <= 0 || active.getEndOffset() > length - 1) {
                            active.setEndOffset(length - 1);
                        }
                    }
                    return;
                }
                return;
            }
            return;
        }
        // Throws code 1074 when length or ETag disagree with the first response, so this host's
        // data is never mixed into the file.
        checkResponseConsistency(response);
        // Only the first non-direct response is kept; it also supplies the total when taskInfo has
        // none.
        if (this.secondaryResult == null) {
            this.secondaryResult = response;
            if (this.taskInfo.getTotalBytes() <= 0) {
                long contentLength = response.getContentLength();
                DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{56240, 227, 213, 215, 221,
                        213, 222, 196, 244, 217, 195, 192, 209, 196, 211, 216, 213, 194
                }), decrypt_string.decrypt(new int[]{
                        61355, 200, 195, 206, 200, 192, 248, 206, 204, 198, 206, 197, 223, 227, 223, 223, 219, 249, 206,
                        216, 219, 196, 197, 216, 206, 145, 199, 206, 197, 150
                }) + contentLength +
                        decrypt_string.decrypt(new int[]{32790, 58, 99, 100, 122, 43}) + host.url);
                this.taskInfo.setTotalBytes(contentLength);
            }
            // Releases awaitResult, since a non-direct response is enough to start writing.
            synchronized (this.lock) {
                this.lock.notify();
            }
        }
    }

    /**
     * Makes a worker the owner of its range before it writes. If the worker already owns it,
     * nothing is done. It may replace a different segment with the same start in activeRanges,
     * then trims earlier ranges to end just before this start, and trims this range to end before
     * the next range that has data or an owner. Each conflict throws ChunkException, which the
     * worker handles.
     */
    private void settleRange(ConnectionWorker worker, Segment range) throws ChunkException {
        String settleMessage = decrypt_string.decrypt(new int[]{44602,
                91, 74, 74, 86, 67, 105, 95, 93, 87, 95, 84, 78, 0, 26, 73, 78, 91, 72, 78, 26
        }) + range;
        String logTag = decrypt_string.decrypt(new int[]{26565, 150, 160, 162, 168, 160, 171, 177, 129, 172,
                182, 181, 164, 177, 166, 173, 160, 183
        });
        DownloadLogger.logInfo(logTag, settleMessage);
        ConnectionWorker owner = range.owner;
        String prefix = decrypt_string.decrypt(new int[]{20673, 160,
                177, 177, 173, 184, 146, 164, 166, 172, 164, 175, 181, 251, 225
        });
        // The same worker asking again is harmless, so nothing is rechecked.
        if (owner == worker) {
            DownloadLogger.logInfo(logTag,
                    prefix + worker + decrypt_string.decrypt(new int[]{
                            25040, 240, 185, 163, 240, 177, 188, 162, 181, 177, 180, 169, 240, 164, 184, 181, 240,
                            191, 167, 190, 181, 162, 240, 191, 182, 240
                    }) + range);
            return;
        }
        // Code 1: another worker already owns this range.
        if (range.owner != null) {
            DownloadLogger.logError(logTag, prefix + range +
                    decrypt_string.decrypt(new int[]{26593, 193, 136, 146, 193, 128, 141, 147, 132, 128,
                            133, 152, 193, 137, 128, 146, 193, 128, 143, 193, 142, 150, 143, 132, 147, 219
                    })
                    + range.owner);
            throw new ChunkException(1, decrypt_string.decrypt(new int[]{35484, 239,
                    249, 251, 241, 249, 242, 232, 188, 253, 240, 238, 249, 253, 248, 229, 188, 244, 253,
                    239, 188, 253, 242, 188, 243, 235, 242, 249, 238
            }));
        }
        // Code 5: the worker's start must match the range's saved offset, as in
        // handleRangeResponse.
        if (worker.getRangeStart() != range.getCachedOffset()) {
            throw new ChunkException(5, decrypt_string.decrypt(new int[]{36419, 34, 51,
                    51, 47, 58, 16, 38, 36, 46, 38, 45, 55}));
        }
        // The index is looked up by start offset, since the worker's segment may be a copy made in
        // assignRange rather than the listed object.
        long startOffset = range.getStartOffset();
        // Returns -1 when no listed range starts here, which ends in the code 2 error at the
        // bottom.
        int index = findRangeIndex(startOffset);
        if (index != -1) {
            Segment existing = this.activeRanges.get(index);
            if (existing != null) {
                // A different object at the same start is a copy from assignRange; it replaces the
                // listed range only under the rule below.
                if (existing != range) {
                    boolean replaced = false;
                    // findRangeIndex only returns exact start matches, so this test passes for
                    // every range that reaches it.
                    if (existing.getStartOffset() == range.getStartOffset()) {
                        long existingRemaining = rangeRemaining(existing);
                        if (existingRemaining > 0) {
                            // Takeover happens when the listed range has no owner, or when three
                            // things all hold: fewer than 524288 bytes remain, this worker started
                            // over 1000 ms after the owner, and the owner has moved less than half
                            // that remainder past this worker's offset.
                            ConnectionWorker existingOwner = existing.owner;
                            // Take over the slot if it is unowned, or if its owner is slower and most of it is left
                            if (existingOwner == null || existingRemaining < 524288
                                    && (worker.startTime - existingOwner.startTime > 1000
                                    && existing.getCachedOffset() - range.getCachedOffset() < existingRemaining / 2)) {
                                if (existingOwner != null) {
                                    Log.i(logTag,
                                            new StringBuilder().append(decrypt_string.decrypt(new int[]{
                                                    30019, 34, 51, 51, 47, 58, 16, 38, 36, 46, 38, 45, 55, 15, 44, 32, 40,
                                                    38, 39, 121, 99, 43, 34, 48, 99, 48, 34, 46, 38, 99, 48, 38, 36, 46, 38,
                                                    45, 55, 111, 34, 45, 39, 99, 44, 52, 45, 38, 49, 99, 55, 44, 44, 99, 48,
                                                    47, 44, 52, 111, 99, 48, 38, 36, 46, 38, 45, 55, 10, 45, 15, 42, 48, 55,
                                                    99, 126, 99
                                            })).append(existing).toString());
                                    // The old owner is interrupted so it stops writing into the
                                    // range now handed over.
                                    existingOwner.interrupt(true);
                                } else {
                                    Log.i(logTag, decrypt_string.decrypt(new int[]{
                                            37445, 36, 53, 53, 41, 60, 22, 32, 34, 40, 32, 43, 49, 9, 42, 38, 46,
                                            32, 33, 127, 101, 45, 36, 54, 101, 54, 36, 40, 32, 101, 54, 32, 34, 40,
                                            32, 43, 49, 101, 36, 43, 33, 101, 43, 42, 101, 42, 50, 43, 32, 55, 105,
                                            101, 54, 32, 34, 40, 32, 43, 49, 12, 43, 9, 44, 54, 49, 101, 120, 101
                                    }) + existing);
                                }
                                // The replacement keeps the old range's end and user count, so the
                                // layout and sharing counts stay the same.
                                range.setEndOffset(existing.getEndOffset());
                                range.setActiveCount(existing.getActiveCount());
                                this.activeRanges.set(index, range);
                                replaced = true;
                            } else {
                                Log.i(logTag, decrypt_string.decrypt(new int[]{25838, 143, 158, 158, 130, 151,
                                        189, 139, 137, 131, 139, 128, 154, 162, 129, 141, 133, 139, 138, 212, 206, 134,
                                        143, 157, 206, 157, 143, 131, 139, 206, 157, 139, 137, 131, 139, 128, 154, 194,
                                        206, 140, 155, 154, 206, 129, 153, 128, 139, 156, 206, 135, 157, 206, 128, 129,
                                        156, 131, 143, 130, 194, 206, 143, 140, 129, 156, 154, 192, 206, 157, 139, 137,
                                        131, 139, 128, 154, 167, 128, 162, 135, 157, 154, 206, 211, 206
                                }) + existing);
                            }
                        }
                    }
                    // Code 2: the copy could not take the slot, so this worker must not write.
                    if (!replaced) {
                        DownloadLogger.logError(logTag, prefix + range +
                                decrypt_string.decrypt(new int[]{59250, 82, 28, 29, 6, 82,
                                        23, 10, 27, 1, 6, 83, 82, 16, 7, 6, 82, 26, 19, 1, 82, 19, 28, 29, 6, 26, 23, 0, 82, 1, 19,
                                        31, 23, 82, 1, 23, 21, 31, 23, 28, 6, 94, 82, 1, 23, 21, 31, 23, 28, 6, 59, 28, 62, 27, 1, 6,
                                        82, 79, 82
                                }) + existing);
                        throw new ChunkException(2, decrypt_string.decrypt(new int[]{33359, 60, 42, 40, 34,
                                42, 33, 59, 111, 33, 32, 59, 111, 42, 55, 38, 60, 59, 99, 111, 45, 58, 59, 111,
                                39, 46, 60, 111, 46, 33, 32, 59, 39, 42, 61, 111, 60, 46, 34, 42, 111, 60, 42,
                                40, 34, 42, 33, 59
                        }));
                    }
                }
                // Bytes this range already holds; a range that has written data is never dropped
                // in the backward walk below.
                long downloaded = range.getDownloadedBytes();
                // Walks backwards over earlier ranges and makes each overlapping one end at
                // startOffset - 1.
                for (int i = index - 1; i >= 0; i--) {
                    Segment previous = this.activeRanges.get(i);
                    long prevEnd = previous.getEndOffset();
                    // An earlier range that already ends before this start does not overlap; a
                    // non-positive end means open and is handled below.
                    if (prevEnd > 0 && prevEnd < startOffset) {
                        continue;
                    }
                    // Code 3: an earlier range has already passed this start and this one has no
                    // data, so this range is dropped from the list.
                    if (downloaded <= 0 && previous.getCachedOffset() > startOffset) {
                        DownloadLogger.logError(logTag,
                                decrypt_string.decrypt(new int[]{21141, 244, 229, 229, 249, 236, 198, 240,
                                        242, 248, 240, 251, 225, 175, 229, 231, 240, 227, 178, 230, 181,
                                        246, 224, 231, 231, 240, 251, 225, 181, 253, 244, 230, 181, 250,
                                        227, 240, 231, 181, 225, 253, 252, 230, 181, 230, 225, 244, 231,
                                        225, 185, 181, 229, 231, 240, 227, 181, 168, 181
                                }
                                ) + previous + decrypt_string.decrypt(new int[]{31221, 217, 213,
                                        134, 144, 146, 152, 144, 155, 129, 213, 200, 213
                                }
                                ) + range);
                        this.activeRanges.remove(range);
                        throw new ChunkException(3, decrypt_string.decrypt(new int[]{13231, 223, 221, 202, 217, 143,
                                192, 217, 202, 221, 220, 219, 202, 223}));
                    }
                    // An owned earlier range must be shrunk by its owner; tryShrinkTo failing
                    // means it has already written past this start.
                    if (previous.owner != null) {
                        ConnectionWorker previousOwner = previous.owner;
                        long newEnd = startOffset - 1;
                        // Example: the previous range has an open end and its owner is at 3000,
                        // and this range starts at 5000; tryShrinkTo(4999) lets the owner stop at
                        // 4999.
                        if (!previousOwner.tryShrinkTo(newEnd)) {
                            DownloadLogger.logError(logTag, decrypt_string.decrypt(new int[]{
                                    61050, 27, 10, 10, 22, 3, 41, 31, 29, 23, 31, 20, 14, 64, 90, 27, 30,
                                    16, 15, 9, 14, 41, 31, 29, 23, 31, 20, 14, 63, 20, 30, 53, 28, 28, 9, 31,
                                    14, 90, 28, 19, 22, 31, 30, 86, 90, 10, 8, 31, 12, 90, 71, 90
                            }) + previous);
                            throw new ChunkException(4, decrypt_string.decrypt(new int[]{46294, 166, 164,
                                    179, 160, 246, 179, 184, 178, 246, 183, 178, 188, 163, 165, 162, 246,
                                    176, 183, 191,
                                    186
                            }));
                        }
                        previous.setEndOffset(newEnd);
                        DownloadLogger.logInfo(logTag,
                                decrypt_string.decrypt(new int[]{12023, 150, 135, 135, 155, 142, 164, 146,
                                        144, 154, 146, 153, 131, 205, 215, 150, 147, 157, 130, 132, 131,
                                        164, 146, 144, 154, 146, 153, 131, 178, 153, 147, 184, 145, 145,
                                        132, 146, 131, 215, 132, 130, 148, 148, 146, 146, 147, 219, 215,
                                        135, 133, 146, 129, 215, 202, 215
                                }
                                ) + previous);
                        break;
                    }
                    // An unowned earlier range is trimmed directly; the walk goes on past it only
                    // while it holds no data.
                    previous.setEndOffset(startOffset - 1);
                    DownloadLogger.logInfo(logTag,
                            new StringBuilder().append(decrypt_string.decrypt(new int[]{29176, 153, 136, 136, 148, 129, 171, 157, 159, 149, 157, 150, 140, 194, 216, 136, 138, 157, 142,
                                    216, 139, 157, 140, 216, 157, 150, 156, 212, 216, 136, 138, 157, 142, 216, 197, 216
                            })).append(previous).toString());
                    // A trimmed range that holds data ends the walk, since ranges before it were
                    // settled when it was.
                    if (previous.getDownloadedBytes() > 0) {
                        Log.d(logTag,
                                decrypt_string.decrypt(new int[]{30223, 110, 127, 127, 99, 118, 92, 106, 104, 98,
                                        106, 97, 123, 67, 96, 108, 100, 106, 107, 53, 126, 47, 109, 125, 106,
                                        110, 100
                                }));
                        break;
                    }
                }
                // Forward pass: this range must end before the next range that has data or an
                // owner.
                int size = this.activeRanges.size();
                for (int i = index + 1; i < size; i++) {
                    Segment next = this.activeRanges.get(i);
                    // Ranges with no data and no owner are skipped, since stealRanges drops them
                    // once they are overtaken.
                    if (next.getDownloadedBytes() > 0 || next.owner != null) {
                        long originalEnd = range.getEndOffset();
                        long nextStart = next.getStartOffset();
                        // An open end (zero or less) or an end reaching into the next range is cut
                        // to nextStart - 1.
                        if (originalEnd <= 0 || originalEnd >= nextStart) {
                            range.setEndOffset(nextStart - 1);
                            DownloadLogger.logInfo(logTag,
                                    new StringBuilder().append(decrypt_string.decrypt(new int[]{47446, 55, 38,
                                            38, 58, 47, 5, 51, 49, 59, 51, 56, 34, 108, 118, 37, 51, 49, 59, 51,
                                            56, 34, 118, 37, 51, 34, 118, 51, 56, 50, 108
                                    })).append(nextStart -
                                            1).append(decrypt_string.decrypt(new int[]{6726, 106, 102, 42, 39, 50,
                                            35, 52, 102, 123, 102
                                    }))
                                            .append(next).toString());
                        }
                        Log.d(logTag, decrypt_string.decrypt(new int[]{
                                38722, 35, 50, 50, 46, 59, 17, 39, 37, 47, 39, 44,
                                54, 14, 45, 33, 41, 39, 38, 120, 98, 32, 48,
                                39, 35, 41, 98, 112
                        }
                        ));
                        break;
                    }
                }
                // Code 6 when trimming has left the range empty; its start or saved offset is past
                // its end.
                long endOffset = range.getEndOffset();
                if (endOffset > 0 && (startOffset > endOffset || range.getCachedOffset() > endOffset)) {
                    throw new ChunkException(6, prefix + range);
                }
                // Ownership is set last, only after every check has passed.
                range.owner = worker;
                DownloadLogger.logInfo(logTag, new StringBuilder().append(decrypt_string.decrypt(new int[]{52505,
                                    120, 105, 105, 117, 96, 74, 124, 126, 116, 124, 119, 109, 35, 57, 86, 82, 57
                            })).append(range).toString());
                return;
            }
        }
        // Code 2: the range's start is not in activeRanges at all.
        DownloadLogger.logError(logTag,
                prefix + range + decrypt_string.decrypt(new int[]{61637, 229, 171, 170, 177, 229, 160, 189, 172, 182,
                        177, 228, 229, 182, 160, 162, 168, 160, 171, 177, 140, 171, 161, 160, 189, 229, 248, 229
                }) + index);
        throw new ChunkException(2, decrypt_string.decrypt(new int[]{8015, 60, 42, 40, 34, 42, 33, 59, 111, 33, 32,
                59, 111, 42, 55, 38, 60, 59
        }));
    }

    /**
     * Compares a non-direct response with the first recorded response, preferring successResult. A
     * content length mismatch throws code 1074 only when both lengths are positive. An ETag
     * mismatch throws only when both ETags are non-empty and differ ignoring case. Other
     * mismatches are only logged.
     */
    private void checkResponseConsistency(DownloadResponseInfo response) throws BaseException {
        // With no earlier response there is nothing to compare, so the first non-direct response
        // is accepted.
        DownloadResponseInfo reference = this.successResult != null ? this.successResult : this.secondaryResult;
        if (reference != null) {
            long newLength = response.getContentLength();
            long refLength = reference.getContentLength();
            String tag = decrypt_string.decrypt(new int[]{
                    13990, 245, 195, 193,
                    203, 195, 200, 210, 226, 207, 213, 214, 199, 210, 197, 206, 195, 212
            });
            // A zero or unknown length on either side only logs, since it cannot prove the content
            // differs.
            if (newLength != refLength) {
                String logMsg = decrypt_string.decrypt(new int[]{39485,
                                        73, 82, 73, 92, 81, 29, 81, 88, 83, 29, 83, 82, 73, 29, 88, 76, 72, 92, 81, 78,
                                        17, 81, 88, 83, 0
                                }) + newLength + decrypt_string.decrypt(new int[]{
                                        18706, 62, 97, 94, 119, 124, 47
                                }) + refLength + decrypt_string.decrypt(new int[]{
                                        28527, 67, 12, 0, 11, 10, 82
                                }) + response.statusCode + decrypt_string.decrypt(new int[]{
                                        24106, 6, 89, 105, 69, 78, 79, 23
                                }) + reference.statusCode + decrypt_string.decrypt(new int[]{
                                        16185, 21, 75, 88, 87, 94, 92, 4
                                }) + response.getContentLengthHeader() +
                                decrypt_string.decrypt(new int[]{16121, 213, 138, 171, 152, 151, 158, 156, 217, 196, 217})
                                + reference.getContentLengthHeader() +
                                decrypt_string.decrypt(new int[]{57876, 56, 97, 102, 120, 52, 41, 52}) + response.url +
                                decrypt_string.decrypt(new int[]{
                                        56980, 184, 231, 193, 230, 248, 169
                                }) + reference.url;
                DownloadLogger.logError(tag, logMsg);
                if (newLength > 0 && refLength > 0) {
                    throw new BaseException(1074, logMsg);
                }
            }
            String newEtag = response.getEtag();
            String refEtag = reference.getEtag();
            // TextUtils.equals is case-sensitive, so tags that differ only in case are logged here
            // but pass the case-insensitive test below.
            if (!TextUtils.equals(newEtag, refEtag)) {
                String logMsg = decrypt_string.decrypt(new int[]{59861, 176, 161, 180, 178, 245, 187, 186, 161, 245, 176, 164, 160, 180, 185, 166, 245, 162, 188, 161, 189, 245, 184, 180, 188, 187,
                            245, 160, 167, 185, 249, 245, 176, 161, 180, 178, 245, 232, 245
                    }) + newEtag +
                                decrypt_string.decrypt(new int[]{30079, 83, 95, 18, 30, 22, 17, 58, 11, 30, 24, 95, 66, 95}) + refEtag;
                DownloadLogger.logError(tag, logMsg);
                if (!TextUtils.isEmpty(newEtag) && !TextUtils.isEmpty(refEtag) && !newEtag.equalsIgnoreCase(refEtag)) {
                    throw new BaseException(1074, logMsg);
                }
            }
        }
    }

    /**
     * Ends the download for good. The flag is set first so callbacks and tickers stop at once,
     * then workers are woken, the writer is cancelled and the queue is shut down.
     */
    public void cancel() {
        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{
                30786, 17, 39, 37, 47, 39, 44, 54, 6, 43, 49, 50, 35, 54, 33, 42, 39, 48
        }), decrypt_string.decrypt(new int[]{62849, 226, 224, 239, 226, 228, 237}));
        // Set before waking anything, so every woken worker or callback already sees the flag.
        this.cancelled = true;
        synchronized (this) {
            for (ConnectionWorker worker : this.connections) {
                worker.wake();
            }
        }
        // cancel on the writer, where stop() calls pause.
        this.dispatcher.cancel();
        this.connectionMonitor.shutdown();
    }

    /**
     * Pauses the download: the same steps as cancel() except that the writer is paused. download()
     * also calls it in its finally block.
     */
    public void stop() {
        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{
                37822, 237, 219, 217, 211, 219, 208, 202, 250, 215, 205, 206, 223, 202, 221, 214, 219, 204
        }), decrypt_string.decrypt(new int[]{18797, 29, 12, 24, 30, 8, 92}));
        this.stopped = true;
        synchronized (this) {
            for (ConnectionWorker worker : this.connections) {
                worker.wake();
            }
        }
        // pause on the writer; otherwise the same shutdown as cancel().
        this.dispatcher.pause();
        this.connectionMonitor.shutdown();
    }

    /**
     * Returns the index of the active range starting exactly at startOffset, or -1.
     */
    private int findRangeIndex(long startOffset) {
        int size = this.activeRanges.size();
        for (int i = 0; i < size; i++) {
            Segment range = this.activeRanges.get(i);
            if (range.getStartOffset() == startOffset) {
                return i;
            }
            // The list is sorted by start, so no later element can match once starts pass the
            // target.
            if (range.getStartOffset() > startOffset) {
                break;
            }
        }
        return -1;
    }

    /**
     * Finds active ranges that an earlier range has already run past and that have no data and no
     * owner. They are removed from the list, and any worker still pointing at one is interrupted.
     * Example: one range at offset 6000 and a later empty one starting at 5000 means the later one
     * is removed.
     */
    private void stealRanges() {
        // Overlap only means something when the length is known and there are at least two ranges.
        if (this.totalBytes <= 0) {
            return;
        }
        int size = this.activeRanges.size();
        if (size <= 1) {
            return;
        }
        List<Segment> removed = null;
        int currentIndex = 0;
        String tag = decrypt_string.decrypt(new int[]{41283, 16, 38, 36, 46, 38, 45, 55, 7, 42, 48, 51, 34, 55,
                32, 43, 38, 49});
        // currentIndex marks the range compared against and moves forward only when the next range
        // has got further. A later range whose start it has already passed, with no bytes and no owner, is
        // overtaken and queued for removal.
        for (int nextIndex = 1; nextIndex < size; nextIndex++) {
            Segment current = this.activeRanges.get(currentIndex);
            Segment next = this.activeRanges.get(nextIndex);
            if (current.getCachedOffset() > next.getStartOffset()
                    && next.getDownloadedBytes() <= 0 && next.owner == null) {
                if (removed == null) {
                    removed = new ArrayList(1);
                }
                removed.add(next);
                if (this.debugEnabled) {
                    Log.w(tag, decrypt_string.decrypt(new int[]{40105, 202, 197, 204, 200, 219, 234, 198, 223, 204, 219, 204, 205, 133, 137, 202, 198, 223, 204, 219, 204, 205, 137, 148, 137}) +
                            next + decrypt_string.decrypt(new int[]{41527, 27, 23, 71, 69, 82, 65, 23, 10, 23}) + current);
                }
            } else if (next.getCachedOffset() > current.getCachedOffset()) {
                currentIndex++;
            }
        }
        // Removal waits until after the scan, so the indices used in the scan stay valid.
        if (removed != null) {
            for (Segment obsolete : removed) {
                this.activeRanges.remove(obsolete);
                // A worker can hold a removed range without owning it, so the worker's current
                // range is checked as well.
                for (ConnectionWorker worker : this.connections) {
                    if (worker.currentRange == obsolete) {
                        if (this.debugEnabled) {
                            Log.w(tag, decrypt_string.decrypt(new int[]{56495, 204, 195
                                            , 202, 206, 221, 236, 192, 217, 202, 221, 202, 203, 252, 202, 200, 194, 202,
                                            193, 219, 227, 192, 204, 196, 202, 203, 149, 143, 221, 202, 204,
                                            192, 193, 193, 202, 204, 219, 131, 143, 220, 202, 200, 194, 202,
                                            193, 219, 143, 146, 143
                                    }) + obsolete +
                                            decrypt_string.decrypt(new int[]{45327, 35, 47, 123, 103, 125, 106, 110, 107, 70,
                                                    97, 107, 106, 119, 47, 50, 47
                                            }) + worker.index);
                        }
                        worker.interrupt(true);
                    }
                }
            }
        }

    }

    /**
     * Reports whether the active ranges' progress already reaches the known total, and records the
     * answer in bytesSufficient. An unknown total gives false.
     */
    private boolean isProgressEnough() {
        long total = totalBytes;
        if (total <= 0) {
            bytesSufficient = false;
            return false;
        }

        // Holds the monitor while reading activeRanges, which callbacks change.
        synchronized (this) {
            long progress = SegmentProgressCalculator.currentProgress(activeRanges);
            DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{34096,
                            99, 85, 87, 93, 85, 94, 68, 116, 89, 67, 64, 81, 68, 83, 88, 85, 66
                    }), decrypt_string.decrypt(new int[]{
                    938, 195, 217, 235, 198, 198, 233, 197, 196, 222, 207, 196, 222, 238, 197, 221,
                    196, 198, 197, 203, 206, 207, 206, 144, 138, 204, 195, 216, 217, 222, 229, 204,
                    204, 217, 207, 222, 138, 151, 138
            }) + progress);
            // Reaching the total means the remaining workers can be told to stop;
            // onConnectionFinished uses this.
            if (progress >= total) {
                bytesSufficient = true;
                return true;
            } else {
                bytesSufficient = false;
                return false;
            }
        }
    }

    /**
     * Moves one worker when speeds call for it, and returns whether it did. First it takes the
     * slowest worker below max(10, average per-connection speed × speedFactor). Otherwise it takes
     * a worker, worker 0 included, that has been idle longer than windowSize. The chosen worker
     * gets a new host and is restarted.
     */
    private boolean rebalance(long now, long windowSize) {
        long windowSpeed = speedCalculator.getSpeed(now - windowSize, now);
        int size = connections.size();
        // Example: 8000 over 4 connections gives an average of 2000, and speedFactor 0.5 gives a
        // threshold of 1000.
        long avg = size > 0 ? windowSpeed / size : windowSpeed;
        // Needs at least size / 2 started workers, so one slow worker in a group just starting is
        // not moved.
        ConnectionWorker slow = findFastest(now - windowSize, now,
                (long) Math.max(10.0f, ((float) avg) * speedFactor),
                size / 2);
        String tag = decrypt_string.decrypt(new int[]{61027, 48, 6,
                4, 14, 6, 13, 23, 39, 10, 16, 19, 2, 23, 0, 11, 6, 17
        });
        // reassignHost may find no free host; the worker is restarted on its current host in that
        // case.
        if (slow != null) {
            reassignHost(slow);
            DownloadLogger.logWarn(tag, decrypt_string.decrypt(new int[]{14691, 11, 2, 13, 7, 15, 6, 51,
                    12, 12, 17, 49, 6, 2, 7, 55, 11,
                    17, 6, 2, 7, 89, 67, 17, 6, 0,
                    12, 13, 13, 6, 0, 23, 67, 5,
                    12, 17, 67, 19, 12, 12, 17, 67,
                    16, 19, 6, 6, 7, 79, 67, 23,
                    11, 17, 6, 2, 7, 42, 13, 7,
                    6, 27, 67, 94, 67}) + slow.index);
            slow.start();
            return true;
        }
        // Passing true lets worker 0 be chosen too, unlike in checkTicker.
        slow = pickConnection(true, now, windowSize);
        if (slow != null) {
            reassignHost(slow);
            DownloadLogger.logWarn(tag, decrypt_string.decrypt(new int[]{3969,
                            233, 224, 239, 229, 237, 228, 209, 238, 238, 243, 211, 228, 224, 229, 213, 233, 243, 228, 224, 229, 187,
                            161, 243, 228, 226, 238, 239, 239, 228, 226, 245, 161, 231, 238, 243, 161, 226, 238, 239, 239, 228,
                            226, 245, 161, 245, 232, 236, 228, 238, 244, 245, 173, 161, 245, 233, 243, 228, 224, 229, 200, 239,
                            229, 228, 249, 161, 188, 161
                    }
            ) + slow.index);
            slow.start();
            return true;
        }
        return false;
    }

    /**
     * Returns the worker with the lowest non-negative speed in the window among workers that
     * started before windowStart. Returns null when fewer than minConnections workers have started
     * at all, or when even that lowest speed reaches speedLimit.
     */
    private ConnectionWorker findFastest(long windowStart, long windowEnd, long speedLimit, int
            minConnections) {
        ConnectionWorker slowest = null;
        long minSpeed = Long.MAX_VALUE;
        int count = 0;
        String indexField = decrypt_string.decrypt(new int[]{29810, 94, 82, 6, 26, 0, 23, 19, 22, 59, 28, 22, 23,
                10, 82, 79, 82});
        String tag = decrypt_string.decrypt(new int[]{23117, 30, 40, 42, 32, 40, 35, 57, 9, 36, 62, 61, 44, 57,
                46, 37, 40, 63});
        for (ConnectionWorker worker : this.connections) {
            // Every started worker counts toward minConnections, even one too new to be measured.
            if (worker.startTime > 0) {
                count++;
                // Only workers that have run for the whole window are compared, so a fresh start
                // does not look slow.
                if (worker.startTime < windowStart) {
                    long speed = worker.windowSpeed(windowStart, windowEnd);
                    if (this.debugEnabled) {
                        Log.i(tag, decrypt_string.decrypt(new int[]{58275, 197, 202, 205, 199,
                                243, 204, 204, 209, 241, 198, 194, 199, 247, 203, 209, 198, 194, 199, 153,
                                131, 208, 211, 198, 198, 199, 131, 158, 131
                        }) + speed + indexField + worker.index);
                    }
                    // A negative speed means no measurement and is skipped.
                    if (speed >= 0 && speed < minSpeed) {
                        minSpeed = speed;
                        slowest = worker;
                    }
                }
            }
        }
        // Too few started workers, or none measurable, means no switch.
        if (slowest == null || count < minConnections) {
            return null;
        }
        // Even the slowest worker meets the limit, so nothing is moved.
        if (minSpeed >= speedLimit) {
            return null;
        }
        DownloadLogger.logInfo(tag, decrypt_string.decrypt(new int[]{10219, 141, 130, 133, 143, 187,
                132, 132, 153, 185, 142, 138, 143, 191, 131, 153, 142, 138, 143, 209, 203, 198, 198,
                198, 198, 198, 198, 198, 198, 198, 198, 198, 203, 134, 130, 133,
                184, 155, 142, 142, 143, 203, 214, 203
        }) + minSpeed + indexField + slowest.index);
        return slowest;
    }

    /**
     * Returns the worker that has been idle longest: it has a lastActive time, no busy bytes, and
     * has been idle for more than idleThreshold ms. Worker 0 is skipped unless forceIdle is set.
     */
    private ConnectionWorker pickConnection(boolean forceIdle, long now, long
            idleThreshold) {
        ConnectionWorker earliest = null;
        for (ConnectionWorker worker : this.connections) {
            // A lastActive of zero means the worker was never active, so it is not counted as
            // idle.
            if ((worker.index != 0 || forceIdle)
                    && worker.lastActive > 0 && worker.busyBytes <= 0) {
                // The idle time is measured from lastActive; the earliest lastActive wins among
                // those past the threshold.
                if (now - worker.lastActive > idleThreshold) {
                    if (earliest == null || worker.lastActive < earliest.lastActive) {
                        earliest = worker;
                    }
                }
            }
        }
        return earliest;
    }

    /**
     * Returns true when a started worker's window speed is below minThreshold, or below minRatio
     * times the average per-connection speed. Example: total 4000 over 4 gives an average of 1000,
     * so a worker at 600 passes the 500 floor but fails the ratio and is reported slow.
     */
    private boolean maybeReplaceSlow(ConnectionWorker worker, long windowStart,
                                     long windowEnd, long minThreshold, double minRatio) {
        // A worker with no start time cannot be measured, so it is never called slow.
        if (worker.startTime <= 0) {
            return false;
        } else {
            long totalSpeed = speedCalculator.getSpeed(windowStart, windowEnd);
            int size = connections.size();
            long avg = size > 0 ? totalSpeed / size : totalSpeed;
            long workerSpeed = worker.windowSpeed(windowStart, windowEnd);
            // Both tests must pass for the worker to count as fast enough.
            if (workerSpeed >= minThreshold && ((double) workerSpeed) >= minRatio * ((double) avg)) {
                return false;
            }
            Log.i(decrypt_string.decrypt(new int[]{38819, 240, 198, 196, 206, 198, 205, 215, 231, 202, 208, 211,
                            194, 215, 192, 203, 198, 209}),
                    decrypt_string.decrypt(new int[]{49584, 217, 195
                            , 244, 223, 199, 222, 220, 223, 209, 212, 227, 192, 213, 213, 212, 224, 223, 223, 194, 138, 144, 196,
                            223, 196, 209, 220, 227, 192, 213, 213, 212, 144, 141, 144
                    }) + totalSpeed + decrypt_string.decrypt(
                            new int[]{24475, 183, 187, 239, 243, 233, 254, 250, 255, 218, 237, 252, 200, 235, 254, 254, 255, 187, 166, 187}) + avg
                            + decrypt_string.decrypt(
                            new int[]{18640, 252, 240, 160, 191, 191, 162, 131, 160, 181, 181, 180, 240, 237, 240}) + minThreshold
                            + decrypt_string.decrypt(new int[]{23353, 21, 25, 74, 73, 92, 92, 93, 25, 4, 25}) + workerSpeed
                            + decrypt_string.decrypt(new int[]{40535, 123, 35, 63, 37, 50, 54, 51, 30, 57, 51, 50, 47, 119, 106, 119}) + worker.index);
            return true;

        }
    }

    /**
     * Body of progressTicker: returns 2000 ms to run again, or -1 once cancelled or stopped. Each
     * run refreshes speeds and calls rebalance at most once per interval. lastCheckTime and
     * switchCount change only when rebalance actually moves a worker, so an idle check lets the
     * next tick try again.
     */
    private long checkSwitchTime() {
        if (!cancelled && !stopped) {
            long now = System.currentTimeMillis();
            synchronized (this) {
                updateSpeeds(now);
                long interval = this.settings.getMaxSpeed();
                // lastCheckTime stays zero until startSpeedTicker, so no rebalancing happens while
                // connections are still being set up.
                if (interval > 0 && this.lastCheckTime > 0
                && now - this.lastCheckTime > interval && rebalance(now, interval)) {
                    this.lastCheckTime = now;
                    switchCount++;
                }
                // The 2000 ms period is fixed; the configured interval only limits how often
                // rebalance may act.
                return 2000L;
            }
        }
        return -1;
    }
}
