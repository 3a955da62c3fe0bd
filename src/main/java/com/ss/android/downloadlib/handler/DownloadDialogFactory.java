/*
 * Turns the downloader's dialog-builder calls into a DialogModel.Builder and shows the result
 * through the host's download depend, wrapped as a PendingDialog. Setters put text and flags on
 * the builder and keep the click and cancel listeners in fields. show() installs a callback that
 * forwards to those fields, logs an event, sets scene 3, builds the dialog and wraps it. Text and
 * flags set after show() never reach the built dialog, but listeners are read from the fields at
 * click time.
 */
package com.ss.android.downloadlib.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.common.decrypt_string;
import com.ss.android.download.api.model.DialogModel;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.analytics.EventLogger;
import com.ss.android.socialbase.appdownloader.depend.AbsDownloadDialogFactory;
import com.ss.android.socialbase.appdownloader.depend.DownloadDialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.PendingDialog;

/**
 * Adapts the downloader's dialog builder interface onto DialogModel.Builder and shows the result
 * through the host's download depend.
 */
public class DownloadDialogFactory extends AbsDownloadDialogFactory {

    /**
     * Tag passed to EventLogger.log each time show() runs.
     */
    private static String TAG = "av";

    @Override
    public DownloadDialogBuilder createDialogBuilder(Context context) {
        // Button and cancel listeners are kept in fields, not handed to DialogModel.Builder. The
        // listener installed in show() reads them when the user acts.
        return new DownloadDialogBuilder() {

            private DialogInterface.OnClickListener positiveListener;
            private DialogInterface.OnClickListener negativeListener;
            private DialogInterface.OnCancelListener cancelListener;
            private DialogModel.Builder builder;

            {
                // Each call to createDialogBuilder gets its own DialogModel.Builder, so settings
                // never leak between dialogs.
                builder = new DialogModel.Builder(context);
            }

            @Override
            public DownloadDialogBuilder setTitle(int resId) {
                // Resource ids are resolved to strings here because DialogModel.Builder takes text.
                builder.setTitle(context.getResources().getString(resId));
                return this;
            }

            @Override
            public DownloadDialogBuilder setMessage(String title) {
                // The text is passed unchanged to the builder as the dialog's message body.
                builder.setMessage(title);
                return this;
            }

            @Override
            public DownloadDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
                builder.setPositiveText(context.getResources().getString(resId));
                // The listener is not given to the builder. onPositiveClick calls it later, so a
                // null listener makes the positive button do nothing beyond the dialog's own
                // handling.
                positiveListener = listener;
                return this;
            }

            @Override
            public DownloadDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
                builder.setNegativeText(context.getResources().getString(resId));
                negativeListener = listener;
                return this;
            }

            @Override
            public DownloadDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
                // No builder call is made here. The listener is reached only through onCancel of
                // the callback installed in show().
                cancelListener = listener;
                return this;
            }

            @Override
            public DownloadDialogBuilder setCancelable(boolean cancelable) {
                builder.setCancelable(cancelable);
                return this;
            }

            @Override
            public PendingDialog show() {
                builder.setCallback(new DialogModel.DialogCallback() {

                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface) {
                        if (positiveListener != null) {
                            // -1 equals DialogInterface.BUTTON_POSITIVE, so the listener receives
                            // the same which value a standard dialog button would pass.
                            positiveListener.onClick(dialogInterface, -1);
                        }
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialogInterface) {
                        if (negativeListener != null) {
                            // -2 equals DialogInterface.BUTTON_NEGATIVE, matching what a standard
                            // negative button passes.
                            negativeListener.onClick(dialogInterface, -2);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // A cancel with a null dialog interface is dropped rather than passed on
                        // to the listener.
                        if (cancelListener != null && dialogInterface != null) {
                            cancelListener.onCancel(dialogInterface);
                        }
                    }
                });
                EventLogger.log(TAG, decrypt_string.decrypt(new int[]{36566, 177, 179, 162, 130, 190, 179, 187, 179, 178, 151, 186, 179, 164, 162, 146, 186, 177, 148, 163, 191, 186, 178, 179, 164}), null);
                // The scene is set just before build. None of the setters touches it, so every
                // dialog from this factory carries scene 3.
                builder.setScene(3);
                // The depend may return null. DialogWrapper accepts null and then shows nothing
                // and reports not showing.
                Dialog dialog = DownloadGlobals.getDownloadDepend().showDialog(builder.build());
                return new DialogWrapper(dialog);
            }

        };
    }

    /**
     * 弹窗wrapper类
     */
    public static class DialogWrapper implements PendingDialog {
        private Dialog dialog;

        public DialogWrapper(Dialog dialog) {
            if (dialog == null) {
                return;
            }
            // show() is called as soon as a non-null dialog is wrapped, so the caller of the
            // builder's show() does not need to call it again.
            this.dialog = dialog;
            show();
        }

        @Override
        public void show() {
            if (dialog != null) {
                dialog.show();
            }
        }

        @Override
        public boolean isShowing() {
            if (dialog != null) {
                return dialog.isShowing();
            }
            // A wrapper created around null always reports false, since its dialog field is never
            // set.
            return false;
        }
    }

}
