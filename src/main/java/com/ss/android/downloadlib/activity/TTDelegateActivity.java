/*
 * An invisible activity, launched through its static start methods, that runs download work
 * needing an Activity: runtime permission requests, opening a URL or launching an app, jumps, and
 * confirmation or tip dialogs about a download. Each start method puts an integer type code and
 * its arguments into an explicit intent. onCreate or onNewIntent stores that intent and calls
 * handleIntent, which switches on the code and hands off to a private handler. Immediate handlers
 * pass the activity to AppInstallHelper.finishActivity, while the tip and Wi-Fi dialogs set
 * needsStopCheck and downloadModel, which onStop reads to close once the watched download has all
 * its bytes.
 */
package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.common.decrypt_string;
import com.ss.android.download.api.config.DialogFactory;
import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.download.api.model.DialogModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo;
import com.ss.android.downloadlib.AdDownloadManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.ProgressScaler;
import com.ss.android.downloadlib.addownload.WifiReserveHelper;
import com.ss.android.downloadlib.addownload.compliance.AppInfoDialog;
import com.ss.android.downloadlib.addownload.handler.DownloadTipHandler;
import com.ss.android.downloadlib.addownload.handler.PercentTipHandler;
import com.ss.android.downloadlib.addownload.handler.ProgressTipHandler;
import com.ss.android.downloadlib.addownload.handler.SpaceHandler;
import com.ss.android.downloadlib.addownload.pending.DialogHelper;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.analytics.AdJumpHandler;
import com.ss.android.downloadlib.analytics.PackageJsonUtils;
import com.ss.android.downloadlib.analytics.PermissionNotifier;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.downloadlib.guide.install.InstallGuideCallback;
import com.ss.android.downloadlib.landing.AdOpenHandler;
import com.ss.android.downloadlib.log.Logger;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the permission-result callback so results from requestPermissions can be relayed to
 * the download logger in onRequestPermissionsResult.
 */
public class TTDelegateActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Static so it survives from startInstallGuide to the later activity instance that reads it
     * for type 9. Each call replaces the previous callback, and nothing here clears it.
     */
    private static InstallGuideCallback installCallback;

    /**
     * Intent still waiting for dispatch. handleIntent sets it to null after one pass, so a second
     * call with no new intent does nothing.
     */
    protected Intent intent = null;
    /**
     * Set only by showTipDialog and showWifiReserveDialog once a dialog is shown. It tells onStop
     * to check whether the download has completed.
     */
    private boolean needsStopCheck;
    /**
     * Download watched by onStop. It can be null when the registry lookup in showWifiReserveDialog
     * fails, and onStop then skips the check.
     */
    private AdDownloadInfo downloadModel;

    /**
     * Type code 1. Passes the caller's key and permission list so the result can be reported back
     * under that key by handlePermissionRequest.
     */
    public static void requestPermission(String key, String[] permissions) {
        Intent targetIntent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        // The global context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
        // when starting an activity from a non-Activity context. The same applies to every static
        // starter here.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{12580, 80, 93, 84, 65}), 1);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{58182, 54, 35, 52, 43, 47, 53, 53, 47, 41, 40, 25, 47, 34, 25, 45, 35, 63}), key);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{55653, 21, 0, 23, 8, 12, 22, 22, 12, 10, 11, 58, 6, 10, 11, 17, 0, 11, 17, 58, 14, 0, 28}), permissions);
        // With no global context the intent is built but never started, so the request is silently
        // dropped.
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(targetIntent);
        }
    }

    /**
     * Type code 2. The URL is later opened by openUrl in a separate view intent.
     */
    public static void startOpenUrl(String url, AdInfo adInfo) {
        Intent targetIntent = createIntent(adInfo);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{4030, 202, 199, 206, 219}), 2);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{20947, 188, 163, 182, 189, 140, 166, 161, 191}), url);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(targetIntent);
        }
    }

    /**
     * Type code 11. The URL is resolved into a launch intent by PackageJsonUtils in launchApp.
     */
    public static void startLaunchApp(String url, AdInfo adInfo) {
        Intent targetIntent = createIntent(adInfo);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{24331, 127, 114, 123, 110}), 11);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{17273, 9, 24, 26, 18, 24, 30, 28, 38, 23, 24, 20, 28}), url);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(targetIntent);
        }
    }

    /**
     * Type code 4. Shows the confirmation dialog for opening an installed app.
     */
    public static void startOpenAppDialog(AdInfo adInfo) {
        Intent targetIntent = createIntent(adInfo);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{49456, 68, 73, 64, 85}), 4);
        // adInfo must be non-null here. Its ad id is the lookup key that showOpenAppDialog uses
        // with DownloadRegistry.
        long id = adInfo.getAdId();
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{65452, 193, 195, 200, 201, 192, 243, 197, 200}), id);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(targetIntent);
        }
    }

    /**
     * Type code 9. The callback is not placed in the intent but kept in the static field, so
     * handleIntent calls onShow on whichever callback was stored last.
     */
    public static void startInstallGuide(AdInfo adInfo, InstallGuideCallback callback) {
        Intent targetIntent = createIntent(adInfo);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{56426, 30, 19, 26, 15}), 9);
        // Concurrent install-guide starts share this one slot, so the later call's callback wins.
        TTDelegateActivity.installCallback = callback;
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(targetIntent);
        }
    }

    /**
     * Type code 10. Only the download id travels in the intent, and AppInfoDialog loads everything
     * else from it.
     */
    public static void startAppInfoDialog(long downloadId) {
        Intent targetIntent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{59508, 0, 13, 4, 17}), 10);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{7259, 58, 43, 43, 4, 50, 53, 61, 52, 4, 50, 63}), downloadId);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(targetIntent);
        }
    }

    /**
     * Type code 12. The URL, download id, param and serialized JSON are all forwarded unchanged to
     * AdJumpHandler.jumpWithExtra.
     */
    public static void startJumpWithExtra(String url, long downloadId, String param, JSONObject jsonObject) {
        Intent targetIntent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{11837, 73, 68, 77, 88}), 12);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{39922, 130, 147, 145, 153, 147, 149, 151, 173, 156, 147, 159, 151}), url);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{40144, 189, 191, 180, 181, 188, 143, 185, 180}), downloadId);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{4746, 250, 235, 248, 235, 231}), param);
        // jsonObject must be non-null, because it is turned into a string here so it can travel as
        // a plain String extra.
        String params = jsonObject.toString();
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{1665, 228, 249, 245, 222, 235, 242, 238, 239}), params);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(targetIntent);
        }
    }

    /**
     * Type code 13. The URL, id and package name go to AdJumpHandler.jumpWithPackage.
     */
    public static void startJumpWithPackage(String url, long downloadId, String packageName) {
        Intent targetIntent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{10538, 94, 83, 90, 79}), 13);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{26425, 73, 88, 90, 82, 88, 94, 92, 102, 87, 88, 84, 92}), url);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{57445, 8, 10, 1, 0, 9, 58, 12, 1}), downloadId);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{10809, 87, 92, 92, 93, 102, 90, 86, 84, 84, 92, 87, 77}), packageName);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(targetIntent);
        }
    }

    /**
     * Type code 14. The URL, id and param go to AdJumpHandler.jumpWithParam.
     */
    public static void startJumpWithParam(String url, long downloadId, String param) {
        Intent targetIntent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{31945, 189, 176, 185, 172}), 14);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{64476, 172, 189, 191, 183, 189, 187, 185, 131, 178, 189, 177, 185}), url);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{32240, 157, 159, 148, 149, 156, 175, 153, 148}), downloadId);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{49195, 70, 74, 89, 64, 78, 95, 116, 74, 91, 91, 116, 66, 79}), param);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(targetIntent);
        }
    }

    /**
     * Type code 15. The plainest jump, forwarding only the URL and download id.
     */
    public static void startJump(String url, long downloadId) {
        Intent targetIntent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{6470, 50, 63, 54, 35}), 15);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{62065, 1, 16, 18, 26, 16, 22, 20, 46, 31, 16, 28, 20}), url);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{37360, 157, 159, 148, 149, 156, 175, 153, 148}), downloadId);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(targetIntent);
        }
    }

    /**
     * Type code 16. Unlike the other starters, it builds and starts the intent from the caller's
     * context instead of the global one, and does nothing when that context is null.
     */
    public static void startJumpFromContext(Context context, String url, long downloadId) {
        Intent targetIntent = new Intent(context, TTDelegateActivity.class);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{6155, 127, 114, 123, 110}), 16);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{5270, 230, 247, 245, 253, 247, 241, 243, 201, 248, 247, 251, 243}), url);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{64323, 46, 44, 39, 38, 47, 28, 42, 39}), downloadId);
        if (context != null) {
            context.startActivity(targetIntent);
        }
    }

    /**
     * Builds the explicit intent aimed at this activity from the global context. Callers add the
     * flags and extras.
     */
    private static Intent createIntent(AdInfo adInfo) {
        Intent targetIntent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        return targetIntent;
    }

    /**
     * Type code 5. All four dialog texts are fixed strings rather than caller arguments.
     */
    public static void startWifiReserveDialog(AdInfo adInfo) {
        startTipDialog(adInfo, 5, decrypt_string.decrypt(new int[]{22862}), decrypt_string.decrypt(new int[]{42545}), decrypt_string.decrypt(new int[]{24580}), decrypt_string.decrypt(new int[]{55575}));
    }

    /**
     * Type code 19. appName is passed in the last slot, so startTipDialog stores it under the
     * positive-text extra key.
     */
    public static void startWifiReserveDialogWithCancel(AdInfo adInfo, String appName) {
        startTipDialog(adInfo, 19, decrypt_string.decrypt(new int[]{47662}), decrypt_string.decrypt(new int[]{22059}), decrypt_string.decrypt(new int[]{27119}), appName);
    }

    /**
     * Type code 8. The caller supplies the extra, title and message, and the positive text is a
     * fixed string.
     */
    public static void startProgressTipDialog(AdInfo adInfo, String extra, String title, String message) {
        startTipDialog(adInfo, 8, extra, title, message, decrypt_string.decrypt(new int[]{32878}));
    }

    /**
     * Type code 21. The caller supplies all texts, including the positive button text.
     */
    public static void startSpaceTipDialog(AdInfo adInfo, String extra, String title, String message, String positiveText) {
        startTipDialog(adInfo, 21, extra, title, message, positiveText);
    }

    /**
     * Type code 7. Same shape as the progress tip, with its own fixed positive text.
     */
    public static void startPercentTipDialog(AdInfo adInfo, String extra, String title, String message) {
        startTipDialog(adInfo, 7, extra, title, message, decrypt_string.decrypt(new int[]{46192}));
    }

    /**
     * Type code 20. The caller supplies all texts. showTipDialog also expects delete and pending
     * callbacks from DownloadTipHandler for this type.
     */
    public static void startDownloadTipDialog(AdInfo adInfo, String extra, String title, String message, String positiveText) {
        startTipDialog(adInfo, 20, extra, title, message, positiveText);
    }

    /**
     * Shared builder for the dialog starters. Each text is added only when non-empty, so an empty
     * or null argument leaves its extra absent and the reader gets null.
     */
    private static void startTipDialog(AdInfo adInfo, int type, String extra, String title, String message, String positiveText) {
        Intent targetIntent = createIntent(adInfo);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{26707, 39, 42, 35, 54}), type);
        if (!TextUtils.isEmpty(title)) {
            targetIntent.putExtra(decrypt_string.decrypt(new int[]{41430, 166, 185, 165, 191, 162, 191, 160, 179, 137, 180, 163, 162, 162, 185, 184, 137, 162, 179, 174, 162}), title);
        }
        if (!TextUtils.isEmpty(message)) {
            targetIntent.putExtra(decrypt_string.decrypt(new int[]{8635, 213, 222, 220, 218, 207, 210, 205, 222, 228, 217, 206, 207, 207, 212, 213, 228, 207, 222, 195, 207}), message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            targetIntent.putExtra(decrypt_string.decrypt(new int[]{24284, 184, 185, 176, 185, 168, 185, 131, 190, 169, 168, 168, 179, 178, 131, 168, 185, 164, 168}), positiveText);
        }
        if (!TextUtils.isEmpty(extra)) {
            targetIntent.putExtra(decrypt_string.decrypt(new int[]{22941, 240, 248, 238, 238, 252, 250, 248, 194, 233, 248, 229, 233}), extra);
        }
        // adInfo must be non-null. Its ad id is what showTipDialog and showWifiReserveDialog look
        // up in DownloadRegistry.
        long id = adInfo.getAdId();
        targetIntent.putExtra(decrypt_string.decrypt(new int[]{26966, 59, 57, 50, 51, 58, 9, 63, 50}), id);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(targetIntent);
        }
    }

    /**
     * The window is made transparent before any handler runs, so only the dialogs or the target
     * screen become visible. The intent is captured before handleIntent, because handleIntent
     * reads the field, not getIntent().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeTransparent();
        intent = getIntent();
        DownloadGlobals.initContext(this);
        handleIntent();
    }

    /**
     * An alpha of 0 makes this activity's own window fully see-through. Dialogs are shown in their
     * own windows on top of it.
     */
    private void makeTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0;
        window.setAttributes(layoutParams);
    }

    /**
     * Runs when the system delivers a new intent to this existing instance. setIntent keeps
     * getIntent() in step, and the field is refreshed because handleIntent nulled it after the
     * previous dispatch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        this.intent = intent;
        DownloadGlobals.initContext(this);
        handleIntent();
    }

    /**
     * Pairs with handlePermissionRequest, which asked the same download logger to request
     * permissions with this activity. The logger gets the raw results to resolve its pending
     * callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,
                permissions, grantResults);
        DownloadGlobals.getDownloadLogger().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Close once the shown download has completed
        if (needsStopCheck && downloadModel != null) {
            AdDownloadInfo downloadModel = this.downloadModel;
            DownloadInfo downloadInfo = null;
            // A non-empty task key selects lookup by that key. Otherwise getDownloadInfoById is
            // called with the download URL. showTipDialog uses the same choice.
            if (!TextUtils.isEmpty(downloadModel.getTaskKey())) {
                downloadInfo = AdDownloadManager.getInstance(DownloadGlobals.getContext())
                        .getDownloadInfoByUrl(downloadModel.getTaskKey(), null, true);
            } else {
                downloadInfo = AdDownloadManager.getInstance(DownloadGlobals.getContext())
                        .getDownloadInfoById(downloadModel.getDownloadUrl());
            }
            // Closes only when current bytes have reached the total and the activity is not
            // already finishing. For example, 100 of 100 bytes closes it, while 99 of 100 leaves
            // it open.
            if (downloadInfo != null && downloadInfo.getCurBytes() >= downloadInfo.getTotalBytes() && !isFinishing()) {
                finish();
            }
        }
    }

    /**
     * Central dispatcher for all start methods. A missing type extra reads as 0, which falls to
     * the default branch and passes the activity to AppInstallHelper.finishActivity, as do the
     * unused codes 3, 6, 17 and 18.
     */
    protected void handleIntent() {
        if (intent != null) {
            int type = intent.getIntExtra(decrypt_string.decrypt(new int[]{16938, 94, 83, 90, 79}), 0);
            // Key names used by several branches are built once here rather than in each case.
            String downloadIdKey = decrypt_string.decrypt(new int[]{48099, 142, 140, 135, 134, 143, 188, 138, 135});
            String urlKey = decrypt_string.decrypt(new int[]{59494, 22, 7, 5, 13, 7, 1, 3, 57, 8, 7, 11, 3});
            switch (type) {
                case 1:
                    String key = intent.getStringExtra(decrypt_string.decrypt(new int[]{29627, 203, 222, 201, 214, 210, 200, 200, 210, 212, 213, 228, 210, 223, 228, 208, 222, 194}));
                    String[] permissions = intent.getStringArrayExtra(decrypt_string.decrypt(new int[]{1459, 195, 214, 193, 222, 218, 192, 192, 218, 220, 221, 236, 208, 220, 221, 199, 214, 221, 199, 236, 216, 214, 202}));
                    handlePermissionRequest(key, permissions);
                    break;
                case 2:
                    String url = intent.getStringExtra(decrypt_string.decrypt(new int[]{41723, 148, 139, 158, 149, 164, 142, 137, 151}));
                    openUrl(url);
                    break;
                case 4:
                    // A missing id reads as 0, which showOpenAppDialog then looks up like any
                    // other id.
                    long id = intent.getLongExtra(downloadIdKey, 0);
                    showOpenAppDialog(id);
                    break;
                case 5:
                    long id2 = intent.getLongExtra(downloadIdKey, 0);
                    // Type 5 passes a fixed cancel text. Type 19 instead reads it from the intent,
                    // and that text decides the negative button and the event sent.
                    showWifiReserveDialog(id2, decrypt_string.decrypt(new int[]{44724}));
                    break;
                case 7:
                case 8:
                case 20:
                case 21:
                    // These four types share one handler, which reads the type extra again to
                    // choose its callbacks and event.
                    showTipDialog();
                    break;
                case 9:
                    // The callback is optional. The finish call below runs either way, because
                    // type 9 shows nothing of its own.
                    if (installCallback != null) {
                        installCallback.onShow();
                    }
                    AppInstallHelper.finishActivity(this);
                    break;
                case 10:
                    long id3 = intent.getLongExtra(decrypt_string.decrypt(new int[]{
                            6209, 32, 49, 49, 30, 40, 47, 39, 46, 30, 40, 37}), 0);
                    showAppInfoDialog(id3);
                    break;
                case 11:
                    String url3 = intent.getStringExtra(urlKey);
                    launchApp(url3);
                    break;
                case 12:
                    String url4 = intent.getStringExtra(urlKey);
                    // Jump types 12 to 16 each hand their extras to AdJumpHandler with this
                    // activity, then pass it to AppInstallHelper.finishActivity. Missing ids
                    // default to 0 and missing strings to null.
                    AdJumpHandler
                            .jumpWithExtra(this,
                                    url4,
                                    intent.getLongExtra(downloadIdKey, 0),
                                    intent.getStringExtra(decrypt_string.decrypt(new int[]{32490, 154, 139, 152, 139, 135})),
                                    intent.getStringExtra(decrypt_string.decrypt(new int[]{15584, 133, 152, 148, 191, 138, 147, 143, 142})));
                    AppInstallHelper.finishActivity(this);
                    break;
                case 13:
                    String url5 = intent.getStringExtra(urlKey);
                    AdJumpHandler.jumpWithPackage(this, url5,
                            intent.getLongExtra(downloadIdKey, 0),
                            intent.getStringExtra(decrypt_string.decrypt(new int[]{26145, 79, 68, 68, 69, 126, 66, 78, 76, 76, 68, 79, 85})));
                    AppInstallHelper.finishActivity(this);
                    break;
                case 14:
                    String url6 = intent.getStringExtra(urlKey);
                    AdJumpHandler.jumpWithParam(this, url6,
                            intent.getLongExtra(downloadIdKey, 0),
                            intent.getStringExtra(decrypt_string.decrypt(new int[]{51381, 216, 212, 199, 222, 208, 193, 234, 212, 197, 197, 234, 220, 209})));
                    AppInstallHelper.finishActivity(this);
                    break;
                case 15:
                    String url7 = intent.getStringExtra(urlKey);
                    AdJumpHandler.jump(this, url7, intent.getLongExtra(downloadIdKey, 0));
                    AppInstallHelper.finishActivity(this);
                    break;
                case 16:
                    String url8 = intent.getStringExtra(urlKey);
                    AdJumpHandler.jumpFromContext(this, url8, intent.getLongExtra(downloadIdKey, 0));
                    AppInstallHelper.finishActivity(this);
                    break;
                case 19:
                    long id4 = intent.getLongExtra(downloadIdKey, 0);
                    showWifiReserveDialog(id4, intent.getStringExtra(decrypt_string
                            .decrypt(new int[]{57655, 83, 82, 91, 82, 67, 82, 104, 85, 66, 67, 67, 88, 89, 104, 67, 82, 79, 67})));
                    break;
                default:
                    AppInstallHelper.finishActivity(this);
                    break;
            }
            // Clears the pending intent so a later handleIntent call without a new intent cannot
            // dispatch the same request twice.
            this.intent = null;
        }
    }

    /**
     * Builds and shows one of the four tip dialogs from the intent texts, using callbacks parked
     * in static handler classes. It then sends an analytics event with the download progress and
     * arms the onStop completion check.
     */
    private void showTipDialog() {
        long id = intent.getLongExtra(decrypt_string.decrypt(new int[]{52198, 139, 137, 130, 131, 138, 185, 143, 130}), 0);
        String appName = intent.getStringExtra(decrypt_string.decrypt(new int[]{24480, 205, 197, 211, 211, 193, 199, 197, 255, 212, 197, 216, 212}));
        String message = intent.getStringExtra(decrypt_string.decrypt(new int[]{8925, 173, 178, 174, 180, 169, 180, 171, 184, 130, 191, 168, 169, 169, 178, 179, 130, 169, 184, 165, 169}));
        String confirm = intent.getStringExtra(decrypt_string.decrypt(new int[]{26247, 233, 226, 224, 230, 243, 238, 241, 226, 216, 229, 242, 243, 243, 232, 233, 216, 243, 226, 255, 243}));
        String cancel = intent.getStringExtra(decrypt_string.decrypt(new int[]{50824, 236, 237, 228, 237, 252, 237, 215, 234, 253, 252, 252, 231, 230, 215, 252, 237, 240, 252}));
        int type = intent.getIntExtra(decrypt_string.decrypt(new int[]{53582, 58, 55, 62, 43}), 0);
        // The registry lookup may return null. Progress then stays at percent -1 with 0 MiB
        // current and total, and those defaults are still reported.
        AdDownloadInfo adDownloadInfo = DownloadRegistry.getInstance().getAdInfo(id);
        int percent = -1;
        int curMb = 0;
        int totalMb = 0;
        if (adDownloadInfo != null) {
            DownloadInfo downloadInfo = null;
            if (!TextUtils.isEmpty(adDownloadInfo.getTaskKey())) {
                downloadInfo = AdDownloadManager.getInstance(DownloadGlobals.getContext())
                        .getDownloadInfoByUrl(adDownloadInfo.getTaskKey(), null, true);
            } else {
                downloadInfo = AdDownloadManager.getInstance(DownloadGlobals.getContext())
                        .getDownloadInfoById(adDownloadInfo.getDownloadUrl());
            }
            if (downloadInfo != null) {
                long curBytes = downloadInfo.getCurBytes();
                long totalBytes = downloadInfo.getTotalBytes();
                // Both sizes must be positive before dividing, which avoids division by zero. For
                // 50 MiB of 200 MiB, curMb is 50, totalMb is 200, and the raw percent 25 is passed
                // with the download id to ProgressScaler.scaleProgress. Integer division
                // truncates, so 1.5 MiB becomes 1.
                if (curBytes > 0 && totalBytes > 0) {
                    curMb = (int) (curBytes / (1024 * 1024));
                    totalMb = (int) (totalBytes / (1024 * 1024));
                    percent = ProgressScaler.scaleProgress(downloadInfo.getId(), (int) ((curBytes * 100) / totalBytes));
                } else {
                    percent = -1;
                }
            }
        }
        // Not cancelable, so the dialog can only be left through its buttons.
        DialogHelper.Builder builder = new DialogHelper.Builder(this).setCancelable(false)
                .setTitle(appName).setMessage(message).setPositiveText(confirm);
        String type_key = decrypt_string.decrypt(new int[]{42753, 96, 113, 106, 94, 114, 104, 123, 100, 94, 98, 96, 111, 98, 100, 109});
        String pending_op = decrypt_string.decrypt(new int[]{56031, 187, 176, 168, 177, 179, 176, 190, 187, 128, 175, 186, 173, 188, 186, 177, 171, 128, 188, 190, 177, 188, 186, 179});
        String type_progress = decrypt_string.decrypt(new int[]{7628, 173, 188, 167, 147, 191, 165, 182, 169});
        String type_percent = decrypt_string.decrypt(new int[]{27039, 251, 240, 232, 241, 243, 240, 254, 251, 192, 239, 250, 237, 252, 250, 241, 235});
        // Each recognised type overwrites this default op before it is checked at the end.
        String op = decrypt_string.decrypt(new int[]{7735});
        // Each branch shows the dialog only when its static callbacks are present. Otherwise it
        // returns at once, with no dialog, no event, and no stop check armed.
        if (type == 7) {
            op = type_percent;
            if (PercentTipHandler.getPendingCallback() != null) {
                builder.setCallback(PercentTipHandler.getPendingCallback());
                builder.build().show();
            } else {
                return;
            }
        } else if (type == 8) {
            op = type_progress;
            if (ProgressTipHandler.getPendingCallback() != null) {
                builder.setCallback(ProgressTipHandler.getPendingCallback());
                builder.build().show();
            } else {
                return;
            }
        } else if (type == 20) {
            op = pending_op;
            // Type 20 needs both the pending and the delete callback from DownloadTipHandler.
            // Missing either one skips the dialog.
            if (DownloadTipHandler.getPendingCallback() != null && DownloadTipHandler.getDeleteCallback() != null) {
                builder.setCallback(DownloadTipHandler.getPendingCallback())
                        .setNegativeText(cancel).setCallback(DownloadTipHandler.getDeleteCallback());
                builder.build().show();
            } else {
                return;
            }
        } else if (type == 21) {
            op = type_key;
            // Type 21 likewise requires both pending objects from SpaceHandler.
            if (SpaceHandler.getPendingDownload() != null && SpaceHandler.getPendingListener() != null) {
                builder.setCallback(SpaceHandler.getPendingDownload())
                        .setNegativeText(cancel).setCallback(SpaceHandler.getPendingListener());
                builder.build().show();
            } else {
                return;
            }
        }
        // Reached only after a dialog was shown. This arms onStop to watch this download, which
        // may be null if the registry had no entry.
        if (!TextUtils.isEmpty(op)) {
            needsStopCheck = true;
            downloadModel = adDownloadInfo;
            JSONObject label = new JSONObject();
            try {
                label.putOpt(decrypt_string.decrypt(new int[]{18542, 30, 15, 27, 29, 11, 49, 1, 30, 26, 7, 3, 7, 29, 11, 49, 26, 23, 30, 11}), op);
                label.putOpt(decrypt_string.decrypt(new int[]{30487, 103, 118, 98, 100, 114, 72, 120, 103, 99, 126, 122, 126, 100, 114, 72, 118, 116, 99, 126, 120, 121}), decrypt_string.decrypt(new int[]{50884, 183, 172, 171, 179, 155, 160, 173, 165, 168, 171, 163}));
                // The type_percent string serves both as an op value and as the key under which
                // the computed percent is stored.
                label.putOpt(type_percent, percent);
                label.putOpt(decrypt_string.decrypt(new int[]{3498, 206, 197, 221, 196, 198, 197, 203, 206, 245, 201, 223, 216, 216, 207, 196, 222, 245, 200, 211, 222, 207, 217}), curMb);
                label.putOpt(decrypt_string.decrypt(new int[]{52785, 85, 94, 70, 95, 93, 94, 80, 85, 110, 69, 94, 69, 80, 93, 110, 83, 72, 69, 84, 66}), totalMb);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Percent and progress tips report one event name, while the pending-download and
            // space tips report another. The same label object goes with both.
            if (TextUtils.equals(op, type_percent) || TextUtils.equals(op, type_progress)) {
                AdEventReporter
                        .getInstance()
                        .sendBasicJsonEvent(decrypt_string.decrypt(new int[]{27211, 59, 42, 62, 56, 46, 20, 36, 59, 63, 34, 38, 34, 56, 46}), label, adDownloadInfo);
            } else if (TextUtils.equals(op, pending_op) || TextUtils.equals(op, type_key)) {
                AdEventReporter
                        .getInstance()
                        .sendBasicJsonEvent(decrypt_string.decrypt(new int[]{27661, 125, 108, 120, 126, 104, 82, 110, 108, 99, 110, 104, 97, 82, 98, 125, 121, 100, 96, 100, 126, 104}), label, adDownloadInfo);
            }
        }
    }

    /**
     * Shows the Wi-Fi reservation dialog and reports an event with download timing and size. It
     * returns silently, without a dialog, when WifiReserveHelper has no reserve listener.
     */
    private void showWifiReserveDialog(long downloadId, String cancel) {
        if (WifiReserveHelper.getReserveListener() == null) {
            return;
        }
        // When the registry has no entry, no event is sent, but the dialog below is still built
        // and shown.
        AdDownloadInfo adDownloadInfo = DownloadRegistry.getInstance().getAdInfo(downloadId);
        if (adDownloadInfo != null) {
            // Downloader state is looked up by the intercept flag value. A null result leaves only
            // the elapsed-time and total-size fields in the event.
            DownloadInfo dInfo = Downloader
                    .getInstance(DownloadGlobals.getContext())
                    .getDownloadInfo(adDownloadInfo.getInterceptFlag());
            JSONObject extra = new JSONObject();
            try {
                extra.putOpt(decrypt_string
                        .decrypt(new int[]{33419, 255, 226, 230, 238, 212, 234, 237, 255, 238, 249, 212, 232, 231, 226, 232, 224}), System.currentTimeMillis() - adDownloadInfo.getStartOffset());
                extra.putOpt(decrypt_string
                        .decrypt(new int[]{63207, 132, 139, 142, 132, 140, 184, 131, 136, 144, 137, 139, 136, 134, 131, 184, 148, 142, 157, 130}), adDownloadInfo.getTotalSize());
                if (dInfo != null) {
                    extra.putOpt(decrypt_string
                            .decrypt(new int[]{31660, 200, 195, 219, 194, 192, 195, 205, 200, 243, 192, 201, 194, 203, 216, 196}), dInfo.getCurBytes());
                    // A fraction, not a percent. For 30 MiB of 120 MiB it is 0.25, and the MiB
                    // fields below become 30 and 120 through truncating integer division.
                    extra.putOpt(decrypt_string
                            .decrypt(new int[]{18375, 163, 168, 176, 169, 171, 168, 166, 163, 152, 183, 162, 181, 164, 162, 169, 179}), ((double) dInfo.getCurBytes() / dInfo.getTotalBytes()));
                    extra.putOpt(decrypt_string
                            .decrypt(new int[]{18263, 51, 56, 32, 57, 59, 56, 54, 51, 8, 54, 39, 60, 8, 36, 62, 45, 50}), dInfo.getTotalBytes());
                    extra.putOpt(decrypt_string
                            .decrypt(new int[]{48711, 35, 40, 48, 41, 43, 40, 38, 35, 24, 36, 50, 53, 53, 34, 41, 51, 24, 37, 62, 51, 34, 52}), (int) (dInfo.getCurBytes() / (1024 * 1024)));
                    extra.putOpt(decrypt_string
                            .decrypt(new int[]{29594, 254, 245, 237, 244, 246, 245, 251, 254, 197, 238, 245, 238, 251, 246, 197, 248, 227, 238, 255, 233}), (int) (dInfo.getTotalBytes() / (1024 * 1024)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A non-empty cancel text (type 19, or a non-empty fixed text for type 5) sends the
            // basic event. An empty one sends the plain JSON event under a different name.
            if (!TextUtils.isEmpty(cancel)) {
                AdEventReporter.getInstance().sendBasicJsonEvent(
                        decrypt_string.decrypt(new int[]{45296, 147, 145, 158, 147, 149, 156, 175, 128, 145, 133, 131, 149, 175, 130, 149, 131, 149, 130, 134, 149, 175, 135, 153, 150, 153, 175, 148, 153, 145, 156, 159, 151, 175, 131, 152, 159, 135}),
                        extra,
                        adDownloadInfo);
            } else {
                AdEventReporter.getInstance().sendJsonEvent(decrypt_string
                        .decrypt(new int[]{25397, 69, 84, 64, 70, 80, 106, 71, 80, 70, 80, 71, 67, 80, 106, 66, 92, 83, 92, 106, 81, 92, 84, 89, 90, 82, 106, 70, 93, 90, 66}), extra, adDownloadInfo);
            }
        }
        // The reserve listener is attached first. With a cancel text, a negative button is added
        // and setCallback is called again with the ad listener.
        DialogHelper.Builder builder = new DialogHelper.Builder(this)
                .setCancelable(false).setCallback(WifiReserveHelper.getReserveListener());
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeText(cancel)
                    .setCallback(WifiReserveHelper.getAdListener());
        }
        builder.build().show();
        // Arms the onStop completion check even when adDownloadInfo is null. In that case onStop's
        // null guard makes it a no-op.
        needsStopCheck = true;
        this.downloadModel = adDownloadInfo;
    }

    /**
     * Requests runtime permissions for the caller's key and reports the outcome through
     * PermissionNotifier. A blank key or an empty or null list passes the activity to
     * AppInstallHelper.finishActivity without requesting anything.
     */
    private void handlePermissionRequest(final String key, final String[] permissions) {
        if (TextUtils.isEmpty(key) || permissions == null || permissions.length <= 0) {
            AppInstallHelper.finishActivity(this);
            return;
        }
        PermissionCallback callback = new PermissionCallback() {

            // A weak reference lets the callback, which the logger may keep, avoid holding this
            // activity alive. If the activity is already gone, get() yields null.
            private WeakReference<Activity> activityRef = new WeakReference<Activity>(TTDelegateActivity.this);

            @Override
            public void onGranted() {
                PermissionNotifier.notifyGranted(key);
                AppInstallHelper.finishActivity(activityRef.get());
            }

            @Override
            public void onDenied(String permission) {
                PermissionNotifier.notifyDenied(key, permission);
                AppInstallHelper.finishActivity(activityRef.get());
            }
        };
        // Runtime permissions only exist from API 23; older versions count as granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is delegated to the download logger with this activity. Results come
            // back through onRequestPermissionsResult.
            try {
                DownloadGlobals.getDownloadLogger()
                        .requestPermissions(this, permissions, callback);
            } catch (Exception e) {
                // If the request throws, the exception is logged and the permissions are reported
                // as granted, so the caller is never left waiting.
                DownloadGlobals.getErrorHandler().logException(e, decrypt_string.decrypt(new int[]{45985, 211, 196, 208, 212, 196, 210, 213, 241, 196, 211, 204, 200, 210, 210, 200, 206, 207}));
                callback.onGranted();
            }
        } else {
            callback.onGranted();
        }
    }

    /**
     * Opens url in a separate activity. An empty URL passes this activity straight to
     * AppInstallHelper.finishActivity.
     */
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            AppInstallHelper.finishActivity(this);
            return;
        }
        // The finally block runs the finish call whether the target starts, parsing fails or
        // startActivity throws. An exception is only printed.
        try {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
                Intent actionIntent = new Intent(decrypt_string
                        .decrypt(new int[]{38552, 249, 246, 252, 234, 247, 241, 252, 182, 241, 246, 236, 253, 246, 236, 182, 249, 251, 236, 241, 247, 246, 182, 206, 209, 221, 207}));
                actionIntent.setData(uri);
                Intent intent = actionIntent;

                // The original URL string goes along as an extra in addition to being set as the
                // intent data.
                intent.putExtra(decrypt_string.decrypt(new int[]{57250, 205, 210, 199, 204, 253, 215, 208, 206}), url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                SettingsManager settings = SettingsManager.getDefaultInstance();
                // FLAG_ACTIVITY_CLEAR_TOP is added only when the default SettingsManager has this
                // feature enabled.
                if (settings.isEnabled(decrypt_string.decrypt(new int[]{62779, 93, 82, 67, 100, 90, 75, 75, 100, 87, 82, 85, 80, 100, 93, 87, 90, 92}))) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                // Marks the launched intent with a boolean extra set to true. launchApp sets a
                // boolean extra the same way.
                intent.putExtra(decrypt_string.decrypt(new int[]{45453, 254, 249, 236, 255, 249, 210, 226, 227, 225, 244, 210, 235, 226, 255, 210, 236, 227, 233, 255, 226, 228, 233}), true);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            AppInstallHelper.finishActivity(this);
        }
    }

    /**
     * Starts the activity that PackageJsonUtils resolves for url. A null result means nothing can
     * be launched, so the activity is passed to AppInstallHelper.finishActivity at once.
     */
    private void launchApp(String url) {
        Intent launchIntent = PackageJsonUtils.getLaunchIntent(this, url);
        if (launchIntent == null) {
            AppInstallHelper.finishActivity(this);
            return;
        }
        // As in openUrl, a failed start is only printed, and the finish call in finally runs
        // either way.
        try {
            try {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra(decrypt_string.decrypt(new int[]{21184, 179, 180, 161, 178, 180, 159, 175, 174, 172, 185, 159, 166, 175, 178, 159, 161, 174, 164, 178, 175, 169, 164}), true);
                startActivity(launchIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            AppInstallHelper.finishActivity(this);
        }
    }

    /**
     * Asks the user to confirm opening an installed app through the host's dialog factory. It
     * reports a show event, and a cancel event if the user declines.
     */
    private void showOpenAppDialog(long downloadId) {
        AdDownloadInfo info = DownloadRegistry.getInstance().getAdInfo(downloadId);
        // An unknown id, including the default 0, logs a warning and passes the activity to
        // AppInstallHelper.finishActivity without showing anything.
        if (info == null) {
            Logger
                    .getInstance()
                    .logWarning(decrypt_string
                            .decrypt(new int[]{30433, 146, 137, 142, 150, 174, 145, 132, 143, 160, 145, 145, 165, 136, 128, 141, 142, 134, 168, 143, 143, 132, 147, 193, 143, 128, 149, 136, 151, 132, 172, 142, 133, 132, 141, 193, 143, 148, 141, 141}));
            AppInstallHelper.finishActivity(this);
            return;
        }
        DialogFactory factory = DownloadGlobals.getDownloadDepend();
        DialogModel.Builder builder =
                new DialogModel.Builder(this)
                        .setTitle(decrypt_string
                                .decrypt(new int[]{37479, 118677, 117230, 72354, 117227, 127095}));
        // The message template is filled with the app name, or with a fixed fallback name when
        // getAppName is empty. The icon is looked up from the package name.
        factory.showDialog(builder
                .setMessage(
                        String.format(
                                decrypt_string
                                        .decrypt(new int[]{62645, 144, 132, 145, 198, 108871, 110396, 97392, 110393, 104101, 68537, 103066, 106643, 102014, 108486, 104166, 109493, 68522}),
                                TextUtils
                                        .isEmpty(info.getAppName()) ?
                                        decrypt_string
                                                .decrypt(new int[]{30008, 75554, 75554, 80691, 129605, 66492, 76716, 65552})
                                        :
                                        info.getAppName()))
                .setPositiveText(decrypt_string
                        .decrypt(new int[]{47499, 121816, 124555}))
                .setNegativeText(decrypt_string
                        .decrypt(new int[]{30171, 75277, 71763}))
                .setCancelable(false)
                .setIcon(
                        PackageJsonUtils.getAppIcon(this, info.getPackageName()))
                .setCallback(
                        new DialogModel.DialogCallback() {
                            // Confirming hands the ad info to AdOpenHandler.handleAdOpen. The
                            // dialog is dismissed only while the activity is not finishing, and
                            // the activity is then passed to AppInstallHelper.finishActivity.
                            @Override
                            public void onPositiveClick(DialogInterface dialog) {
                                AdOpenHandler.handleAdOpen(info);
                                if (TTDelegateActivity.this != null &&
                                        !TTDelegateActivity.this
                                                .isFinishing()) {
                                    dialog.dismiss();
                                }
                                AppInstallHelper.finishActivity(TTDelegateActivity.this);
                            }

                            // Declining reports a cancel event for this ad before dismissing and
                            // passing the activity to AppInstallHelper.finishActivity.
                            @Override
                            public void onNegativeClick(DialogInterface dialog) {
                                AdEventReporter.getInstance()
                                        .sendBasicEvent(
                                                decrypt_string
                                                        .decrypt(new int[]{24135, 42, 38, 53, 44, 34, 51, 24, 40, 55, 34, 41, 38, 55, 55, 24, 36, 38, 41, 36, 34, 43}),
                                                info);
                                if (TTDelegateActivity.this != null &&
                                        !TTDelegateActivity.this
                                                .isFinishing()) {
                                    dialog.dismiss();
                                }
                                AppInstallHelper.finishActivity(TTDelegateActivity.this);
                            }

                            // Cancelling only passes the activity to
                            // AppInstallHelper.finishActivity, with no event sent.
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                AppInstallHelper.finishActivity(TTDelegateActivity.this);
                            }
                        })
                .setDialogType(2)
                .build());
        // The show event is sent after showDialog returns, regardless of which button is later
        // chosen.
        AdEventReporter.getInstance().sendBasicEvent(
                decrypt_string.decrypt(new int[]{39774, 51, 63, 44, 53, 59, 42, 1, 49, 46, 59, 48, 63, 46, 46, 1, 41, 55, 48, 58, 49, 41, 1, 45, 54, 49, 41}),
                info);
    }

    /**
     * The dialog loads its own data from the download id. This activity does not arm the stop
     * check for it.
     */
    private void showAppInfoDialog(long downloadId) {
        new AppInfoDialog(this, downloadId).show();
    }
}
