package com.ss.android.socialbase.appdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;

import com.ss.android.socialbase.appdownloader.callback.DownloadCallback;
import com.ss.android.socialbase.appdownloader.notification.DownloadProgressNotification;
import com.ss.android.socialbase.appdownloader.notification.NotificationDialogHelper;
import com.ss.android.socialbase.appdownloader.notification.NotificationListener;
import com.ss.android.socialbase.appdownloader.view.AutoStartFragment;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotification;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** J7 download notifications and J8 the ask-to-enable-notifications prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationJobsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DownloaderHub.setAppContext(context);
    }

    private static DownloadInfo apkInfo(String url) {
        return new DownloadInfo.Builder().url(url).name("tiny.apk").title("Tiny")
                .savePath(RuntimeEnvironment.getApplication().getCacheDir().getPath())
                .showNotification(true).build();
    }

    /**
     * J7: the listener that startDownload adds keeps one progress notification per download; its
     * layout, strings and icons are looked up by hidden resource names, so building stops there
     * (the caught exception) and nothing reaches the status bar. A cancel drops the cached one.
     */
    @Test
    public void progressListenerKeepsOneNotificationPerDownload() {
        DownloadInfo info = apkInfo("http://127.0.0.1:9/a");
        info.setStatus(1);
        NotificationListener listener = new NotificationListener(context, info.getId(), info.getTitle(),
                info.getSavePath(), info.getName(), null);
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            listener.onStart(info);
            listener.onProgress(info);
        } finally {
            System.setErr(err);
        }
        ShadowLooper.idleMainLooper();
        // The waiting download's notification is built once (a repeated status is not shown again) and
        // stops at a text looked up by a hidden resource name.
        String trace = printed.toString();
        assertTrue(trace, trace.contains(Resources.NotFoundException.class.getName())
                && trace.contains(DownloadProgressNotification.class.getName() + ".buildNotification")
                && !trace.contains(NotificationListener.class.getName() + ".onProgress"));

        DownloadNotification cached = DownloadNotificationManager.getInstance().getCachedNotification(info.getId());
        assertTrue(cached instanceof DownloadProgressNotification);
        assertEquals(info.getId(), cached.getId());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());

        listener.onCanceled(info);
        ShadowLooper.idleMainLooper();
        assertNull(DownloadNotificationManager.getInstance().getCachedNotification(info.getId()));
    }

    /** The notification type each download status gets: 1 running, 2 paused, 3 over, 4 waiting, 0 none. */
    @Test
    public void statusesMapToNotificationTypes() {
        assertEquals(0, AppInstallHelper.mapStatusToCode(0));
        assertEquals(4, AppInstallHelper.mapStatusToCode(1));
        assertEquals(1, AppInstallHelper.mapStatusToCode(4));
        assertEquals(1, AppInstallHelper.mapStatusToCode(11));
        assertEquals(2, AppInstallHelper.mapStatusToCode(-2));
        assertEquals(3, AppInstallHelper.mapStatusToCode(-3));
        assertEquals(3, AppInstallHelper.mapStatusToCode(-1));
        assertEquals(0, AppInstallHelper.mapStatusToCode(-5));
    }

    /**
     * J8: the enabled check follows the system setting; the prompt's texts are hidden resource
     * names, so it cannot be built and the caller is told no; the settings page's later answer goes
     * only to callers still waiting, so the one already answered is not told again.
     */
    @Test
    public void promptAsksOnceAndReportsTheSettingsPageOutcome() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        assertFalse(NotificationDialogHelper.isNotificationEnabled());

        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> outcomes = new ArrayList<>();
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onSuccess() {
                outcomes.add("yes");
            }

            @Override
            public void onFail() {
                outcomes.add("no");
            }
        };
        NotificationDialogHelper.showDialog(activity, callback);
        assertEquals("no", outcomes.get(outcomes.size() - 1));
        assertFalse(NotificationDialogHelper.isShowing());

        NotificationDialogHelper.showPermissionFragment(activity, callback);
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        FragmentManager fm = activity.getFragmentManager();
        AutoStartFragment fragment = (AutoStartFragment) fm.findFragmentByTag("ut");
        assertNotNull(fragment);

        shadowOf(nm).setNotificationsEnabled(true);
        assertTrue(NotificationDialogHelper.isNotificationEnabled());
        fragment.onActivityResult(1000, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList("no"), outcomes);
    }
}
