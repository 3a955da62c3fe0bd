/*
 * Shows a Toast for messages, and builds, shows and returns a platform AlertDialog from a
 * DialogModel. The dialog's two buttons and its cancel are routed to the model's callback. Calls
 * with a null context, message or model do nothing.
 */
package com.ss.android.download.api.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.ss.android.download.api.config.DialogFactory;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DialogModel;

/**
 * The dialog factory used when the host configures none: platform toasts and alert dialogs.
 */
public class DefaultDialogFactory implements DialogFactory {
    @Override
    public void showToast(int type, Context context, DownloadModel model, String message, Drawable icon, int duration) {
        if (context != null && message != null) {
            // Only zero maps to a short toast; any other duration, for example 1 or 3000, gives a
            // long one. The type and icon arguments play no part here.
            Toast.makeText(context, message, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Dialog showDialog(final DialogModel model) {
        // Without a context no builder can be made, so the caller gets null and nothing is shown.
        if (model == null || model.context == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(model.context)
                .setTitle(model.title)
                .setMessage(model.message)
                .setIcon(model.icon)
                .setCancelable(model.cancelable)
                .setPositiveButton(model.positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback field is read when the button is pressed, not when the
                        // dialog is built, so a null callback just lets the button close the
                        // dialog.
                        if (model.callback != null) {
                            model.callback.onPositiveClick(dialog);
                        }
                    }
                })
                .setNegativeButton(model.negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (model.callback != null) {
                            model.callback.onNegativeClick(dialog);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Runs on back press or outside touch when the dialog is cancelable. Pressing
                    // a button dismisses without cancelling, so a button press never reaches
                    // onCancel as well.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (model.callback != null) {
                            model.callback.onCancel(dialog);
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
