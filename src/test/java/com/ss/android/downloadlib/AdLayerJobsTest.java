/*
 * Tests individual jobs of the ad layer against host services supplied by the test: an event sink,
 * a dialog factory that records dialog models and toast types, and an HTTP poster that logs each
 * call as "METHOD url" and fails it at once with an IOException. setUp resets the layer and chains
 * these three configure calls onto the default download API before each test. Tests then call the
 * layer's singletons directly and check the recorded lists, the intents from Robolectric's shadow
 * context, or files on disk. Where work is posted to the main looper, the tests idle it by hand.
 */
package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.common.decrypt_string;
import com.ss.android.download.api.config.DialogFactory;
import com.ss.android.download.api.config.DownloadRunner;
import com.ss.android.download.api.config.EventConfig;
import com.ss.android.download.api.config.HttpCallback;
import com.ss.android.download.api.config.HttpPoster;
import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DialogModel;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.handler.DownloadHandlerDispatcher;
import com.ss.android.downloadlib.addownload.handler.ShowCallback;
import com.ss.android.downloadlib.addownload.handler.TimeLimitedTipHandler;
import com.ss.android.downloadlib.addownload.cleanup.CacheCleaner;
import com.ss.android.downloadlib.addownload.compliance.ComplianceRequester;
import com.ss.android.downloadlib.addownload.compliance.ResultCallback;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.addownload.model.DownloadRequest;
import com.ss.android.downloadlib.addownload.pending.DownloadBlockChecker;
import com.ss.android.downloadlib.addownload.pending.PendingListener;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.downloadlib.handler.DownloadFileHandler;
import com.ss.android.downloadlib.landing.AdOpenHandler;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.callback.WifiStateCallback;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** J2 configure, J4 download dialog, J5 store link, J8 open the app, J10 tips, J12 install report, J16 events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLayerJobsTest {
    private Application context;
    /**
     * These four lists are filled by the host fakes and read by the assertions; copy-on-write
     * lists allow appends from other threads while the test reads.
     */
    private final List<DownloadEventModel> events = new CopyOnWriteArrayList<>();
    private final List<DialogModel> dialogs = new CopyOnWriteArrayList<>();
    private final List<Integer> toasts = new CopyOnWriteArrayList<>();
    private final List<String> posts = new CopyOnWriteArrayList<>();
    private AdDownloadManager manager;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        LayerReset.reset(context);
        manager = AdDownloadManager.getInstance(context);
        // J2: the host's services go in through the layer's configure chain.
        manager.getDefaultDownloadApi()
                .configure(new EventConfig() {
                    public void sendWithLog(DownloadEventModel event) { events.add(event); }
                    public void sendWithoutLog(DownloadEventModel event) { events.add(event); }
                })
                .configure(new DialogFactory() {
                    public void showToast(int type, android.content.Context c, DownloadModel m, String msg, android.graphics.drawable.Drawable icon, int d) { toasts.add(type); }
                    // A real Dialog is returned so callers get a non-null result, while the model
                    // the layer built is kept for the assertions.
                    public Dialog showDialog(DialogModel model) { dialogs.add(model); return new Dialog(context); }
                })
                // The host's HTTP client: every request fails, as when the (hidden) hosts cannot be reached.
                .configure(new HttpPoster() {
                    // The error is delivered before execute returns, so the caller sees the
                    // failure on the same thread and can retry at once.
                    public void execute(String method, String url, Map<String, Object> params, HttpCallback cb) {
                        posts.add(method + " " + url);
                        cb.onError(new IOException("offline"));
                    }

                    // Bodies are logged as "POST url" so retries of the same request produce equal
                    // strings.
                    public void post(String url, byte[] body, String contentType, int flags, HttpCallback cb) {
                        posts.add("POST " + url);
                        cb.onError(new IOException("offline"));
                    }
                });
    }

    private AdDownloadModel model(long id, String pkg) {
        return new AdDownloadModel.Builder().setAdId(id).setDownloadUrl("http://127.0.0.1:9/" + id + ".apk")
                .setPackageName(pkg).setAppName("Game").setLogExtra("{\"req\":1}").setIsAd(true).setVersionCode(3).build();
    }

    /**
     * installApp makes a package launchable in the shadow package manager. Without the
     * MAIN/LAUNCHER filter on its activity, getLaunchIntentForPackage would return null.
     */
    private void installApp(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** J16: an ad event reaches the host's sink with the ad's id and log extra. */
    @Test
    public void modelEventReachesTheHostSink() {
        // The asserts follow at once without idling, so the event has to reach the sink on the
        // calling thread.
        AdEventReporter.getInstance().sendModelEvent("click", model(11L, "com.example.a"),
                new AdDownloadEventConfig.Builder().setClickButtonTag("card").build(), new AdDownloadController.Builder().build());
        assertEquals(1, events.size());
        assertEquals(11L, events.get(0).getAdId());
        assertEquals("{\"req\":1}", events.get(0).getLogExtra());
    }

    /** J4: a web click on an unknown ad asks the host's dialog factory; confirming binds the click. */
    @Test
    public void webClickShowsTheDownloadDialog() {
        AdDownloadModel m = model(12L, "com.example.b");
        // The dialog factory returns a non-null Dialog, and the model it records carries the app
        // name from the ad model as its title, plus a callback for confirming.
        Dialog dialog = AdDownloadServiceImpl.getInstance().p(context, m.getDownloadUrl(), false, m,
                new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build(), null, 1);
        assertNotNull(dialog);
        assertEquals(1, dialogs.size());
        assertEquals("Game", dialogs.get(0).title);
        assertNotNull(dialogs.get(0).callback);
    }

    /**
     * J5: a store link is checked against the allowed schemes (hidden strings), so it is refused before
     * its model is registered or any page is opened.
     */
    @Test
    public void storeLinkStopsAtTheSchemeCheck() {
        // Returns false for the market URI; the next lines check that ad 13 was never registered
        // and that no activity was started.
        assertFalse(AdDownloadServiceImpl.getInstance().p(context, Uri.parse("market://details?id=com.example.c"),
                model(13L, "com.example.c"), null, null));
        assertNull(DownloadRegistry.getInstance().getDownloadModel(13L));
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    /** J8: opening an installed ad app launches it by package when it has no deep link. */
    @Test
    public void openAdLaunchesTheInstalledApp() {
        installApp("com.example.d", 3);
        AdDownloadInfo info = new AdDownloadInfo(model(14L, "com.example.d"),
                new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build());
        // Precondition: the intent filter from installApp must make the package launchable, or the
        // open step below would have nothing to start.
        assertNotNull("launch intent", context.getPackageManager().getLaunchIntentForPackage("com.example.d"));
        // The model sets no deep link, so the app has to be opened through the package's launch
        // intent.
        AdOpenHandler.handleAdOpen(info);
        Intent started = shadowOf(context).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.d", started.getComponent().getPackageName());
    }

    /** J12: the install of a registered ad's app is reported once, with the ad's id. */
    @Test
    public void installOfARegisteredAdIsReportedOnce() {
        installApp("com.example.e", 3);
        AdDownloadInfo info = new AdDownloadInfo(model(15L, "com.example.e"),
                new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build());
        // The ad info is registered first so the install handler can find it by package name.
        DownloadRegistry.getInstance().putAdInfo(info);
        DownloadAdManager.getInstance().handleAppInstalled("com.example.e");
        // Idles the looper so work posted by the install handler runs before the asserts.
        ShadowLooper.idleMainLooper();
        assertTrue(info.downloadStarted.get());
        // The event count is saved here so the later report can be checked to add nothing.
        int sent = events.size();
        assertTrue(sent > 0);
        assertEquals(15L, events.get(sent - 1).getAdId());
        // A second report for the same package and info must leave the count unchanged, which is
        // the "once" in the test name.
        DownloadAdManager.getInstance().reportInstallFinish("com.example.e", info);
        assertEquals(sent, events.size());
    }

    /** J8: the auto-open check a second ad download schedules reports to that download's callback, not to the first's. */
    @Test
    public void autoOpenCheckReportsToTheLatestDownload() {
        final List<String> heard = new CopyOnWriteArrayList<>();
        for (final String name : new String[]{"first", "second"}) {
            // Both checks are scheduled with the same 600 delay, one after the other; only the
            // callbacks differ.
            DownloadFlowManager.getInstance().scheduleAfter(600, new WifiStateCallback() {
                public void onSuccess() { heard.add(name + " ok"); }
                public void onFailure() { heard.add(name + " failed"); }
            });
        }
        // Unregistering the receivers makes the pending check report its result; the asserts
        // require that it reaches only the second callback, and as a failure.
        AppDownloadManager.getInstance().unregisterReceivers();
        assertEquals(heard.toString(), "second failed", heard.get(heard.size() - 1));
        assertFalse(heard.toString(), heard.contains("first failed"));
    }

    /** J10: without a download record of the APK type the tips step aside and the click goes on. */
    @Test
    public void tipsStepAsideWithoutARecord() {
        AdDownloadInfo info = new AdDownloadInfo(model(16L, "com.example.f"),
                new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build());
        final List<AdDownloadInfo> shown = new CopyOnWriteArrayList<>();
        // The dispatch must call the show callback exactly once, passing back the same info
        // object.
        DownloadHandlerDispatcher.getInstance().dispatch(info, -2, new ShowCallback() {
            public void onShow(AdDownloadInfo i) { shown.add(i); }
        }, new PendingListener() {
            // delete is left empty because the test checks only the show callback.
            public void delete() { }
        });
        assertEquals(1, shown.size());
        assertSame(info, shown.get(0));
    }

    /** J10: the time-limited tip, when switched on for a download, shows within its window (in seconds) and not after it. */
    @Test
    public void timeLimitedTipShowsWithinItsWindow() throws Exception {
        AdDownloadInfo info = new AdDownloadInfo(model(24L, "com.example.o"),
                new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build(), 924);
        // Sets the key returned by decrypt to 1 in the settings stored for id 924.
        SettingsManager.register(924, new JSONObject().put(decrypt_string.decrypt(new int[]{26754, 242, 227, 247, 241, 231, 221, 237, 242, 246, 235, 239, 235, 241, 231, 221, 239, 235, 241, 246, 227, 233, 231, 221, 225, 238, 235, 225, 233, 221, 235, 236, 246, 231, 240, 244, 227, 238, 221, 241, 245, 235, 246, 225, 234}), 1));
        // The finally block removes the settings for 924, so later tests do not see them even if
        // an assert here fails.
        try {
            // A start 10000 ms (10 s) ago falls inside the window, so handle returns true.
            info.setStartOffset(System.currentTimeMillis() - 10000L);
            assertTrue(new TimeLimitedTipHandler().handle(info, -2, null));
            // A start 301000 ms (301 s) ago falls outside it, so the window ends somewhere between
            // 10 and 301 seconds.
            info.setStartOffset(System.currentTimeMillis() - 301000L);
            assertFalse(new TimeLimitedTipHandler().handle(info, -2, null));
        } finally {
            SettingsManager.removeSettings(924);
        }
    }

    /** J9: a permission request the system cancels (empty results) counts as denied, so the download does not go on. */
    @Test
    public void cancelledPermissionRequestIsDenied() {
        final List<String> outcome = new CopyOnWriteArrayList<>();
        // A real activity is built because requestPermissions is given an Activity.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DownloadGlobals.getDownloadLogger().requestPermissions(activity, new String[]{"android.permission.CAMERA"}, new PermissionCallback() {
            public void onGranted() { outcome.add("granted"); }
            public void onDenied(String permission) { outcome.add("denied"); }
        });
        // Request code 1 with empty permission and result arrays is how a cancelled request
        // arrives; the callback must receive exactly one denied and no granted.
        DownloadGlobals.getDownloadLogger().onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        assertEquals(java.util.Collections.singletonList("denied"), outcome);
    }

    /** J3 (mode 0) and J9: a click first asks for the storage permission through the delegate activity. */
    @Test
    public void clickAsksForStoragePermissionFirst() {
        AdDownloadModel m = model(17L, "com.example.g");
        // No listener is passed; the test looks only at the activity that the click starts.
        manager.performDownload(context, 1, null, m);
        manager.bindDownloadEvent(m.getDownloadUrl(), 17L, 2, new AdDownloadEventConfig.Builder().build(),
                new AdDownloadController.Builder().build());
        // The click's work is posted to the main looper, so it runs only once the looper is idled.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TTDelegateActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Polls at most 100 rounds of 20 ms, about 2 seconds, and returns without failing on timeout,
     * so callers assert on the outcome afterwards.
     */
    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** J6: the compliance app-info request goes through the host's poster as a GET; a failed request lets the click go on. */
    @Test
    public void complianceInfoIsFetchedThroughTheHostPoster() throws Exception {
        AdDownloadModel m = model(18L, "com.example.h");
        DownloadRequest request = new DownloadRequest(18L, m, new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build());
        // The click handler returns true here, even though the poster will fail the request that
        // follows.
        assertTrue(com.ss.android.downloadlib.addownload.compliance.AdDownloadHandler.getInstance().handleDownloadClick(request));
        // Waits until the poster has logged a call; the next asserts require exactly one, and that
        // it is a GET.
        idleUntil(() -> !posts.isEmpty());
        assertEquals(1, posts.size());
        assertTrue(posts.get(0), posts.get(0).startsWith("GET "));
    }

    /** J7: the market-label request is posted once and retried six times on errors (from the third retry at the second host), then the user is told. */
    @Test
    public void marketLabelRequestRetriesSixTimesThenToasts() throws Exception {
        AdDownloadModel m = model(19L, "com.example.i");
        final List<String> results = new CopyOnWriteArrayList<>();
        ComplianceRequester.getInstance().request(new DownloadRequest(19L, m, new AdDownloadEventConfig.Builder().build(),
                new AdDownloadController.Builder().build()), new ResultCallback() {
            public void onSuccess(String result) { results.add(result); }
            public void onFail() { results.add("fail"); }
        });
        // Waits until the factory has been asked for toast type 6, the notice given after the
        // retries run out.
        idleUntil(() -> toasts.contains(6));
        // Seven calls are one first attempt plus six retries.
        assertEquals(7, posts.size());
        // Only two distinct "METHOD url" strings appear, so just two endpoints are used across all
        // seven calls.
        assertEquals(2, new java.util.HashSet<>(posts).size());
        // Call 0 and call 2 go to the same endpoint, and calls 3 through 6 are pinned to one
        // endpoint by the next check.
        assertEquals(posts.get(0), posts.get(2));
        assertEquals(posts.get(3), posts.get(6));
        assertTrue(toasts.contains(6));
        // Neither onSuccess nor onFail is called, so the toast is the only outcome.
        assertTrue(results.isEmpty());
    }

    /** J11: on exit a finished, not installed APK of a known ad is offered for install once. */
    @Test
    public void exitOffersTheFinishedApkOnce() throws Exception {
        File apk = new File(context.getFilesDir(), "game.apk");
        // Accepts a file left over from an earlier run as well as a newly created one.
        assertTrue(apk.createNewFile() || apk.exists());
        AdDownloadInfo info = new AdDownloadInfo(model(20L, "com.example.j"),
                new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build());
        DownloadRegistry.getInstance().putAdInfo(info);
        // The record ties ad id 20 and its package to the APK path on disk.
        DownloadBlockChecker.getInstance().saveRecord(5, 20L, 0L, "com.example.j", "Game", "{}", apk.getPath());
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The first show returns true and asks the factory for exactly one dialog that has a
        // confirm callback.
        assertTrue(DownloadBlockChecker.getInstance().show(activity, false, null));
        assertEquals(1, dialogs.size());
        assertNotNull(dialogs.get(0).callback);
        // The second show returns false, so the same APK is not offered again.
        assertFalse(DownloadBlockChecker.getInstance().show(activity, false, null));
    }

    /** J14: freeing space wipes the external cache directory with its contents. */
    @Test
    public void lowSpaceCleanupWipesTheExternalCache() throws Exception {
        File cache = context.getExternalCacheDir();
        // Robolectric provides an external cache directory, so the cleanup has something to act
        // on.
        assertNotNull(cache);
        File nested = new File(cache, "a/b.tmp");
        // Also accepts a directory left over from an earlier run.
        assertTrue(nested.getParentFile().mkdirs() || nested.getParentFile().isDirectory());
        assertTrue(nested.createNewFile());
        CacheCleaner.clearExternalCache(context);
        assertFalse(nested.exists());
        // The subdirectory itself is gone too, not just the file inside it.
        assertFalse(new File(cache, "a").exists());
    }

    /** J18: a finished file goes to the host's runner, and the record moves to the converted file in the same folder. */
    @Test
    public void finishedFileIsHandedToTheHostRunner() throws Exception {
        final List<Object[]> runs = new CopyOnWriteArrayList<>();
        DownloadGlobals.setDownloadRunner(new DownloadRunner() {
            // The runner only records the package, path and target file, so the asserts can
            // inspect what the handler passed.
            public void run(String pkg, String path, File target, JSONObject extra) { runs.add(new Object[]{pkg, path, target}); }
        });
        File dir = context.getFilesDir();
        DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1:9/x.apk").name("x.apk").savePath(dir.getPath())
                .packageName("com.example.k").build();
        // The handler has to call the runner once, on this thread, before returning.
        new DownloadFileHandler().handle(info);
        assertEquals(1, runs.size());
        assertEquals("com.example.k", runs.get(0)[0]);
        File target = (File) runs.get(0)[2];
        // The target stays in the original folder, its name starts with the original base name
        // "x", and the record's name is updated to the target's name.
        assertEquals(dir, target.getParentFile());
        assertTrue(target.getName().startsWith("x"));
        assertEquals(target.getName(), info.getName());
        // Clears the global runner so later tests in the same process do not record into this
        // list.
        DownloadGlobals.setDownloadRunner(null);
    }

    /** J2: configuring the downloader starts the engine with the layer's notification-click handler and file post-processor. */
    @Test
    public void configureDownloaderStartsTheEngineWithTheLayersHooks() {
        // A fresh builder for the test context is handed to the layer, which starts the engine
        // from it.
        manager.getDefaultDownloadApi().configureDownloader(new DownloaderBuilder(context));
        assertNotNull(DownloaderHub.getNetworkMonitor());
        boolean fileHandler = false;
        for (Object handler : DownloaderHub.getCompleteHandlers()) {
            // The |= keeps the flag true once any complete handler is a DownloadFileHandler.
            fileHandler |= handler instanceof DownloadFileHandler;
        }
        assertTrue(fileHandler);
        DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1:9/y.apk").name("y.apk").savePath(context.getFilesDir().getPath()).build();
        // For a plain record without a package name, the network monitor does not intercept the
        // install.
        assertFalse(DownloaderHub.getNetworkMonitor().interceptInstall(info));
    }

    /** J9: the starters open the transparent delegate activity in a new task; its extras are hidden names, so it closes at once. */
    @Test
    public void delegateActivityStartsAndClosesOnHiddenExtras() {
        AdDownloadInfo info = new AdDownloadInfo(model(22L, "com.example.m"),
                new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build());
        TTDelegateActivity.startOpenAppDialog(info);
        Intent started = shadowOf(context).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TTDelegateActivity.class.getName(), started.getComponent().getClassName());
        // A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK on Android, so the flag
        // must be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Building the activity from the started intent runs its creation, after which it is
        // already finishing.
        TTDelegateActivity activity = Robolectric.buildActivity(TTDelegateActivity.class, started).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** J4 without a host dialog factory: the layer's default shows a platform dialog whose confirm binds the click. */
    @Test
    public void webClickUsesThePlatformDialogByDefault() {
        // With this cleared, the returned dialog must be a platform AlertDialog rather than the
        // Dialog the recording factory builds.
        DownloadGlobals.setDownloadDepend(null);
        AdDownloadModel m = model(23L, "com.example.n");
        Dialog dialog = AdDownloadServiceImpl.getInstance().p(context, m.getDownloadUrl(), false, m,
                new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build(), null, 1);
        assertTrue(dialog instanceof android.app.AlertDialog);
        assertTrue(dialog.isShowing());
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so the work from the positive click runs; afterwards the dialog is no
        // longer showing.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
