package com.ss.android.socialbase.appdownloader;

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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.android.socialbase.appdownloader.callback.WifiStateCallback;
import com.ss.android.socialbase.appdownloader.listener.DownloadCompleteListener;
import com.ss.android.socialbase.appdownloader.notification.DownloadProgressNotification;
import com.ss.android.socialbase.appdownloader.reserve.ReserveWifiDownloadManager;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.impls.RetryScheduler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J10 start an APK download, J9 notification taps, J12 package receiver, J13 Wi-Fi reservation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDownloadJobsTest {

    private Application context;
    private File dir;
    private LoopbackServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The engine keeps context-bound singletons in statics; the engine tests' own reset drops them.
        Method reset = Class.forName("com.ss.android.socialbase.downloader.EngineReset").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
        context = RuntimeEnvironment.getApplication();
        DownloaderHub.setAppContext(context);
        Downloader.getInstance(context);
        AppDownloadManager.getInstance().init(context, null, null, null, null);
        dir = new File(context.getFilesDir(), "apks");
        server = new LoopbackServer(new byte[64 * 1024]);
    }

    @After
    public void tearDown() {
        server.close();
        // init routes the engine's retries through JobScheduler; the engine's own tests expect its default route.
        RetryScheduler.setCallback(null);
    }

    private DownloadRequestBuilder request(String name) {
        return new DownloadRequestBuilder(context, server.url("/" + name))
                .setTitle("Tiny").setFileName(name).setSavePath(dir.getPath())
                .setMimeType("application/octet-stream").setShowNotification(true);
    }

    /** The download service started as the system would start it. */
    private static void runService() {
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 0);
    }

    private DownloadInfo awaitStatus(int id, int status) throws InterruptedException {
        DownloadInfo info = null;
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            info = Downloader.getInstance(context).getDownloadInfo(id);
            // The store marks a failure before the engine sets its exception.
            if (info != null && info.getStatus() == status && (status != -1 || info.getFailedException() != null)) {
                return info;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("status " + (info == null ? "none" : info.getStatus()) + ", wanted " + status);
    }

    private void awaitEvent(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(events.toString(), events.contains(event));
    }

    /**
     * J10: a request becomes an engine task with the request's name, title, place and type, and
     * the file is requested from the server with a progress notification attached. Writing the
     * file stops at the engine's hidden file mode (1045).
     */
    @Test
    public void startDownloadRequestsTheApkAndTracksItWithANotification() throws Exception {
        assertEquals(0, AppDownloadManager.getInstance().startDownload(new DownloadRequestBuilder(context, "")));

        int id = AppDownloadManager.getInstance().startDownload(request("tiny.apk"));
        assertNotEquals(0, id);
        runService();
        DownloadInfo info = awaitStatus(id, -1);

        assertEquals(Collections.singletonList("GET /tiny.apk bytes=0-"), server.requests);
        assertEquals(1045, info.getFailedException().getErrorCode());
        assertEquals("tiny.apk", info.getName());
        assertEquals("Tiny", info.getTitle());
        assertEquals(dir.getPath(), info.getSavePath());
        assertEquals("application/octet-stream", info.getMimeType());
        assertTrue(DownloadNotificationManager.getInstance().getCachedNotification(id) instanceof DownloadProgressNotification);
    }

    /** J9: a tap on a running download pauses it, on the paused one resumes it, on a failed one restarts it. */
    @Test
    public void notificationTapPausesARunningDownloadAndResumesThePausedOne() throws Exception {
        server.responseDelayMs = 1500;
        int id = AppDownloadManager.getInstance().startDownload(request("tap.apk"));
        runService();
        for (int i = 0; i < 100 && server.requests.isEmpty(); i++) {
            Thread.sleep(50);
        }
        DownloadInfo running = Downloader.getInstance(context).getDownloadInfo(id);
        assertTrue(String.valueOf(running.getStatus()), running.getStatus() > 0);

        DownloadHandlerService.handleDownloadStatus(context, running, null, null);
        DownloadInfo paused = awaitStatus(id, -2);

        server.responseDelayMs = 0;
        DownloadHandlerService.handleDownloadStatus(context, paused, null, null);
        DownloadInfo failed = awaitStatus(id, -1);
        assertEquals(2, server.requests.size());

        // A tap on the failed download (it stops at the engine's hidden file mode) starts it over.
        // The status shows the failure before the main thread files the task as failed, and a tap
        // before that does nothing, so the test taps again while the download still shows failed.
        for (int i = 0; i < 100 && server.requests.size() < 3; i++) {
            if (Downloader.getInstance(context).getDownloadInfo(id).getStatus() == -1) {
                DownloadHandlerService.handleDownloadStatus(context, failed, null, null);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(3, server.requests.size());
    }

    /**
     * J12: an install attempt registers the package receiver (and tells the host); the broadcast
     * branches inside it are chosen by hidden action names. The match it rests on is the package
     * name recorded for the download.
     */
    @Test
    public void packageReceiverIsRegisteredForAnInstallAndMatchesByPackageName() {
        AppDownloadManager manager = AppDownloadManager.getInstance();
        manager.setWifiStateCallback(new WifiStateCallback() {
            @Override
            public void onSuccess() {
                events.add("registered");
            }

            @Override
            public void onFailure() {
                events.add("unregistered");
            }
        });
        manager.unregisterReceivers();
        manager.registerDelayedReceivers();
        assertEquals(Collections.singletonList("registered"), events);
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(context).getRegisteredReceivers()) {
            registered |= wrapper.getBroadcastReceiver() instanceof DownloadReceiver;
        }
        assertTrue(registered);

        DownloadInfo info = new DownloadInfo.Builder(server.url("/gone.apk")).name("gone.apk").savePath(dir.getPath())
                .packageName("com.example.tinyapk").build();
        assertTrue(AppInstallHelper.isSamePackage(info, "com.example.tinyapk"));
        assertFalse(AppInstallHelper.isSamePackage(info, "com.example.other"));
    }

    /**
     * J13: a download paused until Wi-Fi waits while on mobile data (a receiver is registered for
     * the network change) and is started again, Wi-Fi only, from its record once that receiver
     * sees Wi-Fi.
     */
    @Test
    public void pausedForWifiDownloadRestartsWhenWifiArrives() throws Exception {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        DownloadInfo stored = new DownloadInfo.Builder(server.url("/wifi.apk")).name("wifi.apk").title("Wifi")
                .savePath(dir.getPath()).showNotification(true).build();
        stored.setStatus(-2);
        stored.setPauseReserveOnWifi(true);
        DownloaderHub.getNotificationProvider().updateDownloadInfo(stored);
        AppDownloadManager.getInstance().setDownloadListener(new DownloadCompleteListener() {
            @Override
            public void onDownloadStatus(DownloadInfo info, boolean resumed) {
                events.add("resumed " + resumed);
            }

            @Override
            public void onDownloadListUpdated(List<DownloadInfo> downloads) {
                events.add("batch " + downloads.size());
            }
        });
        Downloader.getInstance(context).setReserveWifiStatusListener(new ReserveWifiStatusListener() {
            @Override
            public void onStatusChanged(DownloadInfo info, int status, int reason) {
                events.add("reserve " + status);
            }
        });

        int before = shadowOf(context).getRegisteredReceivers().size();
        DownloaderHub.getDownloadCallbackHandler().resumeDownloadInfos(Collections.singletonList(stored), 2);
        awaitEvent("batch 1");
        BroadcastReceiver wifiReceiver = null;
        for (int i = 0; i < 100 && wifiReceiver == null; i++) {
            for (ShadowApplication.Wrapper wrapper : shadowOf(context).getRegisteredReceivers()) {
                if (wrapper.getBroadcastReceiver().getClass().getEnclosingClass() == ReserveWifiDownloadManager.class) {
                    wifiReceiver = wrapper.getBroadcastReceiver();
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(wifiReceiver);
        assertEquals(before + 1, shadowOf(context).getRegisteredReceivers().size());
        assertFalse(events.contains("resumed true"));

        setNetwork(ConnectivityManager.TYPE_WIFI);
        wifiReceiver.onReceive(context, new Intent());
        awaitEvent("resumed true");
        awaitEvent("reserve 5");
        for (ShadowApplication.Wrapper wrapper : shadowOf(context).getRegisteredReceivers()) {
            assertNotEquals(wifiReceiver, wrapper.getBroadcastReceiver());
        }
        // The restart is Wi-Fi only; that check starts at the engine's hidden permission name (1019).
        runService();
        DownloadInfo restarted = awaitStatus(stored.getId(), -1);
        assertEquals(1019, restarted.getFailedException().getErrorCode());
        assertTrue(restarted.isOnlyWifi());
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }
}
