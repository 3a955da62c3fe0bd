/*
 * Adapts Android's AlertDialog.Builder to the engine's DownloadDialogBuilder. Each setter forwards
 * to the wrapped builder and returns this, so calls chain. show builds and displays the dialog at
 * once and returns a PendingDialog that controls that same dialog.
 */
package com.ss.android.socialbase.appdownloader.reserve;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.depend.DownloadDialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.PendingDialog;

/**
 * The dialog builder used when the host gives none: a plain AlertDialog on the screen's activity.
 */
public class DefaultDialogBuilder implements DownloadDialogBuilder {

    /**
     * There is one wrapped builder per instance, created on the activity given to the constructor.
     */
    private final AlertDialog.Builder builder;

    public DefaultDialogBuilder(Activity activity) {
        this.builder = new AlertDialog.Builder(activity);
    }

    @Override
    public DownloadDialogBuilder setTitle(int resId) {
        builder.setTitle(resId);
        return this;
    }

    @Override
    public DownloadDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    @Override
    public DownloadDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(resId, listener);
        return this;
    }

    @Override
    public DownloadDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(resId, listener);
        return this;
    }

    @Override
    public DownloadDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    @Override
    public DownloadDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    @Override
    public PendingDialog show() {
        // AlertDialog.Builder.show creates and displays the dialog immediately. The wrapper's show
        // re-displays this same dialog and isShowing reports its state. Setter calls made on this
        // builder afterwards do not reach the dialog already shown.
        final AlertDialog dialog = builder.show();
        return new PendingDialog() {
            @Override
            public void show() {
                dialog.show();
            }

            @Override
            public boolean isShowing() {
                return dialog.isShowing();
            }
        };
    }
}
