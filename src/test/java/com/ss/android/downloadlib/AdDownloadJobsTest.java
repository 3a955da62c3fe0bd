/*
 * Drives the ad download layer against a local HTTP server that serves a 32768-byte body. Each
 * test gets a reset layer and a fresh server, and the server is closed afterwards. Listener
 * callbacks are recorded as plain words, and the tests poll by idling the main looper until the
 * expected word or request appears. One test follows a click from binding to the server's GET, the
 * failed callback and the cleanup of the engine record. The other checks that clicks on one URL
 * share one task until its listeners are dropped.
 */
package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.socialbase.downloader.downloader.DownloadService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** J1 initialise the layer, J3 start an ad APK download from a click. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdDownloadJobsTest {
    private Application context;
    private ApkServer server;
    /**
     * Callbacks can arrive from downloader threads while the test thread reads the list, so a
     * copy-on-write list is used.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        LayerReset.reset(context);
        // The body is 32 * 1024 = 32768 bytes, all zero.
        server = new ApkServer(new byte[32 * 1024]);
    }

    @After
    public void tearDown() {
        // Running in @After means the server is closed even when an assertion in the test fails.
        server.close();
    }

    /**
     * Each callback only appends a fixed word, so tests check whether a word is present rather
     * than the order of calls or their arguments.
     */
    private DownloadStatusChangeListener listener() {
        return new DownloadStatusChangeListener() {
            public void onIdle() { events.add("idle"); }
            public void onDownloadStart(DownloadModel model, DownloadController controller) { events.add("start"); }
            public void onDownloadActive(DownloadShortInfo info, int percent) { events.add("active"); }
            public void onDownloadPaused(DownloadShortInfo info, int percent) { events.add("paused"); }
            public void onDownloadFailed(DownloadShortInfo info) { events.add("failed"); }
            public void onDownloadFinished(DownloadShortInfo info) { events.add("finished"); }
            public void onInstalled(DownloadShortInfo info) { events.add("installed"); }
        };
    }

    /**
     * Polls at most 200 rounds with a 50 ms sleep, about 10 seconds, and idles the main looper
     * each round so posted callbacks run; on timeout the failure message lists every word seen.
     */
    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(events.toString(), events.contains(event));
    }

    /** J1 + J3 + J15: the manager wires the engine; a click on a bound ad model requests the APK; cleanup drops the record. */
    @Test
    public void clickStartsTheAdApkDownload() throws Exception {
        AdDownloadManager manager = AdDownloadManager.getInstance(context);
        assertNotNull(manager);
        assertNotNull(manager.getDefaultDownloadApi());

        String url = server.url("/game.apk");
        AdDownloadModel model = new AdDownloadModel.Builder().setAdId(7L).setDownloadUrl(url)
                .setPackageName("com.example.game").setAppName("Game").setLogExtra("{}").setIsAd(false)
                .setDownloadSettings(new JSONObject().put("download_mode", 1)).build();
        manager.performDownload(context, 1, listener(), model);
        // The service is created and given a start command by hand, because Robolectric records
        // service starts without running them.
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 0);
        // Binding the event for the same URL and ad id 7 is the click named in the test; the
        // download request is expected only after this call.
        manager.bindDownloadEvent(url, 7L, 2, new AdDownloadEventConfig.Builder().build(),
                new AdDownloadController.Builder().build());

        // Waits up to 200 rounds of 50 ms for the server to log its first request.
        for (int i = 0; i < 200 && server.requests.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // If no request came, the empty string makes the comparison fail, and the listener words
        // become the message.
        assertEquals(events.toString(), "GET /game.apk", server.requests.isEmpty() ? "" : server.requests.get(0));
        // After the request, the listener has to report failed; the test does not wait for
        // finished.
        await("failed");

        // J15: clearing stale ad data drops the engine's record of the download.
        assertNotNull(manager.getDownloadInfoByUrl(url, null, true));
        // The record may still exist just after the call returns, so removal is polled for up to
        // 100 rounds of 50 ms.
        manager.cleanupStaleAds();
        for (int i = 0; i < 100 && manager.getDownloadInfoByUrl(url, null, true) != null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNull(manager.getDownloadInfoByUrl(url, null, true));
    }

    /** One task per download URL: a second click reuses it; dropping every listener returns it to the idle pool. */
    @Test
    public void clicksOnOneUrlShareOneTaskUntilReleased() throws Exception {
        AdDownloadManager manager = AdDownloadManager.getInstance(context);
        String url = server.url("/shared.apk");
        AdDownloadModel model = new AdDownloadModel.Builder().setAdId(8L).setDownloadUrl(url)
                .setPackageName("com.example.shared").setAppName("Shared").setIsAd(false).build();
        manager.performDownload(context, 1, listener(), model);
        // After the first performDownload, the URL maps to a task object.
        Object first = DownloadTaskManager.getInstance().getAdDownloadTask(url);
        assertNotNull(first);
        // A second call uses a different id (2) and a new listener but the same URL.
        manager.performDownload(context, 2, listener(), model);
        // assertSame checks identity, so the same task object must be reused and not merely an
        // equal one.
        assertSame(first, DownloadTaskManager.getInstance().getAdDownloadTask(url));
        // After notifyAdEvent with 0 for this URL, the URL no longer maps to any task.
        manager.notifyAdEvent(url, 0);
        assertNull(DownloadTaskManager.getInstance().getAdDownloadTask(url));
    }
}
