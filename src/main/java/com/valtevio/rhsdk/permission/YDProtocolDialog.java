package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks once more for the protocol when the user closed the permission dialog without ticking it:
 * read opens the protocol page, agree reports onAgreed.
 */
public class YDProtocolDialog {

    public static AlertDialog showDialog(final Activity activity, final String protocolUrl, final IProtocolListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(com.valtevio.rhsdk.R.string.yd_policy_content))
                .setCancelable(false)
                .setNegativeButton(android.R.string.unknownName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YDProtocolActivity.showProtocol(activity, protocolUrl, null);
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAgreed();
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
