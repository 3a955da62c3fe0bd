package com.ss.android.download.api.config;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DialogModel;

/**
 * The host's toasts and dialogs (DefaultDialogFactory when none is configured).
 */
public interface DialogFactory {
    void showToast(int type, Context context, DownloadModel model, String message, Drawable icon, int duration);

    Dialog showDialog(DialogModel model);
}
