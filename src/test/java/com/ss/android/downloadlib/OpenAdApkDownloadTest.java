package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.bridge.action.AdDownloadBridge;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportItem;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.analytics.PermissionNotifier;
import com.ss.android.socialbase.downloader.downloader.DownloadService;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** P8 J21: an ad's APK download started by the SDK's click bridge runs in the ad download layer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenAdApkDownloadTest {
    private Application context;
    private ApkServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        LayerReset.reset(context);
        AppContext.setContext(context);
        server = new ApkServer(new byte[16 * 1024]);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private AdModel ad(String downloadUrl) {
        AdModel ad = new AdModel();
        ad.setAdId("42");
        // A served ad always carries its request id and extra (the model's identity).
        ad.setRequestId("req-42");
        ad.setExtra("{}");
        ReportItem item = new ReportItem();
        // The bridge's download builder takes the item's name as the download URL.
        item.setName(downloadUrl);
        item.setContent("{}");
        item.setUrl("com.example.adgame");
        ad.setReportItem(item);
        return ad;
    }

    /**
     * The SDK stores ad APKs in the app's external download folder; the layer grants that folder
     * at once only when it shares a parent with the external cache, which Robolectric's storage
     * layout does not, so it asks for the storage permission through its delegate page. The test
     * answers that request as a user granting it (the permission's name is a hidden string).
     */
    @Test
    public void bridgeDownloadRequestsTheApkFromTheServer() throws Exception {
        String url = server.url("/ads/game.apk");
        AdModel ad = ad(url);
        // The ad switches the download's AH and AM flags off (both are on by default).
        ad.setEnableConfig(new AdModel.EnableConfig().setEnableAh(false).setEnableAm(false));
        AdDownloadBridge bridge = new AdDownloadBridge(context, ad, "embeded_ad");

        assertTrue(bridge.performDownload(context, ad, "embeded_ad"));
        Intent permissionPage = null;
        for (int i = 0; i < 100 && permissionPage == null; i++) {
            ShadowLooper.idleMainLooper();
            permissionPage = shadowOf(context).getNextStartedActivity();
            if (permissionPage == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("no permission request", permissionPage);
        assertEquals(TTDelegateActivity.class.getName(), permissionPage.getComponent().getClassName());
        Bundle extras = permissionPage.getExtras();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) {
                PermissionNotifier.notifyGranted((String) value);
            }
        }

        Robolectric.buildService(DownloadService.class).create().startCommand(0, 0);
        for (int i = 0; i < 200 && server.requests.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("GET /ads/game.apk", server.requests.isEmpty() ? "" : server.requests.get(0));
        assertNotNull(AdDownloadManager.getInstance(context).getDownloadInfoByUrl(url, null, true));
        DownloadController controller = DownloadRegistry.getInstance().getController(42L);
        assertFalse(controller.enableAH());
        assertFalse(controller.enableAM());
    }

    @Test
    public void adWithoutItsDownloadItemStartsNothing() {
        AdModel ad = new AdModel();
        ad.setAdId("43");
        ad.setRequestId("req-43");
        ad.setExtra("{}");
        AdDownloadBridge bridge = new AdDownloadBridge(context, ad, "embeded_ad");
        assertFalse(bridge.performDownload(context, ad, "embeded_ad"));
        assertTrue(server.requests.isEmpty());
    }
}
