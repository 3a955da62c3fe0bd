/*
 * Checks how AppInstallHelper hands a bundled test APK (package com.example.tinyapk, version code
 * 5) to the installer under Robolectric. setUp copies the resource into the cache directory and
 * builds a DownloadInfo for it that names the expected package. Each test then calls startInstall
 * after changing the shadow package manager's install permission, its installed packages or the
 * host listener. It reads the result code, the started intents and the values written back into
 * the DownloadInfo.
 */
package com.ss.android.socialbase.appdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.impls.RetryScheduler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** J11: hand a downloaded APK to the installer (through the unknown-sources guide when needed). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInstallTest {

    /**
     * Package name the bundled tiny.apk declares; the shared DownloadInfo records the same name,
     * so the package check matches.
     */
    private static final String PACKAGE = "com.example.tinyapk";

    private Application context;
    private File apk;
    private DownloadInfo info;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        DownloaderHub.setAppContext(context);
        File dir = new File(context.getCacheDir(), "apk");
        dir.mkdirs();
        apk = new File(dir, "tiny.apk");
        // Copying the resource out gives the parser and the installer intent a real file;
        // REPLACE_EXISTING keeps a repeat copy from failing.
        try (InputStream in = getClass().getResourceAsStream("tiny.apk")) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // These tests download nothing; the builder only needs a URL alongside the name, save path
        // and package that the install helper reads.
        info = new DownloadInfo.Builder().url("http://127.0.0.1:9/tiny.apk").name(apk.getName()).title("Tiny")
                .savePath(dir.getPath()).packageName(PACKAGE).build();
    }

    @After
    public void tearDown() {
        // init routes the engine's retries through JobScheduler; the engine's own tests expect its default route.
        RetryScheduler.setCallback(null);
    }

    @Test
    public void installStartsTheGuideThenTheInstallerForTheParsedApk() {
        ShadowApplication app = shadowOf(context);
        // With install permission denied, startInstall still returns 1 but starts the
        // unknown-sources guide page rather than the installer, and fills the info's file package
        // name from the parsed APK.
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(false);

        assertEquals(1, AppInstallHelper.startInstall(context, info.getId(), false, info, apk));
        assertEquals(PACKAGE, info.getFilePackageName());
        Intent guide = app.getNextStartedActivity();
        assertEquals(JumpUnknownSourceActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(UnknownSourceHelper.isHandlerActive());

        // Once the permission is granted, the same call starts the installer directly with a file
        // Uri. It adds FLAG_ACTIVITY_NEW_TASK because the activity is started from an application
        // context.
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(1, AppInstallHelper.startInstall(context, info.getId(), false, info, apk));
        Intent install = app.getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Uri.fromFile(apk), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** The version rule: an installed copy at the APK's version or newer is opened, not reinstalled. */
    @Test
    public void installedVersionDecidesBetweenInstallAndOpen() {
        // Parsing works with a null context and yields the package name and version code 5; with
        // nothing installed, isVersionOlder answers false.
        PackageInfo apkInfo = AppInstallHelper.getPackageInfoForFile(null, apk);
        assertEquals(PACKAGE, apkInfo.packageName);
        assertEquals(5, apkInfo.versionCode);
        assertFalse(AppInstallHelper.isVersionOlder(context, info, apkInfo));

        PackageInfo installed = new PackageInfo();
        installed.packageName = PACKAGE;
        installed.versionCode = 5;
        // An installed copy at the same version 5 makes isVersionOlder true. isVersionOlderCheck
        // with true answers false and writes 5 into the info's app version code.
        shadowOf(context.getPackageManager()).installPackage(installed);
        assertTrue(AppInstallHelper.isVersionOlder(context, info, apkInfo));
        assertFalse(AppInstallHelper.isVersionOlderCheck(context, info, apkInfo, true));
        assertEquals(5, info.getAppVersionCode());

        // No launcher activity is known for the installed copy, so nothing is started.
        assertEquals(0, AppInstallHelper.startInstall(context, info.getId(), true, info, apk));
    }

    @Test
    public void packageNameMismatchIsReportedToTheHostAndCanBlock() {
        // Index 0 receives the expected package and index 1 the actual one from
        // handleInstallEvent.
        final String[] seen = new String[2];
        // The host listener's isAllowed answers false and isEnabled answers true; only
        // handleInstallEvent records anything.
        AppDownloadManager.getInstance().init(context, null, null, new com.ss.android.socialbase.appdownloader.depend.AppDownloadListener() {
            @Override
            public void onAppInstalled(Context c, String packageName) {
            }

            @Override
            public void handleDownloadEvent(int downloadId, int downloadStatus, String packageName, int errorCode, long packageSize) {
            }

            @Override
            public boolean isAllowed(int downloadId, boolean isSilent) {
                return false;
            }

            @Override
            public void handleDownloadError(DownloadInfo downloadInfo) {
            }

            @Override
            public void handleInstallEvent(int downloadId, int state, String expectedPackage, String actualPackage, String message) {
                seen[0] = expectedPackage;
                seen[1] = actualPackage;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        }, null);
        DownloadInfo other = new DownloadInfo.Builder().url("http://127.0.0.1:9/other.apk").name(apk.getName())
                .title("Other").savePath(apk.getParent()).packageName("com.example.other").build();
        // The info expects com.example.other but the file holds com.example.tinyapk, so
        // startInstall returns 2 and reports both names to the host, expected first.
        assertEquals(2, AppInstallHelper.startInstall(context, other.getId(), false, other, apk));
        assertEquals("com.example.other", seen[0]);
        assertEquals(PACKAGE, seen[1]);
    }
}
