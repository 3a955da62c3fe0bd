/*
 * A modal dialog that collects a user name and an ID card number and checks them locally. Both
 * constructors look up a theme style through ResourceHelper. onCreate then inflates the layout,
 * binds the two input fields and the two buttons by resource name, and blocks cancelling by Back
 * or by outside taps. onClick dismisses on the mCancleTV id. For the mConfirmTV id it trims both
 * inputs and shows a tip for the first failing check: empty name, a name rejected by isLegalName,
 * an empty card number, or a card number rejected by isIdCardNum.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.ResourceHelper;

public class RealNameDialog extends Dialog implements View.OnClickListener {

    //上下文
    private Activity mContext;
    //内容
    private TextView mContextTV;
    //取消按钮
    private TextView mCancleTV;
    //确定按钮
    private TextView mConfirmTV;

    private EditText mUserNameET;

    private EditText mCardIdET;
    /**
     * Display mode from the two-argument constructor; when it equals 2, onCreate hides mCancleTV.
     * The one-argument constructor leaves it at 0, so the cancel view stays visible.
     */
    private int mOpenRealNameAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every lookup here uses mContext, which the constructors store, so the dialog must be
        // built through one of them before onCreate runs.
        setContentView(ResourceHelper.getIdentifier(mContext,decrypt_string.decrypt(new int[]{61395,170,183,140,161,182,178,191,189,178,190,182,140,191,178,170,188,166,167,140,178}),decrypt_string.decrypt(new int[]{8096,204,193,217,207,213,212})));
        mContextTV =(TextView) findViewById(ResourceHelper.getIdentifier(mContext,decrypt_string.decrypt(new int[]{62874,238,226,238,217,245,244,238,255,244,238}),decrypt_string.decrypt(new int[]{22672,249,244})));
        mUserNameET = (EditText) findViewById(ResourceHelper.getIdentifier(mContext,decrypt_string.decrypt(new int[]{1604,33,32,45,48,17,55,33,54,10,37,41,33}),decrypt_string.decrypt(new int[]{22672,249,244})));
        mCardIdET = (EditText) findViewById(ResourceHelper.getIdentifier(mContext,decrypt_string.decrypt(new int[]{56102,67,66,79,82,111,98}),decrypt_string.decrypt(new int[]{22672,249,244})));
        mCancleTV =(TextView) findViewById(ResourceHelper.getIdentifier(mContext,decrypt_string.decrypt(new int[]{15413,65,77,65,118,84,91,86,89,80}), decrypt_string.decrypt(new int[]{22672,249,244})));

        mConfirmTV =(TextView) findViewById(ResourceHelper.getIdentifier(mContext,decrypt_string.decrypt(new int[]{52790,66,78,66,117,89,88,80,95,68,91}), decrypt_string.decrypt(new int[]{22672,249,244})));
        mCancleTV.setOnClickListener(this);
        mConfirmTV.setOnClickListener(this);

        // Together with the next call, Back and outside taps no longer close the dialog, so only
        // mCancleTV or caller code can dismiss it.
        setCancelable(false);

        setCanceledOnTouchOutside(false);
        if(mOpenRealNameAuth==2){
            mCancleTV.setVisibility(View.GONE);
        }
    }

    public RealNameDialog(Activity context) {
        // The theme is resolved from the constructor argument because super must run first;
        // mContext is only assigned afterwards.
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{14947,7,10,2,15,12,4,60,20,10,23,11,60,2,15,19,11,2}), decrypt_string.decrypt(new int[]{536,107,108,97,116,125})));
        this.mContext = context;
    }

    public RealNameDialog(Activity context,int openRealNameAuth) {
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{33318,66,79,71,74,73,65,121,81,79,82,78,121,71,74,86,78,71}), decrypt_string.decrypt(new int[]{2736,195,196,201,220,213})));
        this.mContext = context;
        this.mOpenRealNameAuth = openRealNameAuth;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The clicked id is compared against an id resolved by name on each click, the same lookup
        // onCreate used to bind the view.
        if (i == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{65013,129,141,129,182,148,155,150,153,144}), decrypt_string.decrypt(new int[]{13684,29,16}))) {
            dismiss();

        }
        // This is a separate if, not an else; a view matching neither id does nothing.
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{51628,216,212,216,239,195,194,202,197,222,193}), decrypt_string.decrypt(new int[]{13684,29,16}))) {

            // Trimming makes whitespace-only input count as empty for the isEmpty checks below.
            String userName = mUserNameET.getText().toString().trim();
            String cardId = mCardIdET.getText().toString().trim();
            // The checks run in a fixed order, and each failure shows a tip and returns, so only
            // the first problem is reported.
            if(TextUtils.isEmpty(userName)){
                ResourceHelper.showTipStr(mContext,decrypt_string.decrypt(new int[]{23906,76413,67324,66737,67951,70511,122271,70488,75544}));
                return;
            }
            if(!isLegalName(userName)){
                ResourceHelper.showTipStr(mContext,decrypt_string.decrypt(new int[]{61659,98120,106942,99935,108808,107734,104679,110548,104402,97076}));
                return;
            }
            if(TextUtils.isEmpty(cardId)){
                ResourceHelper.showTipStr(mContext,decrypt_string.decrypt(new int[]{7238,103149,86715,104327,85937,86603,105659,86652,91708}));
                return;
            }
            if(!isIdCardNum(cardId)){
                ResourceHelper.showTipStr(mContext,decrypt_string.decrypt(new int[]{62494,97165,107899,98970,96949,113379,98271,108521,101407,105506,109329,103191,98289}));
                return;
            }
        }
    }

    // 名称校验
    public static boolean isLegalName(String name) {
        // If the name contains neither of two substrings, it must match the first pattern;
        // otherwise it must match the second, longer one. String.matches requires the whole name
        // to match, and a null name throws NullPointerException.
        if ((!name.contains(decrypt_string.decrypt(new int[]{11508,67}))) && (!name.contains(decrypt_string.decrypt(new int[]{10210,67520})))) {
            if (name.matches(decrypt_string.decrypt(new int[]{39516,2,7,0,41,104,57,108,108,113,0,41,101,58,61,105,1,119,120}))) {
                return true;
            }
            return false;
        }
        if (name.matches(decrypt_string.decrypt(new int[]{63196,130,135,128,169,232,185,236,236,241,128,169,229,186,189,233,129,247,135,107,120574,129,135,128,169,232,185,236,236,241,128,169,229,186,189,233,129,247,248}))) {
            return true;
        }
        return false;
    }

    /**
     * 效验身份证号码
     *
     * @param value:身份证号码
     */
    public static boolean isIdCardNum(String value) {
        // String.matches requires the whole value to fit the pattern, not just a prefix; a null
        // value throws NullPointerException.
        if (!value.matches(decrypt_string.decrypt(new int[]{23903,1,3,59,36,110,106,34,123,35,1,3,59,36,110,104,34,4,111,114,102,7,39,2,123}))) {
            return false;
        }
        return true;
    }

}
