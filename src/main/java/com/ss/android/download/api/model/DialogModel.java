/*
 * Carries everything one dialog needs. It is built once through the nested Builder and then read
 * directly from its public fields by the dialog factory. The factory answers button presses and
 * cancels through the DialogCallback the model carries.
 */
package com.ss.android.download.api.model;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * What the host's DialogFactory shows: texts, icon, buttons and the callback of one dialog.
 */
public class DialogModel {
    /**
     * Public and non-final, so any code holding the model can still change a field after build.
     */
    public Context context;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public boolean cancelable;
    public Drawable icon;
    public int dialogType;
    public int scene;
    public DialogCallback callback;

    /**
     * Private, so a model comes only from Builder.build. It copies the builder's values, leaving
     * the builder free to build further models.
     */
    private DialogModel(Builder builder) {
        context = builder.context;
        title = builder.title;
        message = builder.message;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
        cancelable = builder.cancelable;
        icon = builder.icon;
        dialogType = builder.dialogType;
        scene = builder.scene;
        callback = builder.callback;
    }

    /** Told which button closed the dialog, or that it was cancelled. */
    public interface DialogCallback {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }

    public static class Builder {
        /**
         * Fixed at construction, so every model from this builder shares one context; a null
         * context makes DefaultDialogFactory return no dialog.
         */
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * Defaults to false, so a dialog is not cancelable unless this is set; dialogType and
         * scene default to 0.
         */
        private boolean cancelable;
        private Drawable icon;
        private int dialogType;
        private int scene;
        private DialogCallback callback;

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

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setDialogType(int dialogType) {
            this.dialogType = dialogType;
            return this;
        }

        public Builder setScene(int scene) {
            this.scene = scene;
            return this;
        }

        public Builder setCallback(DialogCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each call returns a new model holding the builder's current values, so setters called
         * afterwards affect only later builds.
         */
        public DialogModel build() {
            return new DialogModel(this);
        }
    }
}
