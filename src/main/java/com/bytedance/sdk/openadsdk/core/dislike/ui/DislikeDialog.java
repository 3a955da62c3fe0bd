/*
 * Shows a native ad's dislike reasons, taken from the config parser, as a list dialog. A pick
 * stores the chosen reason's id in the parser and reports its index and name to the callback.
 * resetDislikeStatus clears that stored choice. The callback field is read when each event fires,
 * so it may be set or changed after the dialog is shown.
 */
package com.bytedance.sdk.openadsdk.core.dislike.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.adapi.nativead.model.DislikeAction;
import com.bytedance.sdk.openadsdk.api.model.common.DislikeNode;
import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeConfigParser;
import com.bytedance.sdk.openadsdk.dislike.api.nativead.callback.DislikeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's dislike dialog of a native ad: a list of the ad's dislike reasons; the one the user
 * picks is kept in the config and told to the publisher's callback.
 */
public class DislikeDialog implements DislikeAction {
    private final Context context;
    private final DislikeConfigParser parser;
    private final String tag;
    private String source;
    private DislikeCallback callback;
    private ViewGroup container;
    private AlertDialog dialog;

    public DislikeDialog(Context context, DislikeConfigParser parser, String tag, boolean unused) {
        this.context = context;
        this.parser = parser;
        this.tag = tag;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void setDislikeSource(String source) {
        this.source = source;
    }

    @Override
    public void setDislikeCallback(DislikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showDislike() {
        // With no parser the list is empty and the dialog has no rows. names[i] is built from
        // options[i], so the row index a click gives selects the same node.
        final List<DislikeNode> options = parser == null ? new ArrayList<DislikeNode>() : parser.getOptions();
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = options.get(i).getDislikeName();
        }
        dialog = new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which is the clicked row's index into names and so into options. Rows
                        // exist only when options came from the parser, so parser is non-null
                        // here.
                        DislikeNode node = options.get(which);
                        parser.setUserSelection(node.getDislikeId());
                        if (callback != null) {
                            // Every pick made in this dialog passes false as the third argument.
                            callback.onSelected(which, node.getDislikeName(), false);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .create();
        // onShow fires right after show, on the calling thread. A second showDislike builds a new
        // dialog and replaces the field, so isShow then tracks only the newest one.
        dialog.show();
        if (callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void resetDislikeStatus() {
        if (parser != null) {
            parser.setUserSelection(null);
        }
    }

    @Override
    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
