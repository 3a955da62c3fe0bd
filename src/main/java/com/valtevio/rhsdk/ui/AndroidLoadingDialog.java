/*
 * A loading indicator shown as a DialogFragment with a transparent, untitled window, a layout
 * looked up by name at runtime, and a hint text taken from hintMsg. The setters return this, so
 * calls can be chained before the dialog is shown. showAllowingStateLoss first adjusts two private
 * DialogFragment fields by reflection, then adds the fragment in a transaction committed with
 * state loss allowed. onKey consumes the back key, so the dialog cannot be closed with it.
 */
package com.valtevio.rhsdk.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.ResourceHelper;

import java.lang.reflect.Field;

public class AndroidLoadingDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Read only in onCreateView, so it must be set before the view is created to have any effect.
     */
    private boolean onTouchOutside = false;
    private String hintMsg = decrypt_string.decrypt(new int[]{31228, 70303, 77524, 76636, 128641, 100080, 127499, 66545, 77298, 210, 210, 210});

    public AndroidLoadingDialog setOnTouchOutside(boolean flag) {
        this.onTouchOutside = flag;
        return this;
    }

    /**
     * An empty message leaves the current hint in place; the text reaches the screen only when
     * onCreateView runs.
     */
    public AndroidLoadingDialog setHintMsg(String message) {
        if (!message.isEmpty()) {
            this.hintMsg = message;
        }
        return this;
    }

    // Sets DialogFragment's private state by reflection, then commits allowing state loss
    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        String firstFieldName = decrypt_string.decrypt(new int[]{36626, 127, 86, 123, 97, 127, 123, 97, 97, 119, 118});
        try {
            // The lookup targets the framework DialogFragment class; if the name is absent the
            // exception is printed and the method carries on with the next field and the commit.
            Field firstField = DialogFragment.class.getDeclaredField(firstFieldName);
            firstField.setAccessible(true);
            firstField.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        String secondFieldName = decrypt_string.decrypt(new int[]{16353, 140, 178, 137, 142, 150, 143, 163, 152, 172, 132});
        try {
            Field secondField = DialogFragment.class.getDeclaredField(secondFieldName);
            secondField.setAccessible(true);
            secondField.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The fragment is added with no container, so it appears only as its dialog window.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(this.onTouchOutside);

        Context context = YDSDK.getInstance().getContext();
        // Layout and view ids are resolved by name through ResourceHelper against the SDK's
        // context, not the inflater's.
        int resId = ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{17768, 9, 6, 12, 26, 7, 1, 12, 55, 12, 1, 9, 4, 7, 15, 55, 4, 7, 9, 12, 1, 6, 15}), decrypt_string.decrypt(new int[]{38256, 28, 17, 9, 31, 5, 4}));
        View rootView = inflater.inflate(resId, container);
        int id = ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{1687, 227, 225, 200, 251, 248, 246, 243, 254, 249, 240, 200, 243, 254, 246, 251, 248, 240, 200, 255, 254, 249, 227}), decrypt_string.decrypt(new int[]{19566, 7, 10}));
        TextView tvTips = (TextView) rootView.findViewById(id);
        tvTips.setText(hintMsg);

        dialog.setOnKeyListener(this);
        return rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for KEYCODE_BACK marks that event as handled, so the back key never
        // dismisses the dialog; every other key falls through to default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
