/*
 * Shows a borderless, untitled loading view with a hint message and swallows the Back key so the
 * user cannot close it that way. Callers chain setOnTouchOutside and setHintMsg before showing it,
 * because onCreateView reads both fields only when the view is built. showAllowingStateLoss
 * changes two DialogFragment fields by reflection and then adds the fragment with a commit that
 * tolerates state loss. The layout and text view are found at runtime by name through
 * ResourceHelper, using the SDK context.
 */
package com.valtevio.rhsdk.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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

public class IOSLoadingDialog extends DialogFragment implements DialogInterface.OnKeyListener{
    private boolean onTouchOutside = false;
    /**
     * Default hint, kept unless setHintMsg later receives a non-empty string.
     */
    private String hintMsg = decrypt_string.decrypt(new int[]{40322,128737,117418,118562,70399});

    /**
     * @param onTouchOutside
     *          dialog以外是否可点击
     */
    public IOSLoadingDialog setOnTouchOutside(boolean onTouchOutside) {
        this.onTouchOutside = onTouchOutside;
        return this;
    }

    /**
     * 設置提示內容
     */
    public IOSLoadingDialog setHintMsg(String msg) {
        // msg must not be null or isEmpty throws; an empty string keeps the current hint, so
        // setHintMsg("") leaves the default in place.
        if (!msg.isEmpty()) {
            this.hintMsg = msg;
        }
        return this;
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // Sets a private DialogFragment field to false by reflection before the fragment is
            // added; if the field is missing or cannot be written, the exception is printed and
            // showing continues.
            Field mDismissedField = DialogFragment.class.getDeclaredField(decrypt_string.decrypt(new int[]{6817,204,229,200,210,204,200,210,210,196,197}));
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            // Sets a second private field to true, with the same print-and-continue handling on
            // failure.
            Field mShownByMeField = DialogFragment.class.getDeclaredField(decrypt_string.decrypt(new int[]{65131,6,56,3,4,28,5,41,18,38,14}));
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // where a plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        //除去边框
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Runs before the inflated view is attached to the dialog window, which
        // requestWindowFeature requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击外部时dismiss
        dialog.setCanceledOnTouchOutside(onTouchOutside);
        View rootView = inflater.inflate(ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{5428,93,91,71,107,80,93,85,88,91,83,107,88,91,85,80,93,90,83}), decrypt_string.decrypt(new int[]{39380,184,181,173,187,161,160})), container);
        TextView tvMsg = (TextView) rootView.findViewById(ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{53571,55,53,28,42,44,48,28,47,44,34,39,42,45,36,28,39,42,34,47,44,36,28,43,42,45,55}), decrypt_string.decrypt(new int[]{25965,4,9})));
        tvMsg.setText(hintMsg);
        dialog.setOnKeyListener(this);
        return rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes Back so the loading dialog cannot be dismissed with it; every other key returns
        // false and is handled normally.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }else {
            return false;
        }
    }
}
