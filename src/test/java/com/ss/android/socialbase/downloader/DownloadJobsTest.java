/*
 * Runs whole downloads through the engine's public entry points under Robolectric, against
 * RangeFileServer instances on loopback, and checks three things: the listener callbacks, the
 * requests each server logged and the stored status. Each test resets the engine first. It builds
 * a task with task(), queues it with download(), then starts DownloadService and polls with
 * waitFor(). That loop idles the main looper, where the main-thread listener's callbacks are
 * delivered, and sleeps between rounds so the download threads can progress. The listener appends
 * short event names to the shared events list, which assertRun compares in order. Some tests use
 * reflection to isolate one step: the single-chunk length, the pool's prepare step or the traffic
 * tick.
 */
package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ss.android.socialbase.downloader.constants.Constants;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.impls.RetryScheduler;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadStatusHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.network.DownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.TrafficMonitor;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.task.DelayedMessageHandler;
import com.ss.android.socialbase.downloader.task.DownloadRunnable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads through the engine's own entries (Downloader.with ... download, the DownloadService
 * started as the system would) against files served on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    private Application app;
    private File dir;
    /**
     * Filled by the listener and read, filtered and cleared by the test; the copy-on-write list
     * lets waitFor iterate while a callback appends.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before the application or any engine singleton is touched, so every test starts
        // from the state EngineReset sets up.
        EngineReset.reset();
        app = RuntimeEnvironment.getApplication();
        // The folder is not created here; the test that writes a temp file before downloading
        // calls mkdirs itself.
        dir = new File(app.getFilesDir(), "dl");
    }

    private static byte[] body(int size) {
        // Each byte is its index times 7 cut to 8 bits, so index 40 holds 280 - 256 = 24; the
        // content is fixed for a given size.
        byte[] body = new byte[size];
        for (int i = 0; i < size; i++) {
            body[i] = (byte) (i * 7);
        }
        return body;
    }

    /**
     * Each callback becomes one short word in events; a failure also carries the error code, e.g.
     * "failed 1045", which is what assertRun compares and waitFor's prefixes match.
     */
    private final AbsDownloadListener listener = new AbsDownloadListener() {
        @Override
        public void onPrepare(DownloadInfo info) {
            events.add("prepare");
        }

        @Override
        public void onStart(DownloadInfo info) {
            events.add("start");
        }

        @Override
        public void onSuccessed(DownloadInfo info) {
            events.add("success");
        }

        @Override
        public void onFailed(DownloadInfo info, BaseException e) {
            events.add("failed " + e.getErrorCode());
        }

        @Override
        public void onPause(DownloadInfo info) {
            events.add("pause");
        }

        @Override
        public void onCanceled(DownloadInfo info) {
            events.add("canceled");
        }
    };

    private DownloadTask task(String url, String name) {
        // The caller adds its own options and calls download(), which returns the id used for
        // status lookups.
        return Downloader.with(app).url(url).name(name).savePath(dir.getAbsolutePath()).mainThreadListener(listener);
    }

    /**
     * The task was prepared, started, then ended with the given event. The prepare callback comes
     * from the pool and races the download thread, so it is waited for and may come at any place;
     * a download that ended before the pool ran it gets none.
     */
    private void assertRun(String last) throws InterruptedException {
        waitFor("prepare");
        // remove takes out only the first "prepare", so the remaining list must be exactly start
        // followed by the given final event; a second failure or an extra pause would break the
        // equality.
        events.remove("prepare");
        assertEquals(Arrays.asList("start", last), events);
    }

    /** Starts the download service as the system would, then runs until a final callback or 10 s. */
    private void runService() throws InterruptedException {
        // download() only queues the task; the tests rely on this service start for the request to
        // reach the server.
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 0);
        waitFor("failed", "success");
    }

    /** Runs the main looper until an event starting with one of the prefixes arrives (10 s at most). */
    private void waitFor(String... prefixes) throws InterruptedException {
        // 100 rounds with a 100 ms sleep give the 10 s bound; on timeout it returns quietly and
        // the assertion that follows reports what arrived.
        for (int i = 0; i < 100; i++) {
            // idle() runs every message already posted to the main looper, which is where the
            // main-thread listener is called.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (String e : events) {
                for (String p : prefixes) {
                    if (e.startsWith(p)) {
                        return;
                    }
                }
            }
            Thread.sleep(100);
        }
    }

    @Test
    public void downloadRequestsTheFileAndStopsAtTheHiddenFileMode() throws Exception {
        try (RangeFileServer server = new RangeFileServer(body(4096))) {
            int id = task(server.url("/app.apk"), "app.apk").download();
            runService();

            // A failure with code 1045 comes after the single request below, so the file itself
            // was fetched.
            assertRun("failed 1045");
            // One request for the whole file, with an open range starting at byte 0.
            assertEquals(Arrays.asList("GET /app.apk bytes=0-"), server.requests);
            DownloadInfo info = Downloader.getInstance(app).getDownloadInfo(id);
            // -1 is the status these tests see on every failed download; the pause test sees -2
            // instead.
            assertEquals(-1, info.getStatus());
            assertEquals(1045, info.getFailedException().getErrorCode());
        }
    }

    @Test
    public void backupUrlIsUsedWhenTheMainHostFails() throws Exception {
        try (RangeFileServer main = new RangeFileServer(body(10)).failFirst(100);
             RangeFileServer backup = new RangeFileServer(body(10))) {
            // With both retry counts at 0, a failure of the main host leaves the backup URL as the
            // only way to go on.
            task(main.url("/a.bin"), "a.bin").backUpUrls(Arrays.asList(backup.url("/b.bin")))
                    .retryCount(0).backUpUrlRetryCount(0).download();
            runService();

            // Only a lower bound is checked for the main host; the backup must get exactly one
            // request from byte 0.
            assertTrue(main.requests.toString(), main.requests.size() >= 1);
            assertEquals(Arrays.asList("GET /b.bin bytes=0-"), backup.requests);
        }
    }

    @Test
    public void storedProgressResumesAtTheBytesOnDisk() throws Exception {
        try (RangeFileServer server = new RangeFileServer(body(2000))) {
            String url = server.url("/r.bin");
            // The Downloader is created before DownloaderHub is used, as in the other tests that
            // build records by hand.
            Downloader.getInstance(app);
            DownloadInfo stored = new DownloadInfo.Builder(url).name("r.bin").savePath(dir.getAbsolutePath()).build();
            // The record claims 700 bytes, but only 500 are written to the temp file below; the
            // expected request starts at 500, so the resume offset follows the file, not the
            // stored count.
            stored.setCurBytes(700);
            stored.setTotalBytes(2000);
            // -2 is the status the pause test reads after a pause.
            stored.setStatus(-2);
            stored.setSupportPartial(true);
            DownloaderHub.getNotificationProvider().updateDownloadInfo(stored);
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "r.bin" + DownloadInfo.TEMP_SUFFIX))) {
                out.write(new byte[500]);
            }

            task(url, "r.bin").download();
            runService();

            assertEquals(Arrays.asList("GET /r.bin bytes=500-"), server.requests);
        }
    }

    /** A single-chunk download resumed with 500 of 2000 bytes on disk has 1500 bytes still to come. */
    @Test
    public void aResumedSingleChunkIsAsLongAsTheBytesStillToCome() throws Exception {
        Downloader.getInstance(app);
        DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1:9/s.bin").name("s.bin")
                .savePath(dir.getAbsolutePath()).build();
        info.setTotalBytes(2000);
        DownloadRunnable runnable = new DownloadRunnable(new DownloadTask(info), null);
        runnable.pause();
        // The first chunk starts at byte 500 of 2000, so 2000 - 500 = 1500 bytes remain for it.
        DownloadChunk chunk = DownloadRunnable.createFirstChunk(info, 500);
        // startSingleChunk is private; the runnable is paused and the connection is null, and only
        // the chunk length it sets is checked.
        Method start = DownloadRunnable.class.getDeclaredMethod("startSingleChunk", DownloadChunk.class,
                String.class, DownloadHttpConnection.class);
        start.setAccessible(true);
        start.invoke(runnable, chunk, info.getUrl(), null);

        assertEquals(1500, chunk.getTotalLength());
    }

    @Test
    public void pauseStopsARunningDownloadAndResumeRequestsAgain() throws Exception {
        // The server delays its reply by 1500 ms, so the download is still running when the pause
        // comes.
        try (RangeFileServer server = new RangeFileServer(body(100)).delay(1500)) {
            int id = task(server.url("/p.bin"), "p.bin").download();
            Robolectric.buildService(DownloadService.class).create().startCommand(0, 0);
            // Waits up to 50 × 50 ms = 2.5 s for the first request to reach the server before
            // pausing.
            for (int i = 0; i < 50 && server.requests.isEmpty(); i++) {
                Thread.sleep(50);
            }
            Downloader.getInstance(app).pause(id);
            waitFor("pause", "failed");
            assertRun("pause");
            assertEquals(-2, Downloader.getInstance(app).getStatus(id));

            // Cleared so the final events after resume are not mixed with the paused run.
            events.clear();
            Downloader.getInstance(app).resume(id);
            waitFor("failed", "success");
            // One request from the first run and one after resume.
            assertEquals(2, server.requests.size());
        }
    }

    /**
     * Restarting the failed downloads of a MIME type starts each of them again, not every other one
     * (the ids are set, since the hidden id format gives every download the same one).
     */
    @Test
    public void restartOfFailedDownloadsOfATypeStartsEachOfThem() throws Exception {
        try (RangeFileServer server = new RangeFileServer(body(100))) {
            Downloader.with(app);
            Downloader downloader = Downloader.getInstance(app);
            for (int id = 1; id <= 2; id++) {
                DownloadInfo info = new DownloadInfo.Builder(server.url("/f" + id + ".apk")).name("f" + id + ".apk")
                        .savePath(dir.getAbsolutePath()).mimeType(Constants.MIME_TYPE).build();
                // The ids 1 and 2 are what the status loop and the restart below look up.
                info.setId(id);
                new DownloadTask(info).download();
            }
            Robolectric.buildService(DownloadService.class).create().startCommand(0, 0);
            // Waits up to 10 s until both downloads report -1, the failed status, so the restart
            // has failed tasks of that type to find.
            for (int i = 0; i < 100 && (downloader.getStatus(1) != -1 || downloader.getStatus(2) != -1); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }

            downloader.restartAllFailedDownloadTasks(Arrays.asList(Constants.MIME_TYPE));
            // Each of the two failed downloads already made one request, so four requests mean
            // both were started again.
            for (int i = 0; i < 50 && server.requests.size() < 4; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertEquals(server.requests.toString(), 4, server.requests.size());
        }
    }

    /** The network permission that a Wi-Fi-only download checks first is a hidden string: it fails with 1019. */
    @Test
    public void wifiOnlyDownloadStopsAtTheHiddenPermissionName() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is a connected mobile one, so a Wi-Fi-only download has no Wi-Fi to
        // use.
        Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        try (RangeFileServer server = new RangeFileServer(body(100))) {
            task(server.url("/w.bin"), "w.bin").onlyWifi(true).download();
            runService();

            assertRun("failed 1019");
            // The failure comes before any request leaves.
            assertTrue(server.requests.isEmpty());
        }
    }

    /**
     * A network failure is scheduled for a retry (a delayed message of the retry scheduler); the
     * retry itself looks the connectivity service up under a hidden name, finds no network and
     * does not restart.
     */
    @Test
    public void networkFailureIsScheduledForRetryAndTheRetryStopsAtTheHiddenServiceName() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket closes at the end of the block, so
        // the download finds nothing listening and fails with 1049.
        try (java.net.ServerSocket probe = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        }
        int id = task("http://127.0.0.1:" + port + "/retry.apk", "retry.apk").mimeType(Constants.MIME_TYPE).download();
        runService();
        assertRun("failed 1049");

        // A server is opened on that same port, so a retry that did connect would show up in its
        // request log.
        try (RangeFileServer server = new RangeFileServer(body(100), port)) {
            DownloadInfo info = Downloader.getInstance(app).getDownloadInfo(id);
            assertTrue(DownloadUtils.isNetworkException(info.getFailedException()));
            RetryScheduler.getInstance().handleDownloadInfo(info);
            // A positive next scheduled time shows that handleDownloadInfo posted a delayed
            // message to the main looper.
            assertTrue(Shadows.shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);

            // Advancing the looper 61 s runs the delayed retry; the 500 ms sleep gives any
            // download thread it started time to reach the server.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
            Thread.sleep(500);
            assertTrue(server.requests.isEmpty());
            assertEquals(-1, Downloader.getInstance(app).getStatus(id));
        }
    }

    /** The pool's prepare step that comes after the run already failed leaves the download failed. */
    @Test
    public void aPrepareStepAfterTheRunFailedLeavesItFailed() throws Exception {
        Downloader.getInstance(app);
        final List<Runnable> pooled = new CopyOnWriteArrayList<>();
        // The static default pool is swapped by reflection for an executor whose execute only
        // records the command, so the prepare step runs only when the test chooses.
        Field pool = DownloaderHub.class.getDeclaredField("defaultThreadPool");
        pool.setAccessible(true);
        Object real = pool.get(null);
        pool.set(null, new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
            @Override
            public void execute(Runnable command) {
                pooled.add(command);
            }
        });
        try {
            DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1:9/p.apk").name("p.apk")
                    .savePath(dir.getAbsolutePath()).build();
            new DownloadStatusHandler(new DownloadTask(info), null).setWaiting();
            // The run is marked failed before the held prepare step runs, giving the order the
            // method name describes.
            info.setStatus(-1);
            for (Runnable step : pooled) {
                step.run();
            }
            // setWaiting handed exactly one step to the pool.
            assertEquals(1, pooled.size());
            assertEquals(-1, info.getStatus());
        } finally {
            // The real pool goes back in finally so later tests still get their prepare steps run.
            pool.set(null, real);
        }
    }

    /** A stop that comes while a traffic tick runs ends the ticking; the tick does not post the next one. */
    @Test
    public void aStopDuringATrafficTickEndsTheTicking() throws Exception {
        Looper looper = DelayedMessageHandler.getLooper();
        // The looper is paused so a posted tick cannot run on its own while the test arranges the
        // order by hand.
        Shadows.shadowOf(looper).pause();
        try {
            TrafficMonitor monitor = TrafficMonitor.getInstance();
            Field field = TrafficMonitor.class.getDeclaredField("tickHandler");
            field.setAccessible(true);
            Handler ticks = (Handler) field.get(monitor);
            monitor.start();
            // The looper takes the tick off the queue and runs it; stop comes meanwhile.
            ticks.removeMessages(1);
            monitor.stop();
            // The message with what 1 is the one the test removes and checks for, and it is
            // handled directly, as the looper would after stop.
            ticks.handleMessage(Message.obtain(ticks, 1));
            // No tick message is queued again after stop.
            assertFalse(ticks.hasMessages(1));
        } finally {
            Shadows.shadowOf(looper).unPause();
        }
    }

    @Test
    public void recordsAreListedFromTheDatabaseAfterARestartAndCancelRemovesThem() throws Exception {
        try (RangeFileServer server = new RangeFileServer(body(100))) {
            String url = server.url("/l.bin");
            int id = task(url, "l.bin").download();
            runService();

            // A second reset drops in-memory state, so the list below has to come from the
            // database.
            EngineReset.reset();
            Downloader downloader = Downloader.getInstance(app);
            Downloader.with(app);
            List<DownloadInfo> listed = downloader.getDownloadInfoList(url);
            assertEquals(1, listed.size());
            // The listed record keeps the id and name it was downloaded with.
            assertEquals(id, listed.get(0).getId());
            assertEquals("l.bin", listed.get(0).getName());

            downloader.cancel(id);
            // Cancel removes the record asynchronously; this polls up to 5 s, idling the main
            // looper each round.
            for (int i = 0; i < 50 && downloader.getDownloadInfo(id) != null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertNull(downloader.getDownloadInfo(id));
        }
    }
}
