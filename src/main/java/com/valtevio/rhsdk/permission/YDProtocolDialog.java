/*
 * Builds an alert on the given activity that cannot be cancelled, so the user leaves it only
 * through one of its two buttons: read opens the protocol page and agree reports onAgreed.
 */
package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valtevio.rhsdk.R;

/**
 * Asks once more for the protocol when the user closed the permission dialog without ticking it:
 * read opens the protocol page, agree reports onAgreed.
 */
public class YDProtocolDialog {

    public static void showDialog(final Activity activity, final String protocolUrl, final IProtocolListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.yd_policy_content))
                .setCancelable(false)
                .setNegativeButton(R.string.yd_protocol_read, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read reports nothing to the listener, and AlertDialog closes the alert
                        // on any button click, so after reading, onAgreed can come only from a new
                        // showDialog call.
                        YDProtocolActivity.showProtocol(activity, protocolUrl, null);
                    }
                })
                .setPositiveButton(R.string.yd_protocol_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAgreed();
                        }
                    }
                })
                .show();
    }
}
