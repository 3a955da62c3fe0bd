package com.bytedance.sdk.openadsdk.core.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AppDetail;
import com.bytedance.sdk.openadsdk.core.ugeno.render.RenderCallback;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts TTDelegateActivity, the transparent page that shows the SDK's dialogs (confirmations,
 * privacy, permissions, function description, app details) over any context, and keeps the
 * callback that hears the user's answer under the dialog's id until it is answered.
 */
public class DelegateLauncher {

    /** The user's answer to a dialog. */
    public interface LaunchCallback {
        void onSuccess();

        void onFail();

        void onCancel();
    }

    private static final Map<String, LaunchCallback> listeners = new ConcurrentHashMap<>();

    /** Keeps the callback for the dialog shown under this id; a later one replaces it. */
    public static void putListener(String id, LaunchCallback callback) {
        if (!TextUtils.isEmpty(id) && callback != null) {
            listeners.put(id, callback);
        }
    }

    /** Hands back and forgets the callback of a dialog. */
    public static LaunchCallback removeListener(String id) {
        return TextUtils.isEmpty(id) ? null : listeners.remove(id);
    }

    /** Asks the user to confirm opening the app; the answer goes to the callback. */
    public static void launch(Context context, String packageName, String appName, String title, String confirm,
                              String cancel, LaunchCallback callback) {
        String id = newId(callback);
        Intent intent = TTDelegateActivity.intent(context, TTDelegateActivity.TYPE_CONFIRM, id);
        intent.putExtra(TTDelegateActivity.EXTRA_PACKAGE, packageName);
        intent.putExtra(TTDelegateActivity.EXTRA_TITLE, title);
        intent.putExtra(TTDelegateActivity.EXTRA_MESSAGE, appName);
        intent.putExtra(TTDelegateActivity.EXTRA_CONFIRM, confirm);
        intent.putExtra(TTDelegateActivity.EXTRA_CANCEL, cancel);
        start(context, intent, id);
    }

    /** Shows the app-detail page built from the launch data; the callback hears the answer. */
    public static void launch(Context context, String launchData, String extraJson, String info, LaunchCallback callback) {
        String id = newId(callback);
        Intent intent = TTDelegateActivity.intent(context, TTDelegateActivity.TYPE_APP_DETAIL, id);
        intent.putExtra(TTDelegateActivity.EXTRA_TITLE, launchData);
        intent.putExtra(TTDelegateActivity.EXTRA_MESSAGE, extraJson);
        intent.putExtra(TTDelegateActivity.EXTRA_DATA, info);
        start(context, intent, id);
    }

    /**
     * Shows the app-detail page like launch does; the render callback hears whether the page could
     * be drawn from the ad's template.
     */
    public static void launchWithRender(Context context, String launchData, String extraJson, String info,
                                        LaunchCallback callback, RenderCallback renderCallback, AdModel ad) {
        TTDelegateActivity.setRenderCallback(renderCallback);
        launch(context, launchData, extraJson, info, callback);
    }

    /** Opens the page that closes the ad's web flow; with no URL nothing is loaded. */
    public static void launch(Context context, String url, boolean newTask, LaunchCallback callback) {
        String id = newId(callback);
        Intent intent = TTDelegateActivity.intent(context, TTDelegateActivity.TYPE_OPEN_APP, id);
        intent.putExtra(TTDelegateActivity.EXTRA_DATA, url);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start(context, intent, id);
    }

    /** Opens the ad's download link like launch does, with its title beside it (as TTDelegateActivity.openApp). */
    public static void launchDownload(Context context, String url, String title, LaunchCallback callback) {
        String id = newId(callback);
        Intent intent = TTDelegateActivity.intent(context, TTDelegateActivity.TYPE_OPEN_APP, id);
        intent.putExtra(TTDelegateActivity.EXTRA_DATA, url);
        intent.putExtra(TTDelegateActivity.EXTRA_TITLE, title);
        start(context, intent, id);
    }

    /** Shows the app details of the ad. */
    public static void launch(Context context, AdModel ad) {
        openAppDetail(context, ad, null);
    }

    /** Shows the app details of the ad, hosted by the given activity. */
    public static void launchApp(Activity activity, String templateId, AdModel ad) {
        openAppDetail(activity, ad, templateId);
    }

    public static void openAppDetail(Context context, AdModel ad, String tag) {
        openDialog(context, TTDelegateActivity.TYPE_APP_DETAIL, ad, tag);
    }

    public static void openAppInfo(AdModel ad, Context context, String tag) {
        openDialog(context, TTDelegateActivity.TYPE_PERMISSION, ad, tag);
    }

    public static void openAppPage(AdModel ad, Context context, String tag) {
        openDialog(context, TTDelegateActivity.TYPE_PRIVACY, ad, tag);
    }

    public static void openShowInfo(Context context, AdModel ad) {
        openDialog(context, TTDelegateActivity.TYPE_FUNCTION_DESC, ad, null);
    }

    /** Opens the URL in the SDK's web page. */
    public static void openLandingPage(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, TTWebPageActivity.class);
        intent.putExtra(TTWebPageActivity.EXTRA_URL, url);
        ActivityUtils.startActivity(context, intent, null);
    }

    private static void openDialog(Context context, int type, AdModel ad, String tag) {
        if (context == null || ad == null) {
            return;
        }
        Intent intent = TTDelegateActivity.intent(context, type, newId(null));
        intent.putExtra(TTDelegateActivity.EXTRA_TITLE, AppUtils.getAppName(ad));
        intent.putExtra(TTDelegateActivity.EXTRA_MESSAGE, pageText(type, ad.getAppDetail()));
        intent.putExtra(TTDelegateActivity.EXTRA_DATA, tag);
        ActivityUtils.startActivity(context, intent, null);
    }

    /**
     * What a compliance page shows: the privacy, permissions or function-description URL, or the
     * app's details (developer and version) on the app-detail page; nothing for an ad without them.
     */
    private static String pageText(int type, AppDetail detail) {
        if (detail == null) {
            return null;
        }
        switch (type) {
            case TTDelegateActivity.TYPE_PRIVACY:
                return detail.getPrivacyUrl();
            case TTDelegateActivity.TYPE_PERMISSION:
                return detail.getPermissionsUrl();
            case TTDelegateActivity.TYPE_FUNCTION_DESC:
                return detail.getDescriptionUrl();
            default:
                return detail.getDeveloperName() + "\n" + detail.getVersionName();
        }
    }

    private static String newId(LaunchCallback callback) {
        String id = UUID.randomUUID().toString();
        putListener(id, callback);
        return id;
    }

    private static void start(Context context, Intent intent, final String id) {
        if (context == null) {
            LaunchCallback callback = removeListener(id);
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        ActivityUtils.startActivity(context, intent, new ActivityUtils.StartCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable throwable) {
                LaunchCallback callback = removeListener(id);
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }
}
