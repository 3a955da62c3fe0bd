/*
 * Robolectric tests that drive the downloader engine through its public entry points against a
 * loopback RangeFileServer. They cover a host-supplied HTTP service seen during a real download,
 * the OkHttp HEAD and ranged GET, foreground tracking from activity callbacks, receiver and
 * notification routing, and the merging of global and per-download JSON settings. setUp resets
 * engine statics first; each test then initialises the engine either through Downloader.with or
 * getInstance, or explicitly with initOrCover. Downloads finish on other threads, so results land
 * in copy-on-write lists and runUntil polls them.
 */
package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ss.android.socialbase.downloader.depend.DownloadCallbackDepend;
import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.OkHttpDownloadService;
import com.ss.android.socialbase.downloader.impls.OkHttpHeadRequester;
import com.ss.android.socialbase.downloader.lifecycle.ActivityTracker;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.network.DownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.HttpResponse;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Engine configuration (J1), monitoring (J14), the OkHttp transport (J16) and foreground tracking (J17). */
@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {
    /**
     * Taken fresh in each setUp, after the reset, so the engine's first use in the test binds to
     * this Application.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Must run before any engine call in the test, or singletons built in an earlier test
        // would still hold that test's context.
        EngineReset.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Creates DownloadService and sends it one start command, then waits until the list reaches
     * size. It returns silently after 100 rounds of 100 ms, about 10 seconds plus idle time, so
     * callers must assert the list themselves.
     */
    private void runUntil(List<?> list, int size) throws InterruptedException {
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 0);
        for (int i = 0; i < 100 && list.size() < size; i++) {
            // Callbacks posted to the main looper run only when it is idled here, so each round
            // idles it before sleeping.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void hostHttpServiceAndMonitorsGivenToTheEngineAreUsed() throws Exception {
        // These lists are filled from engine threads and read on the test thread, hence the
        // copy-on-write lists.
        final List<String> urls = new CopyOnWriteArrayList<>();
        final List<Integer> statuses = new CopyOnWriteArrayList<>();
        final List<JSONObject> logs = new CopyOnWriteArrayList<>();
        // Records every URL the engine asks for and then delegates to the stock OkHttp service, so
        // the download itself still reaches the server.
        IDownloadHttpService hostService = new IDownloadHttpService() {
            @Override
            public DownloadHttpConnection downloadWithConnection(int maxBytes, String url, List<KeyValuePair> headers)
                    throws IOException {
                urls.add(url);
                return new OkHttpDownloadService().downloadWithConnection(maxBytes, url, headers);
            }
        };
        // The host service is installed before any download is built, so the download below can
        // only reach the network through it.
        Downloader.initOrCover(new DownloaderBuilder(app).httpService(hostService), true);
        // 64 zero bytes are enough for a complete download.
        try (RangeFileServer server = new RangeFileServer(new byte[64])) {
            String url = server.url("/m.bin");
            Downloader.with(app).url(url).name("m.bin").savePath(new File(app.getFilesDir(), "m").getAbsolutePath())
                    .depend(new DownloadCallbackDepend() {
                        @Override
                        public void onCallback(DownloadInfo info, BaseException e, int status) {
                            statuses.add(status);
                        }
                    })
                    .monitorDepend(new DownloadMonitorDepend() {
                        @Override
                        public String getEventName() {
                            return "download_event";
                        }

                        @Override
                        public void sendMonitorLog(JSONObject payload) {
                            logs.add(payload);
                        }
                    }).download();
            // Each status goes to the depend before the monitor, so the monitor's second log is the last.
            runUntil(logs, 2);

            // Exactly one URL passed through the host service, so the engine made no second
            // request through it.
            assertEquals(Collections.singletonList(url), urls);
            // The depend saw exactly two statuses in this order, and the monitor sent one log for
            // each.
            assertEquals(Arrays.asList(2, -1), statuses);
            assertEquals(2, logs.size());
        }
    }

    @Test
    public void okHttpTransportSendsHeadAndRangedGet() throws Exception {
        // Ten bytes, so the range 4-6 must come back as "456".
        byte[] body = "0123456789".getBytes("UTF-8");
        // Sets the engine up for this Application before the transport classes are used on their
        // own.
        Downloader.getInstance(app);
        try (RangeFileServer server = new RangeFileServer(body)) {
            // The server's regex accepts the open end of bytes=0-, so end stays at 9 and it
            // answers 206 with Content-Range bytes 0-9/10 and no body.
            HttpResponse head = new OkHttpHeadRequester().executeHeadRequest(server.url("/t.bin"),
                    Collections.singletonList(new KeyValuePair("Range", "bytes=0-")));
            assertEquals(206, head.getResponseCode());
            assertEquals("bytes", head.getHeader("Accept-Ranges"));
            // Releases the HEAD response before the GET is sent.
            head.cancel();

            // The server gets start 4 and end min(9, 6) = 6, so it sends 206 with 6 - 4 + 1 = 3
            // bytes.
            DownloadHttpConnection get = new OkHttpDownloadService().downloadWithConnection(0, server.url("/t.bin"),
                    Collections.singletonList(new KeyValuePair("Range", "bytes=4-6")));
            assertEquals(206, get.getResponseCode());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = get.getInputStream()) {
                byte[] buffer = new byte[16];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // Closed only after the stream is drained and closed by try-with-resources.
            get.close();
            assertEquals("456", out.toString("UTF-8"));
            // The server logs "METHOD path range" per request in arrival order, so this shows that
            // exactly these two requests went out.
            assertEquals(Arrays.asList("HEAD /t.bin bytes=0-", "GET /t.bin bytes=4-6"), server.requests);
        }
    }

    @Test
    public void foregroundFollowsTheActivitiesOfTheApp() {
        // The engine is initialised before the activity exists, so its tracker is in place when
        // the lifecycle callbacks fire.
        Downloader.getInstance(app);
        // setup() takes the activity through create, start and resume, so it is visible when the
        // first check runs.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ActivityTracker.getInstance().isForeground());
        // The activity is paused and then stopped; foreground must be false afterwards.
        activity.pause().stop();
        assertFalse(ActivityTracker.getInstance().isForeground());
    }

    /**
     * J7/J12: a posted notification goes to DownloadNotificationService, and the engine's
     * connectivity receiver is registered; both under hidden action names, which the service and
     * the system never send, so nothing is shown and no connectivity change arrives.
     */
    @Test
    public void notificationsAndConnectivityGoThroughHiddenActionNames() {
        // Initialising the engine is what registers its receiver on the Application, where the
        // shadow can list it.
        Downloader.with(app);
        org.robolectric.shadows.ShadowApplication shadowApp = Shadows.shadowOf(app);
        boolean registered = false;
        // Only DownloadReceiver entries are examined. If none is found, registered stays false and
        // the check after the loop fails.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowApp.getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof com.ss.android.socialbase.downloader.downloader.DownloadReceiver) {
                registered = true;
                // The filter must not carry the platform's connectivity action.
                assertFalse(w.intentFilter.hasAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        assertTrue(registered);

        android.app.Notification notification = new android.app.Notification();
        // The post is expected to leave through a service start rather than a direct
        // NotificationManager call, so the next started service is the one it sent.
        com.ss.android.socialbase.downloader.notification.DownloadNotificationManager.getInstance()
                .postNotification(7, 2, notification);
        android.content.Intent started = shadowApp.getNextStartedService();
        assertEquals(com.ss.android.socialbase.downloader.notification.DownloadNotificationService.class.getName(),
                started.getComponent().getClassName());
        // The captured intent is fed to a real service instance, and the looper is idled so that
        // any posted work has run before the check.
        Robolectric.buildService(com.ss.android.socialbase.downloader.notification.DownloadNotificationService.class,
                started).create().startCommand(0, 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(
                android.content.Context.NOTIFICATION_SERVICE);
        // Nothing reaches the system NotificationManager, so the service did nothing visible with
        // the intent it got.
        assertTrue(Shadows.shadowOf(nm).getAllNotifications().isEmpty());
    }

    /** J15: the host's global settings and a download's own settings reach the engine's switches. */
    @Test
    public void hostAndDownloadSettingsReachTheEngine() throws Exception {
        // 2048 | 16 is 2064, so bit 2048 is set and bit 32 is not, which the two isEnabled checks
        // confirm.
        final JSONObject global = new JSONObject().put("download_flags", 2048 | 16).put("limit", 3);
        Downloader.initOrCover(new DownloaderBuilder(app).downloadSetting(
                new com.ss.android.socialbase.downloader.depend.JsonConfigProvider() {
                    @Override
                    public JSONObject getConfigJson() {
                        return global;
                    }
                }), true);
        assertTrue(com.ss.android.socialbase.downloader.query.DownloadFlags.isEnabled(2048));
        assertFalse(com.ss.android.socialbase.downloader.query.DownloadFlags.isEnabled(32));

        // The per-download settings override only limit and leave download_flags to the global
        // config.
        DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1/s").name("s").savePath("/tmp")
                .downloadSetting(new JSONObject().put("limit", 5)).build();
        com.ss.android.socialbase.downloader.settings.SettingsManager own =
                com.ss.android.socialbase.downloader.settings.SettingsManager.forDownloadInfo(info);
        // own returns its own limit of 5 and falls back to the global 2064 for a key it lacks,
        // while the default instance still returns the global limit of 3.
        assertEquals(5, own.getInt("limit", 0));
        assertEquals(2048 | 16, own.getInt("download_flags", 0));
        assertEquals(3, com.ss.android.socialbase.downloader.settings.SettingsManager.getDefaultInstance().getInt("limit", 0));
    }
}
