/*
 * Downloads one cached resource over HTTP on a worker thread, trying the sources from a
 * SourceRotator in turn until one attempt ends without an exception. run brackets the work with
 * session.retain and session.release on targetUrl, times it and then notifies an optional
 * Listener. downloadLoop picks each source and decides, per exception type, whether to try the
 * next one or stop. download resumes from the current file length, checks the server's total
 * length against the stored CacheEntry and appends the body to a CacheFile, waking threads that
 * wait on the task's monitor when a ProxyPlaylist is attached. Builder checks the five required
 * inputs before building a task.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.component.video.cachestore.CacheDatabase;
import com.bykv.vk.openvk.component.video.cachestore.CacheEntry;
import com.bykv.vk.openvk.component.video.cache3.BaseCache;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.CancelException;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.RetryableException;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.ServerException;
import com.bykv.vk.openvk.component.video.net.HttpResponse;
import com.bykv.vk.openvk.component.video.cache.ProxyUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;

public class DownloadTask extends AbstractVideoLoader {

    /**
     * Optional; when set, it is called once at the end of run, after the session has been
     * released.
     */
    private final Listener finishListener;
    /**
     * Byte cap on the cached file. A value of zero or less means no cap, which is also what a
     * Builder gives when setSizeLimit is never called.
     */
    private final int sizeLimit;
    /**
     * Set by the worker thread when the server's total length disagrees with the cache record. It
     * is volatile so that other threads calling getServerError after onFinished see the value.
     */
    private volatile ServerException serverError;

    /**
     * Set when writing the cache file fails. That failure stops all further source attempts.
     */
    private volatile CacheFile.FileException error;

    /**
     * Points to this task. When a ProxyPlaylist connection is present, download calls notifyAll on
     * it after each written chunk, so other threads can wait on the task for new data.
     */
    final Object lock;
    final Object tag;

    /**
     * Copies the builder's values into the inherited fields under their existing names: url goes
     * to mediaType, fileName to targetUrl, interceptors to headers, request to request and handler
     * to connection.
     */
    DownloadTask(Builder builder) {
        super(builder.dispatcher, builder.store);
        sizeLimit = builder.sizeLimit;
        finishListener = builder.listener;
        lock = this;
        mediaType = builder.url;
        targetUrl = builder.fileName;
        headers = builder.interceptors;
        request = builder.request;
        connection = builder.handler;
        tag = builder.tag;
    }

    @Override
    public void run() {
        // The retain must be paired with the release below. Any Throwable from downloadLoop is
        // swallowed, including a CancelException, so the release and the listener call always run.
        session.retain(targetUrl);
        long startTime = SystemClock.elapsedRealtime();
        try {
            downloadLoop();
        } catch (Throwable ignored) {
        }
        // Stores the elapsed wall time of the whole attempt in milliseconds, measured with
        // elapsedRealtime.
        totalBytes.set(SystemClock.elapsedRealtime() - startTime);
        session.release(targetUrl);
        if (finishListener != null) {
            finishListener.onFinished(this);
        }
    }

    CacheFile.FileException getError() {
        return error;
    }

    ServerException getServerError() {
        return serverError;
    }

    /**
     * Returns true as soon as one source's download returns normally. A null response or an
     * already complete file also counts as a normal return. A cancellation detected before a
     * source is taken escapes to run; one thrown inside download falls into the Throwable branch
     * and returns false.
     */
    private boolean downloadLoop() throws CancelException {
        while (request.hasNext()) {
            checkCancelled();
            SourceRotator.Source source = request.next();
            try {
                download(source);
                return true;
            } catch (RetryableException e) {
                // Rejected responses push this source back in the rotation, and the loop moves on
                // to the next source.
                source.deprioritize();
                onError(isLocal(), mediaType, e);
            } catch (IOException e) {
                // A timeout raises this source's priority instead of lowering it. Other I/O errors
                // leave the order alone. The error is reported only when the task has not already
                // been marked ready.
                if (e instanceof SocketTimeoutException)
                    source.prioritize();
                if (!isReady()) {
                    onError(isLocal(), mediaType, e);
                }
            } catch (CacheFile.FileException e) {
                error = e;
                onError(isLocal(), mediaType, e);
                return false;
            } catch (ServerException e) {
                // A length mismatch is not retried on other sources and is not passed to onError.
                // Callers read it through getServerError.
                serverError = e;
                return false;
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }

    private void download(SourceRotator.Source source) throws IOException, CacheFile.FileException, CancelException, ServerException {
        File file = session.getFile(targetUrl);
        long length = file.length();
        // Example: with sizeLimit 65536 and a file already holding 65536 bytes, nothing is
        // requested and only a log line may be written.
        if (sizeLimit <= 0 || length < sizeLimit) {
            int sourceType = getSourceType();
            CacheEntry cacheEntry = this.source.query(targetUrl, sourceType);
            // Requests only when nothing is recorded for this key or the file is shorter than the
            // recorded length. A file that has reached the recorded length is skipped.
            if (cacheEntry == null || length < cacheEntry.length) {
                checkCancelled();
                // Resumes from the bytes already on disk. The cast assumes the file stays below
                // the int range.
                int offset = (int) length;
                HttpResponse response = executeRequest(source, offset, sizeLimit, "GET");
                if (response == null) {
                    return;
                }
                // Whether a failure should still mark the task as ready
                boolean markReadyOnError = true;
                boolean limitReached = false;
                CacheFile cacheFile = null;
                try {
                    checkCancelled();
                    // The second argument is true only when no ProxyPlaylist is attached and the
                    // proxy is enabled. A non-null result is the reason the response was rejected.
                    String failure = ProxyUtils.validateResponse(response, connection == null && CacheProxy.proxyEnabled, true);
                    if (failure != null) {
                        throw new RetryableException(failure
                                + decrypt_string.decrypt(new int[]{16193, 109, 97, 51, 32, 54, 10, 36, 56, 123, 97}) + mediaType
                                + decrypt_string.decrypt(new int[]{57023, 147, 159, 202, 205, 211, 133, 159}) + source);
                    }
                    int totalLength = ProxyUtils.parseTotalLength(response);
                    // A total that differs from the stored record means the cached bytes and the
                    // server's copy do not match. The ServerException stops the whole task rather
                    // than trying another source.
                    if (cacheEntry != null && cacheEntry.length != totalLength) {
                        if (CacheProxy.logEnabled) {
                            Log.e(decrypt_string.decrypt(new int[]{20258, 118, 99, 101, 125, 114, 112, 109, 122, 123, 125, 102, 77, 85, 76, 78, 77, 67, 70, 118, 67, 81, 73}),
                                    decrypt_string.decrypt(new int[]{27001, 58, 22, 23, 13, 28, 23, 13, 84, 53, 28, 23, 30, 13, 17, 89, 23, 22, 13, 89, 20, 24, 13, 26, 17, 85, 89, 22, 21, 29, 67, 89}) + cacheEntry.length
                                    + decrypt_string.decrypt(new int[]{1008, 220, 208}) + totalLength
                                    + decrypt_string.decrypt(new int[]{53864, 68, 72, 3, 13, 17, 82, 72}) + targetUrl);
                        }
                        throw new ServerException(decrypt_string.decrypt(new int[]{9148, 255, 211, 210, 200, 217, 210, 200, 145, 240, 217, 210, 219, 200, 212, 156, 210, 211, 200, 156, 209, 221, 200, 223, 212, 144, 156, 211, 208, 216, 156, 208, 217, 210, 219, 200, 212, 134, 156}) + cacheEntry.length
                                + decrypt_string.decrypt(new int[]{42806, 26, 22, 88, 83, 65, 22, 90, 83, 88, 81, 66, 94, 12, 22}) + totalLength
                                + decrypt_string.decrypt(new int[]{43248, 220, 208, 130, 145, 135, 187, 149, 137, 202, 208}) + mediaType
                                + decrypt_string.decrypt(new int[]{25291, 231, 235, 168, 190, 185, 185, 174, 165, 191, 158, 185, 167, 241, 235}) + source
                                + decrypt_string.decrypt(new int[]{27625, 197, 201, 153, 155, 140, 159, 128, 134, 156, 154, 160, 135, 143, 134, 211, 201}) + cacheEntry.extra);
                    }
                    ProxyUtils.getOrCreateCacheEntry(response, this.source, targetUrl, sourceType);
                    // The record is read back after getOrCreateCacheEntry so that reportProgress
                    // gets the stored length. If no record exists, 0 is used.
                    CacheEntry storedEntry = this.source.query(targetUrl, sourceType);
                    int cachedLength = storedEntry == null ? 0 : storedEntry.length;
                    InputStream bodyStream = response.getBodyStream();
                    String mode = decrypt_string.decrypt(new int[]{20606, 12, 9, 26});
                    // The file open mode depends on the CacheProxy.enabled flag.
                    if (!CacheProxy.enabled) {
                        mode = decrypt_string.decrypt(new int[]{37306, 200, 205});
                    }
                    cacheFile = new CacheFile(file, mode);
                    // Passes the existing file length, which is the same value as the request
                    // offset.
                    cacheFile.allocate(length);
                    if (CacheProxy.logEnabled) {
                        Log.i(decrypt_string.decrypt(new int[]{43162, 206, 219, 221, 197, 202, 200, 213, 194, 195, 197, 222, 245, 237, 244, 246, 245, 251, 254, 206, 251, 233, 241}),
                                decrypt_string.decrypt(new int[]{37476, 20, 22, 1, 8, 11, 5, 0, 68, 23, 16, 5, 22, 16, 68, 2, 22, 11, 9, 94, 68}) + length);
                    }
                    byte[] buffer = new byte[8192];
                    // Counts absolute file offsets, not bytes read in this call. Example: offset
                    // 4096 followed by one 8192-byte read gives position 12288.
                    int position = offset;
                    while (true) {
                        int read = bodyStream.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        // Checks for cancellation again after each blocking read, before anything
                        // is written.
                        checkCancelled();
                        if (read > 0) {
                            cacheFile.write(buffer, 0, read);
                            position += read;
                            if (connection != null) {
                                synchronized (lock) {
                                    lock.notifyAll();
                                }
                            }
                            // Adds every non-empty chunk to attemptCount, then reports progress
                            // against the stored length.
                            attemptCount.addAndGet(read);
                            reportProgress(cachedLength, position);
                        }
                        // Example: sizeLimit 16384, offset 0 and two full 8192-byte reads give
                        // position 16384, which is not below the limit, so the loop stops with
                        // limitReached set.
                        if (sizeLimit <= 0 || position < sizeLimit) {
                            checkCancelled();
                        } else {
                            if (CacheProxy.logEnabled) {
                                Log.w(decrypt_string.decrypt(new int[]{8626, 230, 243, 245, 237, 226, 224, 253, 234, 235, 237, 246, 221, 197, 220, 222, 221, 211, 214, 230, 211, 193, 217}),
                                        decrypt_string.decrypt(new int[]{54704, 212, 223, 199, 222, 220, 223, 209, 212, 156, 144, 221, 223, 194, 213, 144, 212, 209, 196, 209, 144, 194, 213, 211, 213, 217, 198, 213, 212, 156, 144, 211, 197, 194, 194, 213, 222, 196, 243, 209, 211, 216, 213, 246, 217, 220, 213, 227, 217, 202, 213, 138, 144}) + position
                                        + decrypt_string.decrypt(new int[]{31673, 149, 153, 212, 216, 193, 131, 153}) + sizeLimit);
                            }
                            limitReached = true;
                            break;
                        }
                    }
                    // Only reaching the end of the stream counts as a full download and calls
                    // markDone. Stopping at the cap is handled after the stream is closed, with
                    // markReady.
                    if (!limitReached) {
                        markReadyOnError = false;
                        markDone();
                        if (CacheProxy.logEnabled) {
                            Log.i(decrypt_string.decrypt(new int[]{64279, 67, 86, 80, 72, 71, 69, 88, 79, 78, 72, 83, 120, 96, 121, 123, 120, 118, 115, 67, 118, 100, 124}),
                                    decrypt_string.decrypt(new int[]{55727, 203, 192, 216, 193, 195, 192, 206, 203, 143, 220, 218, 204, 204, 202, 202, 203, 131, 143, 193, 192, 143, 193, 202, 202, 203, 143, 219, 192, 143, 204, 206, 193, 204, 202, 195, 143, 204, 206, 195, 195}));
                        }
                    }
                } catch (Throwable e) {
                    // Closes the stream and file on any failure before rethrowing, so that
                    // downloadLoop can classify the original exception.
                    ProxyUtils.closeQuietly(response.getBodyStream());
                    if (cacheFile != null) {
                        cacheFile.close();
                    }
                    // A failure before the stream finished still marks the task ready, so parts
                    // already written remain usable.
                    if (markReadyOnError) {
                        markReady();
                        if (CacheProxy.logEnabled) {
                            Log.w(decrypt_string.decrypt(new int[]{47251, 199, 210, 212, 204, 195, 193, 220, 203, 202, 204, 215, 252, 228, 253, 255, 252, 242, 247, 199, 242, 224, 248}), decrypt_string.decrypt(new int[]{36421, 38, 36, 43, 38, 32, 41, 101, 38, 36, 41, 41}));
                        }
                    }
                    throw e;
                }
                ProxyUtils.closeQuietly(response.getBodyStream());
                cacheFile.close();
                // Stopping at the size cap marks the task ready, not done.
                if (limitReached) {
                    markReady();
                    if (CacheProxy.logEnabled) {
                        Log.w(decrypt_string.decrypt(new int[]{18388, 128, 149, 147, 139, 132, 134, 155, 140, 141, 139, 144, 187, 163, 186, 184, 187, 181, 176, 128, 181, 167, 191}), decrypt_string.decrypt(new int[]{52223, 156, 158, 145, 156, 154, 147, 223, 156, 158, 147, 147}));
                    }
                }
            } else if (CacheProxy.logEnabled) {
                Log.i(decrypt_string.decrypt(new int[]{47527, 243, 230, 224, 248, 247, 245, 232, 255, 254, 248, 227, 200, 208, 201, 203, 200, 198, 195, 243, 198, 212, 204}),
                        decrypt_string.decrypt(new int[]{58584, 190, 177, 180, 189, 248, 188, 183, 175, 182, 180, 183, 185, 188, 248, 187, 183, 181, 168, 180, 189, 172, 189, 244, 248, 179, 189, 161, 226, 248}) + targetUrl);
            }
        } else if (CacheProxy.logEnabled) {
            Log.i(decrypt_string.decrypt(new int[]{57133, 121, 108, 106, 114, 125, 127, 98, 117, 116, 114, 105, 66, 90, 67, 65, 66, 76, 73, 121, 76, 94, 70}),
                    decrypt_string.decrypt(new int[]{22805, 123, 122, 53, 123, 112, 118, 112, 102, 102, 116, 103, 108, 53, 97, 122, 53, 113, 122, 98, 123, 121, 122, 116, 113, 53, 115, 122, 103, 53}) + targetUrl
                    + decrypt_string.decrypt(new int[]{31630, 162, 174, 237, 239, 237, 230, 235, 174, 232, 231, 226, 235, 174, 253, 231, 244, 235, 180, 174}) + length
                    + decrypt_string.decrypt(new int[]{44571, 55, 59, 118, 122, 99, 33, 59}) + sizeLimit);
        }
    }

    /**
     * Collects the task's inputs. The setters for url, fileName, request, dispatcher and store
     * throw IllegalArgumentException on empty or null values; the other inputs are optional.
     */
    public final static class Builder {
        ProxyPlaylist handler;
        int sizeLimit;
        Listener listener;
        BaseCache dispatcher;
        CacheDatabase store;
        String fileName;
        SourceRotator request;
        String url;
        Object tag;
        List<ProxyPlaylist.HeaderField> interceptors;

        Builder() {
        }

        Builder setUrl(String str) {
            if (TextUtils.isEmpty(str)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{54466, 176, 163, 181, 137, 167, 187, 226, 255, 255, 226, 172, 183, 174, 174}));
            }
            this.url = str;
            return this;
        }

        Builder setFileName(String str) {
            if (TextUtils.isEmpty(str)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{31155, 216, 214, 202, 147, 142, 142, 147, 221, 198, 223, 223}));
            }
            this.fileName = str;
            return this;
        }

        Builder setRequest(SourceRotator source) {
            if (source == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{47794, 199, 192, 222, 193, 146, 219, 193, 146, 215, 223, 194, 198, 203}));
            }
            this.request = source;
            return this;
        }

        Builder setDispatcher(BaseCache dispatcher) {
            if (dispatcher == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{6482, 49, 51, 49, 58, 55, 114, 111, 111, 114, 60, 39, 62, 62}));
            }
            this.dispatcher = dispatcher;
            return this;
        }

        Builder setStore(CacheDatabase cacheDatabase) {
            if (cacheDatabase == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{13385, 45, 43, 105, 116, 116, 105, 39, 60, 37, 37}));
            }
            this.store = cacheDatabase;
            return this;
        }

        /**
         * It may be null. The list is stored as given and becomes the task's headers.
         */
        Builder setInterceptors(List<ProxyPlaylist.HeaderField> list) {
            this.interceptors = list;
            return this;
        }

        Builder setSizeLimit(int i) {
            this.sizeLimit = i;
            return this;
        }

        Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        Builder setHandler(ProxyPlaylist handler) {
            this.handler = handler;
            return this;
        }

        Builder setTag(Object obj) {
            this.tag = obj;
            return this;
        }

        DownloadTask build() {
            // Repeats the required checks so that fields whose setter was never called are also
            // rejected. Any missing value throws IllegalArgumentException without a message.
            if (dispatcher == null || store == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName) || request == null) {
                throw new IllegalArgumentException();
            }
            return new DownloadTask(this);
        }
    }

    /**
     * Receives the task after run completes, whether it succeeded, failed or was cancelled. The
     * task's error getters tell these cases apart.
     */
    public interface Listener {
        void onFinished(DownloadTask task);
    }
}
