/*
 * Shows a window made fully transparent that holds a dialog offering to open the unknown-sources
 * install setting. It is driven by three intent extras: a nested target intent, a download id that
 * defaults to -1, and a JSON string. onResume parses these, closes through AppInstallHelper when
 * the JSON is missing or invalid, and otherwise builds the dialog once and shows it again on later
 * resumes. The confirm button tries UnknownSourceHelper's jump and falls back to starting the
 * nested intent; the other paths start the nested intent only if it exists. Each path reports the
 * click with the id and JSON, then finishes. ActivityTracker is given this activity on creation
 * and on each new intent.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.AppDownloadDialogFactory;
import com.ss.android.socialbase.appdownloader.depend.DownloadDialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.PendingDialog;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.ResourceIdUtils;
import com.ss.android.socialbase.appdownloader.ActivityTracker;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.UnknownSourceHelper;
import com.ss.android.socialbase.appdownloader.reserve.DefaultDialogBuilder;

import org.json.JSONObject;

public class JumpUnknownSourceActivity extends Activity {
    /**
     * The id and JSON are read again on every resume and passed to every UnknownSourceHelper call
     * made from the dialog.
     */
    private int downloadId;
    private JSONObject extraJson;
    private Intent intent;
    private PendingDialog pendingDialog;
    /**
     * The nested intent after filterTargetIntent; null when the extra is absent or resolves to
     * this app's own package.
     */
    private Intent unknownSourceIntent;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Registers this instance with the tracker again, since the same activity receives the new
        // intent.
        ActivityTracker.getInstance().setActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeTransparent();
        ActivityTracker.getInstance().setActivity(this);
    }

    private void makeTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.0f;
        window.setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.intent = getIntent();
        if (this.intent != null) {
            // Fields are re-read on each resume, and the listeners read them at click time. A new
            // intent therefore changes what gets launched and reported, though the message of an
            // existing dialog stays the same.
            this.unknownSourceIntent = filterTargetIntent((Intent) this.intent.getParcelableExtra(decrypt_string.decrypt(new int[]{27125, 156, 155, 129, 144, 155, 129})));
            this.downloadId = this.intent.getIntExtra(decrypt_string.decrypt(new int[]{21895, 238, 227}), -1);
            String extraStr = this.intent.getStringExtra(decrypt_string.decrypt(new int[]{50499, 32, 44, 45, 37, 42, 36}));
            // A missing or malformed extra string throws here. The exception is caught, and
            // extraJson is cleared so that earlier data is not reused.
            try {
                // A missing or malformed extra string throws here. The exception is caught, and
                // extraJson is cleared so that earlier data is not reused.
                this.extraJson = new JSONObject(extraStr);
            } catch (Exception e) {
                e.printStackTrace();
                this.extraJson = null;
            }
        }
        // With no JSON no dialog is built, and AppInstallHelper.finishActivity closes this
        // activity.
        if (this.extraJson == null) {
            AppInstallHelper.finishActivity(this);
            return;
        }
        showUnknownSourceDialog();
        // Same rule as in the other activity: finish when nothing was built, show again when
        // hidden, and leave it alone when already showing.
        if (this.pendingDialog == null || this.pendingDialog.isShowing()) {
            if (this.pendingDialog == null) {
                finish();
            }
        } else {
            this.pendingDialog.show();
        }
    }

    /**
     * Removes the four URI-grant flags from the nested intent and drops it when it resolves to an
     * activity in this app's package. An intent that resolves to nothing is returned with only its
     * flags changed.
     */
    private Intent filterTargetIntent(Intent target) {
        if (target == null) {
            return null;
        }
        int grantFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
        // Clears just the grant bits. Example: NEW_TASK together with GRANT_READ_URI_PERMISSION
        // becomes NEW_TASK alone.
        target.setFlags(target.getFlags() & ~grantFlags);
        ComponentName component = target.resolveActivity(getPackageManager());
        if (component != null && getPackageName().equals(component.getPackageName())) {
            return null;
        }
        return target;
    }

    private void showUnknownSourceDialog() {
        if (this.pendingDialog == null && this.intent != null) {
            try {
                // A builder from the registered factory is used when available, otherwise the
                // default builder.
                AppDownloadDialogFactory downloadDialogFactory = AppDownloadManager.getInstance().getEventCallback();
                DownloadDialogBuilder downloadDialogBuilder = null;
                if (downloadDialogFactory != null) {
                    downloadDialogBuilder = downloadDialogFactory.createDialogBuilder(this);
                }
                if (downloadDialogBuilder == null) {
                    downloadDialogBuilder = new DefaultDialogBuilder(this);
                }
                int titleResId = ResourceIdUtils.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{16280, 236, 236, 199, 249, 232, 232, 252, 247, 239, 246, 244, 247, 249, 252, 253, 234, 199, 236, 241, 232}));
                int positiveTextResId = ResourceIdUtils.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{26040, 204, 204, 231, 217, 200, 200, 220, 215, 207, 214, 212, 215, 217, 220, 221, 202, 231, 212, 217, 218, 221, 212, 231, 215, 211}));
                int negativeTextResId = ResourceIdUtils.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{14577, 133, 133, 174, 144, 129, 129, 149, 158, 134, 159, 157, 158, 144, 149, 148, 131, 174, 157, 144, 147, 148, 157, 174, 146, 144, 159, 146, 148, 157}));
                // The message comes from a key in the JSON; when it is missing or empty, a string
                // resource is used instead.
                String message = this.extraJson.optString(decrypt_string.decrypt(new int[]{27744, 10, 21, 13, 16, 63, 21, 14, 11, 14, 15, 23, 14, 63, 19, 15, 21, 18, 3, 5, 63, 20, 9, 16, 19}));
                if (TextUtils.isEmpty(message)) {
                    message = getString(ResourceIdUtils.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{24800, 148, 148, 191, 129, 144, 144, 132, 143, 151, 142, 140, 143, 129, 132, 133, 146, 191, 138, 149, 141, 144, 191, 149, 142, 139, 142, 143, 151, 142, 191, 147, 143, 149, 146, 131, 133, 191, 148, 137, 144, 147})));
                }
                downloadDialogBuilder.setTitle(titleResId).setMessage(message).setPositiveButton(positiveTextResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the helper's jump fails, the nested intent is started directly.
                        // When it succeeds, a jump-success report is sent. A confirm-click report
                        // is sent in both cases.
                        if (!UnknownSourceHelper.tryJumpToUnknownSource(JumpUnknownSourceActivity.this, JumpUnknownSourceActivity.this.unknownSourceIntent, JumpUnknownSourceActivity.this.downloadId, JumpUnknownSourceActivity.this.extraJson)) {
                            UnknownSourceHelper.startActivityIntent(JumpUnknownSourceActivity.this, JumpUnknownSourceActivity.this.unknownSourceIntent, true);
                        } else {
                            UnknownSourceHelper.reportJumpSuccess(JumpUnknownSourceActivity.this.downloadId, JumpUnknownSourceActivity.this.extraJson);
                        }
                        UnknownSourceHelper.reportConfirmClick(JumpUnknownSourceActivity.this.downloadId, JumpUnknownSourceActivity.this.extraJson);
                        JumpUnknownSourceActivity.this.finish();
                    }
                }).setNegativeButton(negativeTextResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (JumpUnknownSourceActivity.this.unknownSourceIntent != null) {
                            UnknownSourceHelper.startActivityIntent(JumpUnknownSourceActivity.this, JumpUnknownSourceActivity.this.unknownSourceIntent, true);
                        }
                        UnknownSourceHelper.reportCancelClick(JumpUnknownSourceActivity.this.downloadId, JumpUnknownSourceActivity.this.extraJson);
                        JumpUnknownSourceActivity.this.finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Behaves the same as the negative button, so dismissing still starts the
                        // nested intent and reports a cancel click.
                        if (JumpUnknownSourceActivity.this.unknownSourceIntent != null) {
                            UnknownSourceHelper.startActivityIntent(JumpUnknownSourceActivity.this, JumpUnknownSourceActivity.this.unknownSourceIntent, true);
                        }
                        UnknownSourceHelper.reportCancelClick(JumpUnknownSourceActivity.this.downloadId, JumpUnknownSourceActivity.this.extraJson);
                        JumpUnknownSourceActivity.this.finish();
                    }
                }).setCancelable(false);
                // Any exception while building leaves pendingDialog null, so onResume finishes the
                // activity.
                this.pendingDialog = downloadDialogBuilder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
