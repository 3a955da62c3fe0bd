/*
 * Serves one media request that arrives on a local proxy socket. The request is parsed into a
 * ResponseWriter, and each source from a SourceRotator is tried in turn. Each try either plays
 * bytes back from the cache file while a background DownloadTask fills it, or streams straight
 * from the network and copies the bytes into that file. The shared state is the writer's absolute
 * offset, the volatile activeTask and the fileCacheEnabled switch. run drives the whole path:
 * openResponse, then readLoop, then handleRequest and one serving method, then cleanup that also
 * stops any background download.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.os.SystemClock;
import android.util.Log;

import com.bykv.vk.openvk.component.video.cachestore.CacheDatabase;
import com.bykv.vk.openvk.component.video.cachestore.CacheEntry;
import com.bykv.vk.openvk.component.video.cache3.BaseCache;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.CancelException;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.ClientWriteException;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.RetryableException;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.ServerException;
import com.bykv.vk.openvk.component.video.net.HttpResponse;
import com.bykv.vk.openvk.component.video.cache.ProxyUtils;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.PoolFutureTask;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * One instance handles exactly one socket. Its session, request, headers and counters are
 * inherited fields that openResponse fills in before anything else reads them.
 */
public class SocketProxyTask extends AbstractVideoLoader {
    private final Socket socket;
    private final TaskListener taskListener;
    /**
     * Taken from PreloadManager.getInstance(). It is told the target URL when a download starts
     * and null when this task is done with it.
     */
    private final PreloadManager cacheManager;
    /**
     * Background download that fills the cache file while streamToFile reads it. It is volatile
     * because releaseTask clears it while the streaming loop reads it.
     */
    private volatile DownloadTask activeTask;
    /**
     * Cleared after a CacheFile.FileException in readLoop. After that, serveWithCache goes
     * straight to the network and streamFromSource stops writing the cache file.
     */
    private volatile boolean fileCacheEnabled = true;

    SocketProxyTask(Builder builder) {
        super(builder.config, builder.handler);
        this.socket = builder.socket;
        this.taskListener = builder.listener;
        this.cacheManager = PreloadManager.getInstance();
    }

    /**
     * Returns null when parsing fails or when no cache config exists for the request's spec
     * version. Version 1 uses CacheProxy.currentConfig and every other version uses
     * CacheProxy.cacheConfig.
     */
    private ResponseWriter openResponse() {
        String logTag = decrypt_string.decrypt(new int[]{64529, 69, 80, 86, 78, 65, 67, 94, 73, 72, 78, 65, 99, 126, 105, 104, 69, 112, 98, 122});
        try {
            this.connection = ProxyPlaylist.parse(this.socket.getInputStream());
            OutputStream out = this.socket.getOutputStream();
            BaseCache config = this.connection.spec.version == 1
                    ? CacheProxy.currentConfig
                    : CacheProxy.cacheConfig;
            if (config == null) {
                if (CacheProxy.logEnabled)
                    Log.e(logTag, decrypt_string.decrypt(new int[]{5640, 107, 105, 107, 96, 109, 40, 97, 123, 40, 102, 125, 100, 100}));
                return null;
            }
            // These assignments must come before any serving method runs, because every later step
            // reads session, targetUrl, request and headers.
            this.session = config;
            this.mediaType = this.connection.spec.name;
            this.targetUrl = this.connection.spec.url;
            this.request = new SourceRotator(this.connection.spec.urls);
            this.headers = this.connection.headers;
            if (CacheProxy.logEnabled)
                Log.i(logTag, decrypt_string.decrypt(new int[]{2831, 125, 106, 126, 122, 106, 124, 123, 47, 105, 125, 96, 98, 47, 66, 106, 107, 102, 110, 95, 99, 110, 118, 106, 125, 53, 47, 47, 47, 47}) + this.connection.toString());
            // The offset starts at the requested range start, so it is an absolute position in the
            // resource. With a range start of 1000, writing 500 body bytes leaves the offset at
            // 1500.
            return new ResponseWriter(out, this.connection.spec.rangeStart);
        } catch (IOException ioe) {
            ProxyUtils.closeQuietly(this.socket);
            if (CacheProxy.logEnabled) Log.e(logTag, Log.getStackTraceString(ioe));
            // While session is still unset, null is passed in place of isLocal().
            this.onError(this.session == null ? null : this.isLocal(), this.mediaType, ioe);
            return null;
        } catch (ProxyPlaylist.ParseException parseErr) {
            ProxyUtils.closeQuietly(this.socket);
            if (CacheProxy.logEnabled) Log.e(logTag, Log.getStackTraceString(parseErr));
            this.onError(this.session == null ? null : this.isLocal(), this.mediaType, parseErr);
            return null;
        }
    }

    @Override
    public void run() {
        String logTag = decrypt_string.decrypt(new int[]{33436, 200, 221, 219, 195, 204, 206, 211, 196, 197, 195, 204, 238, 243, 228, 229, 200, 253, 239, 247});
        ResponseWriter writer = this.openResponse();
        // Returning here skips onStart, so the listener never hears of a request that could not be
        // parsed.
        if (writer == null) return;
        if (this.taskListener != null) this.taskListener.onStart(this);

        // Paired with the release call after readLoop, so the URL stays held for the whole time it
        // is being served.
        this.session.retain(this.targetUrl);
        // When retries are configured and the cache is missing or shorter than the stored entry
        // length, the preload manager is told this URL is now in use.
        if (CacheProxy.retryCount != 0) {
            CacheEntry entry = this.source.query(this.targetUrl, this.connection.spec.version);
            if (entry == null || this.session.getFile(this.targetUrl).length() < entry.length)
                this.cacheManager.onNetworkChanged(this.isLocal(), this.targetUrl);
        }

        // Every Throwable is caught so that the cleanup below always runs.
        try {
            this.readLoop(writer);
        } catch (CancelException e) {
            if (CacheProxy.logEnabled) Log.e(logTag, Log.getStackTraceString(e));
        } catch (Throwable t) {
            if (CacheProxy.logEnabled) Log.e(logTag, Log.getStackTraceString(t));
        }

        // Cleanup order: release the URL, clear the preload notice, markReady (which also stops
        // activeTask), close the socket, and only then call onFinish.
        this.session.release(this.targetUrl);
        this.cacheManager.onNetworkChanged(this.isLocal(), null);
        this.markReady();
        ProxyUtils.closeQuietly(this.socket);
        if (this.taskListener != null) this.taskListener.onFinish(this);
    }

    // Tries each source in turn until one request is served.
    private boolean readLoop(ResponseWriter writer) throws CancelException {
        String logTag = decrypt_string.decrypt(new int[]{59584, 148, 129, 135, 159, 144, 146, 143, 152, 153, 159, 144, 178, 175, 184, 185, 148, 161, 179, 171});
        while (this.request.hasNext()) {
            this.checkCancelled();
            SourceRotator.Source src = this.request.next();

            try {
                this.handleRequest(writer, src);
                return true;
            } catch (RetryableException rex) {
                // A source that answered badly is moved back so other sources are tried first
                // later.
                src.deprioritize();
                this.onError(this.isLocal(), this.mediaType, rex);
            } catch (IOException ioe) {
                // A timeout moves the source forward, so it is tried sooner later.
                if (ioe instanceof SocketTimeoutException) src.prioritize();
                // Once the task is marked ready, IO errors are only logged; before that they are
                // reported through onError. A message equal to a fixed decoded string is logged as
                // a warning instead of a stack trace.
                if (this.isReady()) {
                    if (CacheProxy.logEnabled) {
                        String msg = ioe.getMessage();
                        if (decrypt_string.decrypt(new int[]{56321, 66, 96, 111, 98, 100, 109, 100, 101}).equalsIgnoreCase(msg)) {
                            Log.w(logTag, decrypt_string.decrypt(new int[]{47781, 202, 206, 205, 209, 209, 213, 133, 198, 196, 201, 201, 133, 198, 196, 203, 198, 192, 201, 192, 193}));
                        } else {
                            Log.e(logTag, Log.getStackTraceString(ioe));
                        }
                    }
                } else {
                    this.onError(this.isLocal(), this.mediaType, ioe);
                }
            } catch (ClientWriteException clientError) {
                if (CacheProxy.logEnabled) Log.e(logTag, Log.getStackTraceString(clientError));
                return true;
            } catch (CacheFile.FileException fex) {
                if (CacheProxy.logEnabled) Log.e(logTag, Log.getStackTraceString(fex));
                // Any error in the cache file switches all later attempts to direct network
                // streaming.
                this.fileCacheEnabled = false;
                this.onError(this.isLocal(), this.mediaType, fex);
            } catch (ServerException serverError) {
                if (CacheProxy.logEnabled) Log.e(logTag, Log.getStackTraceString(serverError));
                // A server inconsistency ends the loop without trying the remaining sources.
                return false;
            } catch (Exception ex) {
                if (CacheProxy.logEnabled) Log.e(logTag, Log.getStackTraceString(ex));
            }
        }

        return false;
    }

    /**
     * A method that matches a fixed decoded string, ignoring case, gets only the header dump.
     * Every other method gets the header and the body.
     */
    private void handleRequest(ResponseWriter writer, SourceRotator.Source source)
            throws ClientWriteException, IOException, CacheFile.FileException, CancelException, ServerException {
        String method = this.connection.requestLine.method;
        if (decrypt_string.decrypt(new int[]{12044, 68, 73, 77, 72}).equalsIgnoreCase(method))
            this.writeWholeFile(writer, source);
        else this.serveWithCache(writer, source);
    }

    /**
     * Writes only the header dump. It writes nothing when loadBytes gets no response, and
     * writeOnce drops it if a header was already sent.
     */
    private void writeWholeFile(ResponseWriter writer, SourceRotator.Source source2) throws IOException, ClientWriteException {
        CacheEntry entry = this.source.query(this.targetUrl, this.connection.spec.version);
        byte[] dump = this.loadBytes(entry, writer, source2);
        if (dump == null) return;
        writer.writeOnce(dump, 0, dump.length);
    }

    /**
     * Chooses between cache and network. A 4096-byte cache file with the writer at offset 1024
     * gives needsRange 3072, so the bytes come from the file. At offset 5000, needsRange is -904
     * and the bytes come from the network.
     */
    private void serveWithCache(ResponseWriter writer, SourceRotator.Source source)
            throws CacheFile.FileException, ClientWriteException, IOException, CancelException, ServerException {
        if (this.fileCacheEnabled) {
            File cacheFile = this.session.getFile(this.targetUrl);
            long cacheSize = cacheFile.length();
            CacheEntry entry = this.source.query(this.targetUrl, this.connection.spec.version);
            // -1 means no entry is stored for this URL and version.
            int cacheTotal = entry == null ? -1 : entry.length;
            int offset = writer.getOffset();
            long needsRange = cacheSize - offset;

            if (cacheSize > writer.getOffset()) {
                if (CacheProxy.logEnabled) {
                    String tag = decrypt_string.decrypt(new int[]{11479, 131, 150, 144, 136, 135, 133, 152, 143, 142, 136, 135, 165, 184, 175, 174, 131, 182, 164, 188});
                    String msg = decrypt_string.decrypt(new int[]{37105, 146, 144, 146, 153, 148, 209, 153, 152, 133, 221, 209, 131, 148, 156, 144, 152, 159, 162, 152, 139, 148, 203, 209}) + needsRange;
                    Log.i(tag, msg);
                }
                this.recordProgress(true, (int) needsRange, cacheTotal, (int) cacheSize, offset);
                this.streamToFile(entry, cacheFile, writer, source);
                return;
            }
            this.recordProgress(false, (int) needsRange, cacheTotal, (int) cacheSize, offset);
        } else {
            // With file caching off, zeros are recorded for every cache figure.
            this.recordProgress(false, 0, 0, 0, writer.getOffset());
        }

        this.streamFromSource(writer, source);
    }

    /**
     * Builds the header dump from the stored entry when there is one. Otherwise it requests the
     * resource from offset 0 with an open end, stores an entry from the response headers, and
     * builds the dump from that. The body stream is closed unread.
     */
    private byte[] loadBytes(CacheEntry entry, ResponseWriter writer, SourceRotator.Source src) throws IOException {
        String logTag = decrypt_string.decrypt(new int[]{40630, 226, 247, 241, 233, 230, 228, 249, 238, 239, 233, 230, 196, 217, 206, 207, 226, 215, 197, 221});

        if (entry != null) {
            if (CacheProxy.logEnabled)
                Log.i(logTag, decrypt_string.decrypt(new int[]{38065, 214, 212, 197, 145, 217, 212, 208, 213, 212, 195, 145, 215, 195, 222, 220, 145, 213, 211}));
            return ProxyUtils.buildEntryDump(entry, writer.getOffset()).getBytes(ProxyUtils.charset);
        }

        HttpResponse resp = this.executeRequest(src, 0, -1, decrypt_string.decrypt(new int[]{39957, 93, 80, 84, 81}));
        // The only case that returns null; callers then write nothing.
        if (resp == null) return null;

        try {
            String err = ProxyUtils.validateResponse(resp, false, false);
            if (err == null) {
                entry = ProxyUtils.getOrCreateCacheEntry(resp, this.source, this.targetUrl, this.connection.spec.version);
                if (CacheProxy.logEnabled) {
                    Log.w(logTag, decrypt_string.decrypt(new int[]{60689, 118, 116, 101, 49, 121, 116, 112, 117, 116, 99, 49, 119, 99, 126, 124, 49, 127, 116, 101, 102, 126, 99, 122}));
                }
                return ProxyUtils.buildEntryDump(entry, writer.getOffset()).getBytes(ProxyUtils.charset);
            } else {
                // A rejected response becomes retryable, so readLoop moves the source back and
                // tries the next one.
                throw new RetryableException(err + decrypt_string.decrypt(new int[]{46809, 245, 249, 171, 184, 174, 146, 188, 160, 227, 249}) + this.mediaType + decrypt_string.decrypt(new int[]{28303, 163, 175, 250, 253, 227, 181, 175}) + src);
            }
        } finally {
            ProxyUtils.closeQuietly(resp.getBodyStream());
        }
    }

    /**
     * Sends the header if needed, and makes sure an entry exists. It then starts a download when
     * the file is incomplete and plays the file back from the writer offset, waiting whenever
     * reading catches up with the download.
     */
    private void streamToFile(CacheEntry entry, File cacheFile, ResponseWriter writer, SourceRotator.Source src)
            throws IOException, ClientWriteException, CacheFile.FileException, CancelException, ServerException {
        if (!writer.isWritten()) {
            byte[] dump = this.loadBytes(entry, writer, src);
            // The cancel check comes before the null check, so a cancelled task stops even when a
            // dump was built.
            this.checkCancelled();
            if (dump == null) return;
            writer.writeOnce(dump, 0, dump.length);
        }

        if (entry == null) {
            entry = this.source.query(this.targetUrl, this.connection.spec.version);
            if (entry == null) {
                if (CacheProxy.logEnabled) {
                    Log.e(decrypt_string.decrypt(new int[]{57934, 26, 15, 9, 17, 30, 28, 1, 22, 23, 17, 30, 60, 33, 54, 55, 26, 47, 61, 37}), decrypt_string.decrypt(new int[]{8005, 35, 36, 44, 41, 32, 33, 101, 49, 42, 101, 34, 32, 49, 101, 51, 44, 33, 32, 42, 101, 45, 32, 36, 33, 32, 55, 101, 44, 43, 35, 42, 101, 35, 55, 42, 40, 101, 33, 39}));
                }

                // The return value is discarded. The call is made only so that an entry gets
                // stored from the response headers.
                this.loadBytes(null, writer, src);
                entry = this.source.query(this.targetUrl, this.connection.spec.version);
                if (entry == null) {
                    throw new RetryableException(decrypt_string.decrypt(new int[]{2211, 197, 194, 202, 207, 198, 199, 131, 215, 204, 131, 196, 198, 215, 131, 203, 198, 194, 199, 198, 209, 143, 131, 209, 194, 212, 232, 198, 218, 153, 131}) + this.mediaType + decrypt_string.decrypt(new int[]{13320, 36, 40, 125, 122, 100, 50, 40}) + src);
                }
            }
        }

        PoolFutureTask task = null;
        // task stays null when an existing live download is reused, so only the call that created
        // a download waits for it below.
        if (cacheFile.length() < entry.length) {
            DownloadTask existing = this.activeTask;
            // A new download is started only when there is none, or when the previous one is ready
            // or done.
            if (existing == null || existing.isReady() || existing.isDone()) {
                DownloadTask created = this.activeTask = (new DownloadTask.Builder())
                        .setDispatcher(this.session)
                        .setStore(this.source)
                        .setUrl(src.url)
                        .setTag(this.mediaType)
                        .setFileName(this.targetUrl)
                        .setRequest(new SourceRotator(src.url))
                        .setInterceptors(this.headers)
                        .setHandler(this.connection)
                        .setListener(new DownloadTask.Listener() {
                            @Override
                            public void onFinished(DownloadTask t) {
                                SocketProxyTask.this.attemptCount.addAndGet(t.attemptCount.get());
                                SocketProxyTask.this.totalBytes.addAndGet(t.totalBytes.get());
                                synchronized (t.lock) {
                                    t.lock.notifyAll();
                                }
                                if (t.isDone()) SocketProxyTask.this.cacheManager.onNetworkChanged(SocketProxyTask.this.isLocal(), null);
                            }
                        })
                        .build();
                task = new PoolFutureTask(created, null, 10, 1);
                final PoolFutureTask startedTask = task;
                // The future task runs on the shared executor, so task.get below blocks until the
                // download finishes.
                TaskExecutor.execute((new NamedRunnable(decrypt_string.decrypt(new int[]{39227, 75, 73, 84, 88, 94, 72, 72, 120, 90, 88, 83, 94, 117, 94, 79, 108, 84, 73, 80, 120, 84, 85, 88, 78, 73, 73, 94, 85, 79})) {
                    @Override
                    public void run() {
                        startedTask.run();
                    }
                }));
                if (CacheProxy.logEnabled)
                    Log.e(decrypt_string.decrypt(new int[]{42963, 135, 146, 148, 140, 131, 129, 156, 139, 138, 140, 131, 161, 188, 171, 170, 135, 178, 160, 184}), decrypt_string.decrypt(new int[]{7105, 167, 168, 179, 164, 225, 165, 174, 182, 175, 173, 174, 160, 165, 225, 168, 175, 225, 177, 179, 174, 162, 164, 178, 178, 225, 162, 160, 162, 169, 164, 225, 181, 160, 178, 170}));
            }
        }

        byte[] buf = new byte[8192];
        CacheFile cFile = null;

        try {
            cFile = new CacheFile(cacheFile, decrypt_string.decrypt(new int[]{45480, 218}));
            cFile.seek(writer.getOffset());

            // The range end caps the end offset. With an entry length of 10000, a range end of
            // 4000 gives 4000, and a range end of 0 gives 10000.
            int endOffset = this.connection.spec.rangeEnd > 0 ? Math.min(entry.length, this.connection.spec.rangeEnd) : entry.length;
            while (writer.getOffset() < endOffset) {
                this.checkCancelled();
                int len = cFile.read(buf);
                // No bytes are in the file past the current position yet.
                if (len <= 0) {
                    DownloadTask dl = this.activeTask;
                    // Errors from the background download are raised here. A ServerException then
                    // ends readLoop, and a FileException turns off file caching.
                    if (dl != null) {
                        ServerException se = dl.getServerError();
                        if (se != null) throw se;

                        CacheFile.FileException fe = dl.getError();
                        if (fe != null) throw fe;
                    }

                    // No live download and no more data means the bytes will never arrive. Past
                    // this check, dl is never null, so the wait below always has a lock.
                    if (dl == null || dl.isReady() || dl.isDone()) {
                        if (CacheProxy.logEnabled)
                            Log.e(decrypt_string.decrypt(new int[]{21903, 219, 206, 200, 208, 223, 221, 192, 215, 214, 208, 223, 253, 224, 247, 246, 219, 238, 252, 228}), decrypt_string.decrypt(new int[]{46944, 4, 15, 23, 14, 12, 15, 1, 4, 64, 20, 1, 19, 11, 64, 8, 1, 19, 64, 6, 9, 14, 9, 19, 8, 5, 4, 65, 65, 65}));
                        throw new RetryableException(decrypt_string.decrypt(new int[]{59146, 99, 102, 102, 111, 109, 107, 102, 42, 121, 126, 107, 126, 111, 42, 110, 101, 125, 100, 102, 101, 107, 110, 42, 126, 107, 121, 97, 42, 98, 107, 121, 42, 108, 99, 100, 99, 121, 98, 111, 110, 38, 42, 120, 107, 125, 65, 111, 115, 48, 42}) + this.mediaType + decrypt_string.decrypt(new int[]{59575, 155, 151, 194, 197, 219, 141, 151}) + src);
                    }

                    this.checkCancelled();
                    // Wait for the background download to append more data.
                    synchronized (dl.lock) {
                        try {
                            // Waits at most one second, or until the download listener calls
                            // notifyAll.
                            dl.lock.wait(1000L);
                        } catch (InterruptedException ie) {
                            // The interruption is swallowed and the loop simply reads again.
                            ie.printStackTrace();
                        }
                    }
                } else {
                    // Advancing the offset here is what brings the loop to endOffset.
                    writer.writeAndCount(buf, 0, len);
                }

                this.checkCancelled();
            }

            if (CacheProxy.logEnabled)
                Log.i(decrypt_string.decrypt(new int[]{10169, 237, 248, 254, 230, 233, 235, 246, 225, 224, 230, 233, 203, 214, 193, 192, 237, 216, 202, 210}), decrypt_string.decrypt(new int[]{51693, 159, 136, 140, 137, 205, 142, 140, 142, 133, 136, 205, 139, 132, 129, 136, 205, 142, 130, 128, 157, 129, 136, 153, 136, 215, 205}) + writer.getOffset() + decrypt_string.decrypt(new int[]{9281, 109, 97}) + endOffset);

            this.markDone();
        } catch (Throwable error) {
            if (cFile != null) cFile.close();
            if (task != null) try { task.get(); } catch (Throwable e) { e.printStackTrace(); }
            throw error;
        }

        if (cFile != null) cFile.close();
        if (task != null) try { task.get(); } catch (Throwable e) { e.printStackTrace(); }
    }

    /**
     * Streams straight from the source while mirroring the bytes into the cache file when that is
     * possible. A null response returns normally, which readLoop counts as served.
     */
    private void streamFromSource(ResponseWriter writer, SourceRotator.Source source)
            throws ClientWriteException, IOException, CancelException, ServerException {
        String logTag = decrypt_string.decrypt(new int[]{12902, 50, 39, 33, 57, 54, 52, 41, 62, 63, 57, 54, 20, 9, 30, 31, 50, 7, 21, 13});
        // Stops any background download first, so only one writer fills the cache file.
        this.releaseTask();
        long start = SystemClock.elapsedRealtime();
        int written = 0;
        int reqStart = writer.getOffset();
        HttpResponse resp = this.executeRequest(source, reqStart, this.connection.spec.rangeEnd, "GET");
        if (resp == null) return;

        CacheFile cFile = null;
        try {
            String err = ProxyUtils.validateResponse(resp, false, true);
            CacheEntry entry = null;
            int total = 0;
            if (err == null) {
                entry = this.source.query(this.targetUrl, this.getSourceType());
                total = ProxyUtils.parseTotalLength(resp);
            } else {
                throw new RetryableException(err + decrypt_string.decrypt(new int[]{15571, 255, 243, 161, 178, 164, 152, 182, 170, 233, 243}) + this.mediaType + decrypt_string.decrypt(new int[]{43893, 89, 85, 0, 7, 25, 79, 85}) + source);
            }

            // A stored length that differs from the server's total is raised as a ServerException,
            // so no other source is tried for this request.
            if (entry != null && entry.length != total) {
                if (CacheProxy.logEnabled)
                    Log.e(logTag, decrypt_string.decrypt(new int[]{34722, 225, 205, 204, 214, 199, 204, 214, 143, 238, 199, 204, 197, 214, 202, 130, 204, 205, 214, 130, 207, 195, 214, 193, 202, 142, 130, 205, 206, 198, 152, 130}) + entry.length + decrypt_string.decrypt(new int[]{42552, 20, 24}) + total + decrypt_string.decrypt(new int[]{59420, 48, 60, 119, 121, 101, 38, 60}) + this.targetUrl);
                throw new ServerException(decrypt_string.decrypt(new int[]{5268, 215, 251, 250, 224, 241, 250, 224, 185, 216, 241, 250, 243, 224, 252, 180, 250, 251, 224, 180, 249, 245, 224, 247, 252, 184, 180, 251, 248, 240, 180, 248, 241, 250, 243, 224, 252, 174, 180}) + entry.length + decrypt_string.decrypt(new int[]{61411, 207, 195, 141, 134, 148, 195, 143, 134, 141, 132, 151, 139, 217, 195}) + total + decrypt_string.decrypt(new int[]{15571, 255, 243, 161, 178, 164, 152, 182, 170, 233, 243}) + this.mediaType + decrypt_string.decrypt(new int[]{61649, 253, 241, 178, 164, 163, 163, 180, 191, 165, 132, 163, 189, 235, 241}) + source + decrypt_string.decrypt(new int[]{46786, 238, 226, 178, 176, 167, 180, 171, 173, 183, 177, 139, 172, 164, 173, 248, 226}) + entry.extra);
            }

            if (!writer.isWritten()) {
                String dump = ProxyUtils.buildResponseDump(resp, reqStart);
                this.checkCancelled();
                byte[] db = dump.getBytes(ProxyUtils.charset);
                writer.writeOnce(db, 0, db.length);
            }

            this.checkCancelled();
            File cacheFile = this.session.getFile(this.targetUrl);
            // Writes only when the file reaches the current offset, so no gap is left. A 2048-byte
            // file with the writer at 2048 is appended to; with the writer at 3000 nothing is
            // cached.
            if (this.fileCacheEnabled && cacheFile != null && cacheFile.length() >= writer.getOffset()) {
                ProxyUtils.getOrCreateCacheEntry(resp, this.source, this.targetUrl, this.connection.spec.version);

                try {
                    cFile = new CacheFile(cacheFile, decrypt_string.decrypt(new int[]{38148, 118, 115, 96}));
                    cFile.seek(writer.getOffset());
                } catch (CacheFile.FileException fex) {
                    fex.printStackTrace();
                    cFile = null;
                }

                if (CacheProxy.logEnabled)
                    Log.i(logTag, decrypt_string.decrypt(new int[]{49690, 121, 123, 116, 58, 109, 104, 115, 110, 127, 58, 110, 117, 58, 121, 123, 121, 114, 127, 58, 124, 115, 118, 127, 58, 115, 116, 58, 116, 127, 110, 109, 117, 104, 113, 58, 110, 123, 105, 113, 54, 58, 121, 123, 121, 114, 127, 58, 124, 115, 118, 127, 58, 105, 115, 96, 127, 32, 58}) + cacheFile.length() + decrypt_string.decrypt(new int[]{16003, 175, 163, 229, 241, 236, 238, 185, 163}) + writer.getOffset());
            } else {
                if (CacheProxy.logEnabled)
                    Log.w(logTag, decrypt_string.decrypt(new int[]{55946, 233, 235, 228, 173, 254, 170, 253, 248, 227, 254, 239, 170, 254, 229, 170, 233, 235, 233, 226, 239, 170, 236, 227, 230, 239, 170, 227, 228, 170, 228, 239, 254, 253, 229, 248, 225, 170, 254, 235, 249, 225, 166, 170, 233, 235, 233, 226, 239, 170, 236, 227, 230, 239, 170, 249, 227, 240, 239, 176, 170}) + cacheFile.length() + decrypt_string.decrypt(new int[]{16003, 175, 163, 229, 241, 236, 238, 185, 163}) + writer.getOffset());
            }

            // Read the entry again, it may have been stored just above.
            CacheEntry current = this.source.query(this.targetUrl, this.getSourceType());
            // Progress total; it is 0 when no entry is stored.
            int max = current == null ? 0 : current.length;
            byte[] buf = new byte[8192];
            InputStream body = resp.getBodyStream();

            while (true) {
                int len = body.read(buf);
                // End of the body stream is the only way this loop ends normally.
                if (len < 0) {
                    if (CacheProxy.logEnabled)
                        Log.i(logTag, decrypt_string.decrypt(new int[]{3412, 38, 49, 53, 48, 116, 50, 38, 59, 57, 116, 58, 49, 32, 116, 55, 59, 57, 36, 56, 49, 32, 49, 117}));

                    this.markDone();
                    break;
                }

                this.checkCancelled();
                if (len > 0) {
                    writer.writeAndCount(buf, 0, len);
                    written += len;
                    if (cFile != null) {
                        try {
                            cFile.write(buf, 0, len);
                        } catch (Throwable writeError) {
                            cFile.close();
                            if (CacheProxy.logEnabled) {
                                Log.e(logTag, decrypt_string.decrypt(new int[]{14933, 52, 37, 37, 48, 59, 49, 117, 33, 58, 117, 54, 52, 54, 61, 48, 117, 51, 60, 57, 48, 117, 48, 39, 39, 58, 39, 117, 60, 59, 117, 59, 48, 33, 34, 58, 39, 62, 117, 33, 52, 38, 62, 116, 116, 116, 117}) + Log.getStackTraceString(writeError));
                            }
                            cFile = null;
                        }
                    }

                    this.reportProgress(max, writer.getOffset());
                }

                this.checkCancelled();
            }
        } finally {
            // Always runs. It adds the body bytes written to attemptCount and the elapsed
            // milliseconds to totalBytes.
            ProxyUtils.closeQuietly(resp.getBodyStream());
            if (cFile != null) cFile.close();
            this.attemptCount.addAndGet(written);
            this.totalBytes.addAndGet(SystemClock.elapsedRealtime() - start);
        }
    }

    private void recordProgress(boolean downloaded, int remoteBytes, int remoteTotal, int localTotal, int localOffset) {
    }

    @Override
    public void markReady() {
        super.markReady();
        this.releaseTask();
    }

    private void releaseTask() {
        // The field is cleared before markReady is called, so the streaming loop sees no live task
        // from then on.
        DownloadTask task = this.activeTask;
        this.activeTask = null;
        if (task != null) task.markReady();
    }

    /**
     * build requires both a handler and a socket; the listener may stay null.
     */
    public static final class Builder {
        Socket socket;
        BaseCache config;
        CacheDatabase handler;
        TaskListener listener;

        Builder() {
        }

        Builder setHandler(CacheDatabase handler) {
            // Null is rejected here, at the point of the call, rather than later in build.
            if (handler == null)
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{32263, 99, 101, 39, 58, 58, 39, 105, 114, 107, 107}));
            else {
                this.handler = handler;
                return this;
            }
        }

        Builder setSocket(Socket socket) {
            if (socket == null)
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{24467, 224, 252, 240, 248, 246, 231, 179, 174, 174, 179, 253, 230, 255, 255}));
            else {
                this.socket = socket;
                return this;
            }
        }

        Builder setListener(TaskListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Throws an IllegalArgumentException with no message when the handler or socket is
         * missing.
         */
        SocketProxyTask build() {
            if (this.handler != null && this.socket != null) {
                return new SocketProxyTask(this);
            } else {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * onStart runs only after the request parses. onFinish runs after the socket is closed.
     */
    public interface TaskListener {
        void onStart(SocketProxyTask task);
        void onFinish(SocketProxyTask task);
    }

    /**
     * Wraps the socket output. It tracks the absolute resource offset and whether the header dump
     * has been sent.
     */
    public static class ResponseWriter {
        private final OutputStream output;
        private int offset;
        private boolean written;

        ResponseWriter(OutputStream out, int startOffset) {
            this.output = out;
            this.offset = startOffset;
        }

        boolean isWritten() {
            return this.written;
        }

        /**
         * Sends at most one header, and later calls are dropped. The offset is not advanced, so
         * header bytes never count as resource bytes. A failed write leaves written false.
         */
        void writeOnce(byte[] data, int off, int len) throws ClientWriteException {
            if (!this.written) {
                try {
                    this.output.write(data, off, len);
                    this.written = true;
                } catch (IOException ioe) {
                    throw new ClientWriteException(ioe);
                }
            }
        }

        /**
         * Wraps IO errors as ClientWriteException, so readLoop can tell client failures apart from
         * source failures.
         */
        void writeAndCount(byte[] data, int off, int len) throws ClientWriteException {
            try {
                this.output.write(data, off, len);
                this.offset += len;
            } catch (IOException ioe) {
                throw new ClientWriteException(ioe);
            }
        }

        int getOffset() {
            return this.offset;
        }
    }
}
