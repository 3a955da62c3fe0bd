/*
 * Shows a tip dialog with a scrollable message, an optional title and one or two buttons, and
 * reports which button was pressed through OnCloseListener. Callers set the title, button labels,
 * confirm text color and the force flag through chained setters before the first show; initView
 * reads those fields once, in onCreate, to pick the layout variant. show() only goes ahead for a
 * live Activity context. dismiss() also clears the shared YDUtils.isShowing flag.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDUtils;

public class CommomTipsDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView confirmTxt;
    private TextView cancelTxt;
    private TextView titleTxt;
    private TextView contentTxt;
    /**
     * May be null, for example with the two- and three-argument constructors, so onClick checks it
     * before each call.
     */
    private OnCloseListener listener;
    private String content;
    private String title;
    private String positiveName;
    private String negativeName;
    private View lineView;
    private View lineView1;
    private View lineView2;
    private LinearLayout mBtnLayout;
    /**
     * When true, initView turns off back-key and outside-touch cancelling, so only the buttons can
     * close the dialog.
     */
    private boolean isForce;
    /**
     * Parsed with Color.parseColor in initView; a value it cannot parse throws
     * IllegalArgumentException there.
     */
    private String colorCode;

    /**
     * Leaves content null, so the message view is given null text and shows nothing.
     */
    public CommomTipsDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CommomTipsDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }

    public CommomTipsDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected CommomTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Like the other setters, this only takes effect if called before onCreate runs, because
     * initView reads the field once when the dialog is first created.
     */
    public CommomTipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomTipsDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomTipsDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    public CommomTipsDialog isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    public CommomTipsDialog setPositiveBtColor(String colorCode) {
        this.colorCode = colorCode;
        return this;
    }

    /**
     * 设置回调
     */
    public interface OnCloseListener {
        /**
         * confirm is true for the confirm button and false for the cancel button.
         */
        void onClick(Dialog dialog, boolean confirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved at runtime by name and type strings through
        // ResourceHelper.getIdentifier, not through a generated R constant.
        setContentView(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{6590, 218, 215, 223, 210, 209, 217, 225, 221, 209, 211, 211, 209, 211}), decrypt_string.decrypt(new int[]{36479, 19, 30, 6, 16, 10, 11})));
        //初始化界面控件
        initView();
    }


    private void initView() {
        // Each view is looked up by a resource name resolved at runtime, so renaming an id in the
        // layout breaks this lookup.
        contentTxt = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{55403, 8, 4, 5, 31, 14, 5, 31}), decrypt_string.decrypt(new int[]{59188, 93, 80})));
        titleTxt = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{329, 61, 32, 61, 37, 44}), decrypt_string.decrypt(new int[]{59188, 93, 80})));
        confirmTxt = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{7324, 255, 243, 242, 250, 245, 238, 241}), decrypt_string.decrypt(new int[]{59188, 93, 80})));
        confirmTxt.setOnClickListener(this);
        lineView = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{34251, 175, 162, 170, 167, 164, 172, 148, 189, 162, 174, 188, 148, 162, 175}), decrypt_string.decrypt(new int[]{59188, 93, 80})));
        lineView1 = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{42544, 92, 89, 94, 85, 1}), decrypt_string.decrypt(new int[]{59188, 93, 80})));
        lineView2 = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{27010, 238, 235, 236, 231, 176}), decrypt_string.decrypt(new int[]{59188, 93, 80})));
        cancelTxt = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{21030, 69, 71, 72, 69, 67, 74}), decrypt_string.decrypt(new int[]{59188, 93, 80})));
        mBtnLayout = (LinearLayout) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{26752, 226, 244, 223, 233, 228}), decrypt_string.decrypt(new int[]{59188, 93, 80})));
        cancelTxt.setOnClickListener(this);
        contentTxt.setText(content);
        // Lets a long message scroll inside its TextView instead of growing the dialog.
        contentTxt.setMovementMethod(new ScrollingMovementMethod());
        // With an empty label the confirm button keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(positiveName)) {
            confirmTxt.setText(positiveName);
        }
        // With no negative label the cancel button and its divider are removed, and confirm gets a
        // different background drawable, so the dialog becomes single-button.
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        } else {
            //取消按钮不显示
            lineView.setVisibility(View.GONE);
            cancelTxt.setVisibility(View.GONE);
            confirmTxt.setBackgroundResource(ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{49004, 14, 11, 51, 8, 5, 13, 0, 3, 11, 51, 0, 9, 10, 24, 51, 30, 5, 11, 4, 24, 51, 27, 4, 5, 24, 9}), decrypt_string.decrypt(new int[]{23604, 80, 70, 85, 67, 85, 86, 88, 81})));
        }
        // With neither label set, the whole button row is hidden and lineView1 is shown instead of
        // lineView2, leaving a message-only dialog.
        if (TextUtils.isEmpty(positiveName) && TextUtils.isEmpty(negativeName)){
            mBtnLayout.setVisibility(View.GONE);
            lineView1.setVisibility(View.VISIBLE);
            lineView2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        if (!TextUtils.isEmpty(colorCode)){
            confirmTxt.setTextColor(Color.parseColor(colorCode));
        }
        // When false, the Dialog's default cancel behaviour stays in place.
        if (isForce){
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }


    @Override
    public void onClick(View view) {
        // The clicked view's id is compared with ids resolved by name on every click. Cancel
        // notifies the listener with false and then always dismisses.
        if (view.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{38270, 29, 31, 16, 29, 27, 18}), decrypt_string.decrypt(new int[]{47781, 204, 193}))) {
            if (listener != null) {
                listener.onClick(CommomTipsDialog.this, false);
            }
            dismiss();
        }
        // Confirm notifies the listener with true but does not dismiss; the listener has to call
        // dismiss if the dialog should close.
        if (view.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{20999, 100, 104, 105, 97, 110, 117, 106}), decrypt_string.decrypt(new int[]{47781, 204, 193}))) {
            if (listener != null) {
                listener.onClick(CommomTipsDialog.this, true);
            }
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismissal that goes through this override resets the shared static flag, including
        // the one after a cancel click.
        YDUtils.isShowing = false;
    }

    @Override
    public void show() {
        // 仅在Activity未结束时显示
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {
                super.show();
            }
        }
    }

}
