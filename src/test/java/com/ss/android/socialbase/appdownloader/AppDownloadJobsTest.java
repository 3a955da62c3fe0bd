package com.ss.android.socialbase.appdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/** J10 start an APK download, J9 notification taps, J12 broadcasts, J13 Wi-Fi reservation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDownloadJobsTest {

    private Application context;
    private File dir;
    private byte[] body;
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        DownloaderHub.setAppContext(context);
        AppDownloadManager.getInstance().init(context, null, null, null, null);
        dir = new File(context.getCacheDir(), "apks");
        body = new byte[200 * 1024];
        new Random(7).nextBytes(body);
        server = new LoopbackServer(body);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private DownloadRequestBuilder request(String name) {
        return new DownloadRequestBuilder(context, server.url() + "?n=" + name)
                .setTitle("Tiny").setFileName(name).setSavePath(dir.getPath())
                .setMimeType("application/octet-stream");
    }

    private DownloadInfo awaitStatus(int id, int status) throws InterruptedException {
        long end = System.nanoTime() + 20_000_000_000L;
        DownloadInfo info = null;
        while (System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            info = Downloader.getInstance(context).getDownloadInfo(id);
            if (info != null && info.getStatus() == status) {
                return info;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("status " + (info == null ? "none" : info.getStatus()) + ", wanted " + status);
    }

    /** J10: a request becomes an engine download; the APK lands whole under the request's name. */
    @Test
    public void startDownloadFetchesTheFileIntoTheSaveDirectory() throws Exception {
        int id = AppDownloadManager.getInstance().startDownload(request("tiny.apk"));
        assertNotEquals(0, id);
        DownloadInfo info = awaitStatus(id, -3);
        assertEquals("Tiny", info.getTitle());
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "tiny.apk").toPath()));
    }

    /** A request without context or URL is refused with id 0. */
    @Test
    public void startDownloadRefusesARequestWithoutUrl() {
        assertEquals(0, AppDownloadManager.getInstance().startDownload(null));
        assertEquals(0, AppDownloadManager.getInstance().startDownload(new DownloadRequestBuilder(context, "")));
    }

    /** J9: tapping a running download pauses it; tapping the paused one resumes it to the end. */
    @Test
    public void notificationTapPausesAndResumes() throws Exception {
        server.chunkDelayMs = 30;
        int id = AppDownloadManager.getInstance().startDownload(request("tap.apk"));
        DownloadInfo info = awaitStatus(id, 4);
        DownloadHandlerService.handleDownloadStatus(context, info, null, null);
        info = awaitStatus(id, -2);
        server.chunkDelayMs = 0;
        DownloadHandlerService.handleDownloadStatus(context, info, null, null);
        awaitStatus(id, -3);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "tap.apk").toPath()));
    }

    /**
     * J12: init registers the APK receiver; its package-added branch is chosen by hidden action
     * names, so a real broadcast stops there. The match it rests on is the recorded package name.
     */
    @Test
    public void packageReceiverIsRegisteredAndMatchesByRecordedName() {
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(context).getRegisteredReceivers()) {
            registered |= wrapper.getBroadcastReceiver() instanceof DownloadReceiver;
        }
        assertTrue(registered);
        DownloadInfo info = new DownloadInfo.Builder().url(server.url()).name("gone.apk").savePath(dir.getPath())
                .packageName("com.example.tinyapk").build();
        assertTrue(AppInstallHelper.isSamePackage(info, "com.example.tinyapk"));
        assertFalse(AppInstallHelper.isSamePackage(info, "com.example.other"));
        assertFalse(AppInstallHelper.isSamePackage(info, null));
    }
}
