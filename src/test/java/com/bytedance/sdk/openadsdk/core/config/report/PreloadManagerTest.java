package com.bytedance.sdk.openadsdk.core.config.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.openadsdk.core.AdSdkInit;
import com.bytedance.sdk.openadsdk.core.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * J28: files the caller lists are pre-downloaded in the SDK's app-private directory, one batch at a time under a
 * file lock in its temp directory, which each batch empties when it ends. The list's fields are read under hidden
 * keys, so no entry names a file to fetch and the job stops before any download; and the name the cleanup keeps is
 * another hidden string than the lock file's, so the lock file goes with the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadManagerTest {

    private static List<File> appDirs(Application app) {
        List<File> dirs = new ArrayList<>();
        File[] files = app.getDataDir().listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory() && file.getName().startsWith("app_")) {
                dirs.add(file);
            }
        }
        return dirs;
    }

    private static File waitForNewDir(Application app, List<File> before) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (File dir : appDirs(app)) {
                File[] inside = dir.listFiles();
                if (!before.contains(dir) && inside != null && inside.length == 1 && inside[0].isDirectory()) {
                    return dir;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void waitUntilEmpty(File dir) throws InterruptedException {
        for (int i = 0; i < 100 && dir.listFiles().length > 0; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void listedFilesAreFetchedInTheLockedTempDirWhichEachBatchEmpties() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkInit.init(app);
        // The start may have come first in another test's application.
        AppContext.setContext(app);

        // An empty list starts nothing: no directory is made.
        List<File> before = appDirs(app);
        PreloadManager.getInstance().preload(new JSONArray());
        assertEquals(before, appDirs(app));

        JSONArray files = new JSONArray().put(new JSONObject().put("url", "http://127.0.0.1:9/plugin.apk"));
        PreloadManager.getInstance().preload(files);
        File base = waitForNewDir(app, before);
        assertNotNull("the batch works in a new app-private directory", base);
        // Only the temp directory: no entry got as far as the cache or final directories.
        File temp = base.listFiles()[0];

        // What an interrupted download left in the temp directory goes when a batch ends.
        File leftover = new File(temp, "partial.tmp");
        assertTrue(leftover.createNewFile());
        PreloadManager.getInstance().preload(files);
        waitUntilEmpty(temp);
        assertFalse(leftover.exists());
        assertEquals(1, base.listFiles().length);
    }
}
