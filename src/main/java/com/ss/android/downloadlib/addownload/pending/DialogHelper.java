/*
 * Collects dialog texts and up to three listeners in a fluent Builder, then turns them into an
 * AlertDialog. The positive button notifies whichever of PendingCallback and ReserveListener are
 * set, and a cancel takes the matching decline path. The negative button exists only when its text
 * was given; it calls PendingListener.delete when that listener is set, else declines. Listeners
 * are read at click time, so setting one on the builder after build still takes effect, but
 * negative text must be set before build.
 */
package com.ss.android.downloadlib.addownload.pending;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the tip dialogs of the delegate activity: the positive button goes on, the negative button
 * deletes (when a delete listener is set) or declines, and a cancel declines.
 */
public class DialogHelper {

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * Defaults to true, so the back key cancels the dialog and reaches decline unless
         * setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private PendingCallback pendingCallback;
        private PendingListener pendingListener;
        private ReserveListener reserveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The three setCallback overloads are picked by the argument's static type, so passing a
         * bare null literal does not compile without a cast.
         */
        public Builder setCallback(PendingCallback callback) {
            this.pendingCallback = callback;
            return this;
        }

        public Builder setCallback(PendingListener listener) {
            this.pendingListener = listener;
            return this;
        }

        public Builder setCallback(ReserveListener listener) {
            this.reserveListener = listener;
            return this;
        }

        /**
         * Notifies both listeners when both are set, PendingCallback first; each one is optional
         * and skipped when null.
         */
        private void confirm() {
            if (pendingCallback != null) {
                pendingCallback.onConfirm();
            }
            if (reserveListener != null) {
                reserveListener.onReserved();
            }
        }

        private void decline() {
            if (pendingCallback != null) {
                pendingCallback.onCancel();
            }
            if (reserveListener != null) {
                reserveListener.onCancelled();
            }
        }

        /**
         * Calling build twice gives two dialogs that share this builder's listeners.
         */
        public AlertDialog build() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirm();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            decline();
                        }
                    });
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a delete listener set, decline is not called, so
                        // PendingCallback.onCancel and ReserveListener.onCancelled do not fire for
                        // this button.
                        if (pendingListener != null) {
                            pendingListener.delete();
                        } else {
                            decline();
                        }
                    }
                });
            }
            return builder.create();
        }
    }
}
