/*
 * Robolectric tests that call the crash SDK's static entry points directly for configuration
 * updates, lifecycle-driven foreground state, restart callbacks, state-file counters, log upload
 * and the file cipher and gzip helpers. setUp starts CrashReporter on the current Application
 * before every test with a restart interval of 0 and version "1.2.3". The upload test serves
 * answers from a loopback HttpServer that it stops in finally, and readAll drains the streams that
 * the tests read back.
 */
package com.uc.crashsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.webkit.ValueCallback;

import com.sun.net.httpserver.HttpServer;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;
import com.uc.crashsdk.file.CrashUploader;
import com.uc.crashsdk.file.FileCipher;
import com.uc.crashsdk.file.ReportHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class CrashSdkJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A restart interval of 0 is also used wherever the config is rebuilt later, so a later
        // update does not change it.
        CustomInfo info = new CustomInfo();
        info.mCrashRestartInterval = 0;
        VersionInfo version = new VersionInfo();
        version.mVersion = "1.2.3";
        CrashReporter.start(app, info, version);
    }

    /** J24: updateConfig counts the settings that really changed, and the change is kept. */
    @Test
    public void configUpdateCountsChanges() {
        CustomInfo info = new CustomInfo();
        info.mCrashRestartInterval = 0;
        info.mMaxCustomLogFilesCount = 7;
        info.mMonitorBattery = false;
        // Only a lower bound is asserted, because the count also depends on the defaults a fresh
        // CustomInfo starts with.
        int changes = CrashConfig.updateConfig(info);
        assertTrue(changes >= 2);
        assertEquals(7, CrashConfig.getMaxCustomLogFilesCount());
        assertFalse(CrashConfig.isMonitorBattery());
        // A copy of the same settings counts zero changes, which shows that the previous update
        // was stored.
        assertEquals(0, CrashConfig.updateConfig(new CustomInfo(info)));
    }

    /** J25: resuming an activity turns the app foreground, stopping it turns it background. */
    @Test
    public void activityLifecycleDrivesForeground() {
        // The callbacks are registered before the activity is built, so its first lifecycle events
        // are seen.
        CrashStateManager.registerLifecycle(app);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        // The looper is idled after each transition so that any work posted by the callbacks has
        // run before the state is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(CrashReporter.isForeground());
        controller.pause().stop();
        ShadowLooper.idleMainLooper();
        assertFalse(CrashReporter.isForeground());
    }

    /** J26 + J27: a recorded launch tells the restart callbacks and prepares the launch intent. */
    @Test
    public void restartAfterCrashNotifiesCallbacks() {
        List<Bundle> seen = new ArrayList<>();
        // seen::add fits ValueCallback because the boolean it returns is discarded; the call
        // returns true when the callback is accepted.
        assertTrue(CrashCallbacks.addRestartCallback(seen::add));
        // The restart intent is prepared before the launch is recorded.
        CrashStateManager.scheduleRestartIntent();
        // In debug mode the SDK prints the errors it catches.
        CustomInfo debug = new CustomInfo();
        debug.mCrashRestartInterval = 0;
        debug.mDebug = true;
        CrashConfig.updateConfig(debug);
        // stderr is swapped for a buffer and restored in finally, so later tests print normally
        // even if recordLaunch throws.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            CrashStateManager.recordLaunch(app);
        } finally {
            System.setErr(err);
        }
        assertEquals(1, seen.size());
        // The callbacks are told "restarting" under one (hidden) key; then the restart alarm is set on a
        // service looked up by a hidden name, which gives none, so no alarm is set.
        Bundle told = seen.get(0);
        // The bundle holds one entry whose value is true; its key is taken from the bundle because
        // the test does not name it.
        assertEquals(1, told.size());
        assertTrue(told.getBoolean(told.keySet().iterator().next()));
        // The whole trace is the assertion message, so a failure shows everything that was
        // printed.
        String trace = printed.toString();
        assertTrue(trace, trace.contains(NullPointerException.class.getName() + ": Cannot invoke \"" + AlarmManager.class.getName() + ".set("));
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    /** J27: at most three callbacks of one kind are kept. */
    @Test
    public void callbackListsAreBounded() {
        // The same instance is offered four times, and only three offers are expected to succeed.
        ValueCallback<Bundle> callback = bundle -> { };
        int accepted = 0;
        for (int i = 0; i < 4; i++) {
            if (CrashCallbacks.addProcessLogCallback(callback)) {
                accepted++;
            }
        }
        assertEquals(3, accepted);
    }

    /**
     * J28: counters are written under the file lock into this process's state file. Reading them back
     * stops at a hidden marker (the reader's and writer's markers differ under the string stand-in).
     */
    @Test
    public void crashCountersAreWrittenUnderLock() throws Exception {
        File state = new File(CrashStateManager.getStatePathN());
        // The file is deleted first so that the next assertion starts from absence; delete returns
        // false harmlessly if there is nothing to delete.
        state.delete();
        // A second argument of 0 must leave no file, and a second argument of 1 must create it.
        CrashFileManager.writeRecord(100, 0);
        assertFalse(state.exists());
        CrashFileManager.writeRecord(100, 1);
        assertTrue(state.exists());
        String first = new String(java.nio.file.Files.readAllBytes(state.toPath()));
        assertTrue(first.contains(CrashReporter.getFileTag()));
        CrashFileManager.writeRecord(2, 1);
        String second = new String(java.nio.file.Files.readAllBytes(state.toPath()));
        // Only growth is asserted, so the second record may be appended or the file may be
        // rewritten longer.
        assertTrue(second.length() > first.length());
        assertFalse(CrashFileManager.submitFile(state.getPath(), true));
    }

    /** J29: a crash log is posted as multipart to the upload server. */
    @Test
    public void crashLogIsUploaded() throws Exception {
        AtomicReference<byte[]> body = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Stores the full request body for any path and answers 200 "ok", so the test can inspect
        // what was posted.
        server.createContext("/", exchange -> {
            body.set(readAll(exchange.getRequestBody()));
            byte[] answer = "ok".getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            File log = new File(app.getCacheDir(), "crash.log");
            try (FileOutputStream out = new FileOutputStream(log)) {
                out.write("java.lang.IllegalStateException: boom".getBytes());
            }
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
            // The log text and the "m42" argument must both appear in the posted body.
            assertTrue(CrashUploader.uploadFile(log, "m42", url));
            assertTrue(new String(body.get()).contains("IllegalStateException: boom"));
            assertTrue(new String(body.get()).contains("m42"));
        } finally {
            server.stop(0);
        }
    }

    /** J30: small files round-trip through the cipher, and gzip writes a readable archive. */
    @Test
    public void encryptedFilesAndGzip() throws Exception {
        File file = new File(app.getCacheDir(), "state.bin");
        assertTrue(FileCipher.writeEncryptedFile(file.getPath(), "pid=42;fg=1"));
        // A short string must survive the round trip through the encrypted file unchanged.
        assertEquals("pid=42;fg=1", FileCipher.readDecryptedFile(file.getPath()));

        File log = new File(app.getCacheDir(), "big.log");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("line\nline\nline\n".getBytes());
        }
        // The output path is the input path plus the given suffix.
        String zipped = FileCipher.gzipFile(log.getPath(), ".gz", true);
        assertEquals(log.getPath() + ".gz", zipped);
        // Reading the file back through GZIPInputStream shows that it is a valid gzip archive with
        // the original content.
        try (InputStream in = new GZIPInputStream(new java.io.FileInputStream(zipped))) {
            assertEquals("line\nline\nline\n", new String(readAll(in)));
        }
    }

    /**
     * Reads until the stream returns -1 but does not close it; callers close it or leave it to the
     * exchange.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
