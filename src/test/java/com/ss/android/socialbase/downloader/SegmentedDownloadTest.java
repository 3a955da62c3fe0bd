/*
 * Calls ChunkDownloader.download on a worker thread against RangeFileServer with two segments, the
 * first of which is already complete. The stub callback records progress, space checks, first
 * connections and errors into calls, and answers every retry query with RETURN or false. After the
 * worker ends, or is cancelled after 15 seconds, the test checks the server's request log, the
 * recorded callbacks, the thrown exception and the temp file length.
 */
package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.RetryCheckStatus;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.HttpResponse;
import com.ss.android.socialbase.downloader.pool.ChunkDownloader;
import com.ss.android.socialbase.downloader.pool.DownloadConfig;
import com.ss.android.socialbase.downloader.pool.Segment;
import com.ss.android.socialbase.downloader.task.DownloadChunkRunnable;
import com.ss.android.socialbase.downloader.task.DownloadTaskCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * J3: the segmented downloader is chosen through a hidden settings key, so it is run from its own
 * entry (ChunkDownloader.download) with the caller's segments and a recording task callback.
 */
@RunWith(RobolectricTestRunner.class)
public class SegmentedDownloadTest {
    /**
     * Written by the download thread and read by the test thread.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Only onProgress, checkSpaceOverflow, handleFirstConnection and onError record anything;
     * every other method returns a fixed answer or does nothing.
     */
    private final DownloadTaskCallback callback = new DownloadTaskCallback() {
        @Override
        public RetryCheckStatus onSingleChunkRetry(DownloadChunk chunk, BaseException e, long forwardProgress) {
            return RetryCheckStatus.RETURN;
        }

        @Override
        public RetryCheckStatus onRetry(BaseException e, long forwardProgress) {
            return RetryCheckStatus.RETURN;
        }

        @Override
        public boolean onProgress(long increaseBytes) {
            calls.add("progress " + increaseBytes);
            return false;
        }

        @Override
        public void checkSpaceOverflow(long requiredBytes) {
            calls.add("space " + requiredBytes);
        }

        @Override
        public void handleFirstConnection(String url, HttpResponse response, long offset) {
            calls.add("first " + offset);
        }

        @Override
        public void onChunkRunnableFinished(DownloadChunkRunnable chunkRunnable) {
        }

        @Override
        public boolean canRetry(BaseException e) {
            return false;
        }

        @Override
        public void onError(BaseException e) {
            calls.add("error " + e.getErrorCode());
        }

        @Override
        public void onChunkDowngradeRetry(BaseException e) {
        }

        @Override
        public void onAllChunkRetryWithReset(BaseException e, boolean waitRetryComplete) {
        }

        @Override
        public DownloadChunk getNextReuseChunk(int reuseChunkIndex) {
            return null;
        }

        @Override
        public void setHttpResponseStatus(HttpResponse httpResponse) {
        }
    };

    @Test
    public void storedSegmentsAreRequestedByRangeAndTheDownloadStopsAtTheHiddenFileMode() throws Exception {
        // Statics are reset and the engine is initialised for this Application before the download
        // info is built.
        EngineReset.reset();
        Application app = RuntimeEnvironment.getApplication();
        Downloader.with(app);
        // 3000 zero bytes are split as 0-999 already done and 1000-2999 still to fetch.
        byte[] body = new byte[3000];
        try (RangeFileServer server = new RangeFileServer(body)) {
            File dir = new File(app.getFilesDir(), "seg");
            final DownloadInfo info = new DownloadInfo.Builder(server.url("/s.bin")).name("s.bin")
                    .savePath(dir.getAbsolutePath()).build();
            // Total 3000 with 1000 current matches the first segment ending at offset 1000, one
            // past its last byte 999. Only the range bytes=1000-2999 is left to request.
            info.setTotalBytes(body.length);
            info.setCurBytes(1000);
            Segment done = new Segment(0, 999);
            done.setCurrentOffset(1000);
            final List<Segment> segments = Arrays.asList(done, new Segment(1000, 2999));
            // The config is built from an empty JSON object.
            final ChunkDownloader downloader = new ChunkDownloader(info, DownloadConfig.from(new JSONObject()), callback);
            // A one-element array lets the anonymous Runnable hand its exception back to the test
            // thread.
            final Throwable[] thrown = new Throwable[1];
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        downloader.download(segments);
                    } catch (Throwable t) {
                        thrown[0] = t;
                    }
                }
            });
            worker.start();
            // The worker gets at most 15 seconds; a download still running then is cancelled.
            worker.join(15000);
            if (worker.isAlive()) {
                downloader.cancel();
            }

            // The request list is the assertion message, so a failure shows every request the
            // server saw.
            assertTrue(server.requests.toString(), server.requests.contains("GET /s.bin bytes=1000-2999"));
            // The first connection reports offset 1000, the start of the unfinished segment.
            assertTrue(calls.toString(), calls.contains("first 1000"));
            // download ended by throwing a BaseException, not by returning.
            assertTrue(String.valueOf(thrown[0]), thrown[0] instanceof BaseException);
            // File.length() is 0 for an absent file as well as for an empty one, so either passes.
            assertEquals(0, new File(dir, info.getTempName()).length());
        }
    }
}
