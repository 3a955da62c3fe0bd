/*
 * Collects a user's name and ID card number in a dialog that cannot be cancelled, with buttons to
 * close it or to switch account. On confirm, the typed text is trimmed and checked in order: empty
 * name, isLegalName, empty card, isIdCardNum. The first failure shows a tip and stops. The two
 * static validators match whole strings against regular expressions produced by
 * decrypt_string.decrypt, and mOpenRealNameAuth decides whether the close button is offered.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.ResourceHelper;

public class CustomRealNameDialog extends Dialog implements View.OnClickListener {

    /**
     * Held as an Activity because it is passed to ResourceHelper for every resource lookup and tip
     * display.
     */
    private Activity mContext;

    private ImageButton mCloseIB;
    private TextView mContextTV;
    private EditText mUserNameET;
    private EditText mCardIdET;
    private ImageView mGiftIV;
    private TextView mSwitchTV;
    private TextView mConfirmTV;
    /**
     * Stays 0 with the one-argument constructor, which keeps the close button visible; only the
     * value 2 hides it.
     */
    private int mOpenRealNameAuth;

    public CustomRealNameDialog(Activity context) {
        // The theme is resolved by name at runtime and passed to the Dialog constructor, so it
        // applies before onCreate runs.
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{22333, 89, 84, 92, 81, 82, 90, 98, 74, 84, 73, 85, 98, 92, 81, 77, 85, 92}), decrypt_string.decrypt(new int[]{33877, 38, 33, 44, 57, 48})));
        mContext = context;
    }

    public CustomRealNameDialog(Activity context, int openRealNameAuth) {
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{6629, 129, 140, 132, 137, 138, 130, 186, 146, 140, 145, 141, 186, 132, 137, 149, 141, 132}), decrypt_string.decrypt(new int[]{12397, 30, 25, 20, 1, 8})));
        mContext = context;
        mOpenRealNameAuth = openRealNameAuth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are all resolved by name through ResourceHelper.getIdentifier.
        setContentView(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{55398, 31, 2, 57, 20, 3, 7, 10, 8, 7, 11, 3, 57, 10, 7, 31, 9, 19, 18, 57, 4}), decrypt_string.decrypt(new int[]{22848, 44, 33, 57, 47, 53, 52})));
        //初始化界面控件
        mCloseIB = (ImageButton) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{19563, 8, 7, 4, 24, 14}), decrypt_string.decrypt(new int[]{21290, 67, 78})));
        mContextTV = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{497, 133, 137, 133, 178, 158, 159, 133, 148, 159, 133}), decrypt_string.decrypt(new int[]{21290, 67, 78})));
        mUserNameET = (EditText) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{6524, 25, 24, 21, 8, 41, 15, 25, 14, 50, 29, 17, 25}), decrypt_string.decrypt(new int[]{21290, 67, 78})));
        mCardIdET = (EditText) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{1474, 167, 166, 171, 182, 139, 134}), decrypt_string.decrypt(new int[]{21290, 67, 78})));
        mGiftIV = (ImageView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{9790, 89, 87, 88, 74}), decrypt_string.decrypt(new int[]{21290, 67, 78})));
        mSwitchTV = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{36007, 211, 223, 211, 244, 208, 206, 211, 196, 207}), decrypt_string.decrypt(new int[]{21290, 67, 78})));
        mConfirmTV = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{25625, 109, 97, 109, 90, 118, 119, 127, 112, 107, 116}), decrypt_string.decrypt(new int[]{21290, 67, 78})));

        mCloseIB.setOnClickListener(this);
        mSwitchTV.setOnClickListener(this);
        mConfirmTV.setOnClickListener(this);

        // With back-key and outside-touch cancelling off, the close and switch buttons are the
        // only ways out, and hiding close below leaves only switch.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // mOpenRealNameAuth为2时不显示关闭按钮
        if (mOpenRealNameAuth == 2) {
            mCloseIB.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        // Close only dismisses; no result is reported back.
        if (view.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{2359, 84, 91, 88, 68, 82}), decrypt_string.decrypt(new int[]{19789, 36, 41}))) {
            dismiss();
        }
        if (view.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{63244, 120, 116, 120, 95, 123, 101, 120, 111, 100}), decrypt_string.decrypt(new int[]{19789, 36, 41}))) {
            // The dialog is dismissed first, then YDSDK starts the account switch.
            dismiss();
            YDSDK.getInstance().onSwitchAccount();
        }
        if (view.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{13116, 72, 68, 72, 127, 83, 82, 90, 85, 78, 81}), decrypt_string.decrypt(new int[]{19789, 36, 41}))) {
            // Trimming means input made only of spaces counts as empty in the checks below.
            String yourName = mUserNameET.getText().toString().trim();
            String yourCard = mCardIdET.getText().toString().trim();
            // Checks run in a fixed order, so a user with an empty name never sees a card-number
            // message.
            if (TextUtils.isEmpty(yourName)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{61593, 100230, 109319, 108874, 107668, 114324, 94308, 114339, 101091}));
                return;
            }
            // A name that fails the rule shows its own tip, separate from the empty-name tip.
            if (!isLegalName(yourName)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{41884, 76815, 127737, 120088, 129615, 128913, 117664, 130195, 115861, 75891}));
                return;
            }
            if (TextUtils.isEmpty(yourCard)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{1215, 100884, 84546, 102270, 87880, 84658, 99394, 84613, 97989}));
                return;
            }
            // The card rule is tested only after the card field is known to be non-empty.
            if (!isIdCardNum(yourCard)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{61803, 98040, 106510, 100335, 98240, 114582, 96938, 107164, 100714, 104791, 110180, 104034, 96900}));
                return;
            }
        }
    }

    /**
     * @param name
     * @return boolean
     * @info 校验名字是否合法
     */
    public static boolean isLegalName(String name) {
        // name must be non-null, or contains throws NullPointerException. Which of the two regular
        // expressions applies depends on whether the name contains either of two decoded
        // substrings. String.matches must cover the whole string, so a match only at the start is
        // not enough.
        if (name.contains(decrypt_string.decrypt(new int[]{45685, 194})) || name.contains(decrypt_string.decrypt(new int[]{36421, 110183}))) {
            if (name.matches(decrypt_string.decrypt(new int[]{41425, 143, 138, 141, 164, 229, 180, 225, 225, 252, 141, 164, 232, 183, 176, 228, 140, 250, 138, 102, 98803, 140, 138, 141, 164, 229, 180, 225, 225, 252, 141, 164, 232, 183, 176, 228, 140, 250, 245}))) {
                return true;
            }
        } else {
            if (name.matches(decrypt_string.decrypt(new int[]{3910, 24, 29, 26, 51, 114, 35, 118, 118, 107, 26, 51, 127, 32, 39, 115, 27, 109, 98}))) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param IdCardNum
     * @return boolean
     * @info 校验身份证号码合法性
     */
    public static boolean isIdCardNum(String IdCardNum) {
        // String.matches tests the whole trimmed input against one regular expression; a null
        // argument throws NullPointerException.
        if (IdCardNum.matches(decrypt_string.decrypt(new int[]{42323, 13, 15, 55, 40, 98, 102, 46, 119, 47, 13, 15, 55, 40, 98, 100, 46, 8, 99, 126, 106, 11, 43, 14, 119}))) {
           return true;
        }
        return false;
    }
}
