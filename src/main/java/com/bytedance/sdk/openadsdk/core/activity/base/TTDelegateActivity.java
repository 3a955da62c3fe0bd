/*
 * Static helpers build an intent holding a type code and an id, then start this page; onCreate
 * picks a dialog, a link opening or a permission request by that type. Dialog answers go to the
 * DelegateLauncher callback stored under the id, and permission outcomes go to CallbackDispatcher
 * under the same id. The answered flag makes sure a dialog's callback is taken and told at most
 * once: by a button, by cancelling, or by onFail when the page is destroyed unanswered. Every path
 * ends in finish().
 */
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.support.CallbackDispatcher;
import com.bytedance.sdk.openadsdk.core.support.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.ugeno.render.RenderCallback;

/**
 * The SDK's transparent page: it shows one dialog (an open-app confirmation, the privacy,
 * permission or function-description text, the app details), opens a link, or asks for runtime
 * permissions, tells the waiting callback the answer, and closes.
 */
public class TTDelegateActivity extends Activity {
    public static final String EXTRA_TYPE = "delegate_type";
    public static final String EXTRA_ID = "delegate_id";
    public static final String EXTRA_TITLE = "delegate_title";
    public static final String EXTRA_MESSAGE = "delegate_message";
    public static final String EXTRA_CONFIRM = "delegate_confirm";
    public static final String EXTRA_CANCEL = "delegate_cancel";
    public static final String EXTRA_PACKAGE = "delegate_package";
    public static final String EXTRA_DATA = "delegate_data";
    public static final String EXTRA_PERMISSIONS = "delegate_permissions";

    /**
     * onCreate closes the page at once for any other value, including a missing type, which reads
     * as 0.
     */
    public static final int TYPE_CONFIRM = 1;
    public static final int TYPE_PRIVACY = 2;
    public static final int TYPE_PERMISSION = 3;
    public static final int TYPE_FUNCTION_DESC = 4;
    public static final int TYPE_APP_DETAIL = 5;
    public static final int TYPE_OPEN_APP = 6;
    public static final int TYPE_REQUEST_PERMISSIONS = 7;

    /**
     * Static, so one callback is shared by every instance until it is replaced or cleared.
     */
    private static volatile RenderCallback renderCallback;

    private String id;
    private AlertDialog dialog;
    /**
     * Set by the first answer. It keeps the later button, cancel or destroy paths from telling the
     * callback again.
     */
    private boolean answered;

    /**
     * A null context falls back to AppContext's context. The id is the key that the page's answer
     * is later delivered under.
     */
    public static Intent intent(Context context, int type, String id) {
        Intent intent = new Intent(context != null ? context : AppContext.getContext(), TTDelegateActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    /** Told whether the next app-detail page could be drawn; cleared by passing null. */
    public static void setRenderCallback(RenderCallback callback) {
        renderCallback = callback;
    }

    public static void showPrivacyDialog(Context context, String adId, String appManageModel) {
        showTextDialog(context, TYPE_PRIVACY, adId, appManageModel);
    }

    public static void showPermissionDialog(Context context, String adId, String appManageModel) {
        showTextDialog(context, TYPE_PERMISSION, adId, appManageModel);
    }

    public static void showFunctionDescDialog(Context context, String adId, String appManageModel) {
        showTextDialog(context, TYPE_FUNCTION_DESC, adId, appManageModel);
    }

    /** Opens the link in the app that handles it. */
    public static void openApp(Context context, String url, String title) {
        // An open-app page carries a null id, so onDestroy never reports a failure for it.
        Intent intent = intent(context, TYPE_OPEN_APP, null);
        intent.putExtra(EXTRA_DATA, url);
        intent.putExtra(EXTRA_TITLE, title);
        ActivityUtils.startActivity(context != null ? context : AppContext.getContext(), intent, null);
    }

    /** Asks for the runtime permissions; CallbackDispatcher hears the outcome under taskId. */
    public static void launch(String taskId, String[] permissions) {
        // With no app context nothing is started, and CallbackDispatcher is never told anything
        // for this taskId.
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        Intent intent = intent(context, TYPE_REQUEST_PERMISSIONS, taskId);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityUtils.startActivity(context, intent, null);
    }

    /**
     * The ad id becomes the page's id, so the DelegateLauncher listener registered under that ad
     * id hears the dialog's answer.
     */
    private static void showTextDialog(Context context, int type, String adId, String text) {
        Intent intent = intent(context, type, adId);
        intent.putExtra(EXTRA_MESSAGE, text);
        ActivityUtils.startActivity(context != null ? context : AppContext.getContext(), intent, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        id = intent.getStringExtra(EXTRA_ID);
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case TYPE_CONFIRM:
            case TYPE_PRIVACY:
            case TYPE_PERMISSION:
            case TYPE_FUNCTION_DESC:
            case TYPE_APP_DETAIL:
                showDialog(intent);
                break;
            case TYPE_OPEN_APP:
                openLink(intent.getStringExtra(EXTRA_DATA));
                break;
            case TYPE_REQUEST_PERMISSIONS:
                requestPermissions(intent.getStringArrayExtra(EXTRA_PERMISSIONS));
                break;
            default:
                finish();
        }
    }

    private void showDialog(Intent intent) {
        // Read once into a local, so a concurrent setRenderCallback(null) cannot null it between
        // the check and the call.
        RenderCallback callback = renderCallback;
        // Each app-detail dialog reports failure with code -1 but does not clear the callback, and
        // the dialog is still shown.
        if (callback != null && intent.getIntExtra(EXTRA_TYPE, 0) == TYPE_APP_DETAIL) {
            // The detail page is drawn as a plain dialog; no template renders it.
            callback.onRenderFail(-1, "no template renderer");
        }
        // A missing or empty label falls back to the system's OK or Cancel text.
        String confirm = intent.getStringExtra(EXTRA_CONFIRM);
        String cancel = intent.getStringExtra(EXTRA_CANCEL);
        dialog = new AlertDialog.Builder(this)
                .setTitle(intent.getStringExtra(EXTRA_TITLE))
                .setMessage(intent.getStringExtra(EXTRA_MESSAGE))
                .setPositiveButton(TextUtils.isEmpty(confirm) ? getString(android.R.string.ok) : confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                answer(true);
                            }
                        })
                .setNegativeButton(TextUtils.isEmpty(cancel) ? getString(android.R.string.cancel) : cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                answer(false);
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Back press or an outside tap counts as a refusal, the same as the negative
                    // button.
                    @Override
                    public void onCancel(DialogInterface d) {
                        answer(false);
                    }
                })
                .create();
        dialog.show();
    }

    /** Called once per dialog: the waiting callback hears the answer, then the page closes. */
    void answer(boolean confirmed) {
        if (answered) {
            return;
        }
        answered = true;
        // removeListener takes the callback out of DelegateLauncher, so nothing else can answer it
        // again under the same id.
        DelegateLauncher.LaunchCallback callback = DelegateLauncher.removeListener(id);
        if (callback != null) {
            if (confirmed) {
                callback.onSuccess();
            } else {
                callback.onCancel();
            }
        }
        finish();
    }

    private void openLink(String url) {
        // An empty or missing link opens nothing, but the page still closes.
        if (!TextUtils.isEmpty(url)) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ActivityUtils.startActivity(this, view, null);
        }
        finish();
    }

    private void requestPermissions(String[] permissions) {
        // An empty or missing list counts as fully granted and completes at once, without showing
        // a system prompt.
        if (permissions == null || permissions.length == 0) {
            CallbackDispatcher.notifyComplete(id);
            finish();
            return;
        }
        // The request code is not checked when the result comes back.
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The requested list is read again from the intent, because no field keeps it.
        String[] requested = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // An empty result, for example when the request was interrupted, counts as a denial of the
        // first requested permission. For a request of [CAMERA, RECORD_AUDIO] with no results,
        // denied is CAMERA; with results [GRANTED, DENIED], the loop sets denied to RECORD_AUDIO.
        String denied = grantResults.length == 0 && requested != null && requested.length > 0 ? requested[0] : null;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
                break;
            }
        }
        // Only an all-granted outcome completes. Otherwise the first denied permission is reported
        // by name.
        if (denied == null) {
            CallbackDispatcher.notifyComplete(id);
        } else {
            CallbackDispatcher.notifyResult(id, denied);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here so that its window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The page closed before any button or cancel, for example when it was finished or
        // destroyed by the system, so the waiting dialog callback hears onFail. Permission pages
        // are left out because their outcome goes through CallbackDispatcher.
        if (!answered && id != null && getIntent().getIntExtra(EXTRA_TYPE, 0) != TYPE_REQUEST_PERMISSIONS) {
            answered = true;
            DelegateLauncher.LaunchCallback callback = DelegateLauncher.removeListener(id);
            if (callback != null) {
                callback.onFail();
            }
        }
        super.onDestroy();
    }
}
