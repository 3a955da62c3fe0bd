/*
 * Streams an InputStream through a bounded set of reusable Chunk buffers so that reading runs
 * ahead of the consumer. A pooled background task takes an empty chunk from acquireChunk, fills it
 * with source.read, and appends it to the filled queue under fillLock. The consumer drains that
 * queue with take and hands chunks back through release, which appends them to a returned list
 * under poolLock. Each side moves a whole shared list into a private list in one step, so most
 * calls take no lock. A chunk whose length is -1 marks end of stream, and a later take throws a
 * BaseException.
 */
package com.ss.android.socialbase.downloader.buffer;

import android.os.Process;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.pool.Chunk;
import com.ss.android.socialbase.downloader.pool.InterruptException;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.Closeable;
import java.io.InputStream;
import java.util.concurrent.Future;

/**
 * 动态缓冲管线：
 * - 后台线程持续从 source.read 填充空 Chunk，放入已填充队列；
 * - 前台通过 take() 取出已填好的 Chunk，使用后再 release() 归还到空闲池；
 * - 当空闲池耗尽且分配计数 < maxChunks 时，动态分配新 Chunk；否则阻塞等待归还。
 */
public class PrefetchReader implements ChunkReader {

    private final InputStream source;
    private final int chunkSize;
    /**
     * Clamped to the range 1 to 64 in the constructor. It caps how many chunks acquireChunk ever
     * allocates, so buffer memory stays near maxChunks * chunkSize.
     */
    private final int maxChunks;

    private final Object poolLock = new Object();

    /**
     * Private free list of the reader task: it is only read and written inside acquireChunk, which
     * runs on that task, so the fast path touches it without poolLock.
     */
    private Chunk freeHead;
    /**
     * pendingTail and readyHead form the list of chunks handed back by release, guarded by
     * poolLock; pendingTail is null exactly when that list is empty.
     */
    private Chunk pendingTail;


    private Chunk readyHead;
    /**
     * Count of chunks allocated so far; it only grows and stops at maxChunks.
     */
    private int adCount;


    private final Object fillLock = new Object();
    private final Runnable readTask = new Runnable() {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                while (true) {
                    Chunk chunk = acquireChunk();
                    // Stores the byte count, or -1 at end of stream; short reads are kept as they
                    // are, so consumers must go by length rather than buffer size.
                    chunk.length = source.read(chunk.buffer);
                    // The -1 chunk is queued before the loop exits, so the consumer receives an
                    // explicit end marker.
                    enqueueFilled(chunk);
                    if (chunk.length == -1) {
                        break;
                    }
                }
            } catch (Throwable t) {
                // Kept for throwReadError; this includes the InterruptException that acquireChunk
                // throws once cancel has run.
                readError = t;

                t.printStackTrace();
            } finally {
                // Runs on both normal end and failure: setting eof under fillLock and notifying
                // wakes a take blocked on an empty queue so it throws instead of waiting forever.
                synchronized (fillLock) {
                    eof = true;
                    fillLock.notify();
                }
                DownloadUtils.closeQuietly(new Closeable[]{source});
            }
        }
    };
    /**
     * filledHead and filledTail form the shared queue of filled chunks guarded by fillLock;
     * filledTail is null exactly when it is empty.
     */
    private Chunk filledHead;
    /**
     * Consumer's private list, taken over whole from the filled queue and used by dequeueFilled
     * without a lock.
     */
    private Chunk spareHead;

    private Chunk filledTail;

    private volatile Future readerFuture;

    private volatile boolean eof;
    private volatile Throwable readError;
    private volatile boolean cancelled;

    public PrefetchReader(InputStream source, int chunkSize, int maxChunks) throws Throwable {
        this.source = source;
        this.chunkSize = chunkSize;
        // For example, 0 becomes 1 and 100 becomes 64.
        this.maxChunks = Math.min(Math.max(maxChunks, 1), 64);
        // The read task is submitted here, so the stream is consumed from construction on, even
        // before the first take.
        startReader();
    }

    @Override
    public Chunk take() throws BaseException, InterruptedException {
        return dequeueFilled();
    }

    @Override
    public void release(Chunk chunk) {
        returnToPool(chunk);
    }

    @Override
    public void cancel() {
        // Set under poolLock and notified so a reader parked in poolLock.wait wakes and throws;
        // the future is then cancelled with interrupt to break a blocking read.
        synchronized (poolLock) {
            cancelled = true;
            poolLock.notify();
        }
        final Future f = readerFuture;
        if (f != null) {
            try {
                f.cancel(true);
            } catch (Throwable ignore) {
            }
            readerFuture = null;
        }
    }

    private void startReader() throws Throwable {
        readerFuture = DownloaderHub.getChunkThreadPool().submit(readTask);
    }


    /**
     * Returns an empty chunk: from the private free list first, else a new allocation while under
     * the cap and nothing has been returned, else it blocks until release hands one back. With
     * maxChunks 2, the first two calls allocate, and the third waits until a chunk is released,
     * then moves the whole returned list into freeHead.
     */
    private Chunk acquireChunk() throws InterruptException, InterruptedException {

        if (freeHead != null) {
            if (cancelled) throw new InterruptException(decrypt_string.decrypt(new int[]{60633}));
            Chunk chunk = freeHead;
            freeHead = chunk.next;
            chunk.next = null;
            return chunk;
        }

        synchronized (poolLock) {
            if (cancelled) throw new InterruptException(decrypt_string.decrypt(new int[]{37536}));
            // Allocates only when no returned chunk is waiting, so reuse always wins over growth.
            if (freeHead == null && readyHead == null) {
                if (adCount < maxChunks) {
                    adCount++;
                    return new Chunk(chunkSize);
                }
            }
            // Loops because wait can wake spuriously; the cancelled check after each wakeup is
            // what lets cancel end the wait.
            while (freeHead == null && readyHead == null) {
                poolLock.wait();
                if (cancelled) throw new InterruptException(decrypt_string.decrypt(new int[]{2102}));
            }

            // Moves the whole returned list at once and resets pendingTail, so the next release
            // starts a new list and notifies again.
            if (freeHead == null) {
                freeHead = readyHead;
                pendingTail = null;
                readyHead = null;
            }

            Chunk chunk = freeHead;
            freeHead = chunk.next;
            chunk.next = null;
            return chunk;
        }
    }

    private void returnToPool(Chunk chunk) {
        synchronized (poolLock) {
            // Notifies only when the list goes from empty to non-empty: the reader waits only
            // while both lists are empty, so later appends need no signal.
            if (pendingTail == null) {
                pendingTail = chunk;
                readyHead = chunk;

                poolLock.notify();
            } else {
                pendingTail.next = chunk;
                pendingTail = chunk;
            }
        }
    }

    private void enqueueFilled(Chunk chunk) {
        synchronized (fillLock) {
            // Same pattern as returnToPool: only the first chunk into an empty queue needs to wake
            // a waiting take.
            if (filledTail == null) {
                filledTail = chunk;
                filledHead = chunk;

                fillLock.notify();
            } else {
                filledTail.next = chunk;
                filledTail = chunk;
            }
        }
    }


    /**
     * Hands out filled chunks in read order. eof is only checked while the shared queue is empty,
     * so chunks read before an end or failure are all delivered before anything is thrown.
     */
    private Chunk dequeueFilled() throws BaseException, InterruptedException {
        if (spareHead != null) {
            Chunk chunk = spareHead;
            spareHead = chunk.next;
            chunk.next = null;
            return chunk;
        }
        synchronized (fillLock) {

            if (filledHead == null) {
                do {
                    // Checked before every wait, so a take after the end marker or after a failure
                    // throws rather than blocking.
                    if (eof) throwReadError();
                    fillLock.wait();
                } while (filledHead == null);
            }

            spareHead = filledHead;
            filledTail = null;
            filledHead = null;

            Chunk chunk = spareHead;
            spareHead = chunk.next;
            chunk.next = null;
            return chunk;
        }
    }

    /**
     * Always ends in a throw: an interrupt from cancel maps to code 1068, any other stored failure
     * goes to DownloadUtils.handleException, and if that returns, or nothing was stored (normal
     * end), code 1069 is thrown.
     */
    private void throwReadError() throws BaseException {
        final Throwable e = readError;
        if (e != null) {
            if (e instanceof InterruptException) {
                throw new BaseException(
                        1068,
                        decrypt_string.decrypt(new int[]{23144, 9, 27, 17, 6, 11, 72, 26, 13, 9, 12, 13, 26, 72, 11, 4, 7, 27, 13, 12, 73})
                );
            }
            DownloadUtils.handleException(e, decrypt_string.decrypt(new int[]{38707, 82, 64, 74, 93, 80, 108, 65, 86, 82, 87}));
        }
        throw new BaseException(
                1069,
                decrypt_string.decrypt(new int[]{58456, 57, 43, 33, 54, 59, 120, 42, 61, 57, 60, 61, 42, 120, 44, 61, 42, 53, 49, 54, 57, 44, 61, 60, 121})
        );
    }
}
