/*
 * A modal tips dialog whose theme, layout and view ids are all looked up by name through
 * ResourceHelper. The constructor stores the title, content and listener. onCreate binds them to
 * the views, and onClick dismisses the dialog before calling the listener's cancel or confirm.
 * When the title matches one fixed string, ignoring case, the cancel button is hidden and the
 * confirm text is replaced, which leaves a single button.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.ResourceHelper;

public class AntiaddictionTipsDialog extends Dialog implements View.OnClickListener {


    private Activity mContext;
	private String mTextContent;
	private String mTextTitle;
	
	private TextView mTextTitleTV;
	private TextView mTextContentTV;
	private TextView txtCancle;
	private TextView txtConfirm;

    /**
     * Public and reassignable; onClick reads it at click time, so replacing it after construction
     * changes which callbacks fire.
     */
    public onAntiaddictionTipsDialogListener listener;


    public interface onAntiaddictionTipsDialogListener{
        void confirm();
        void cancel();
    }
    
	public AntiaddictionTipsDialog(Activity context, String textTitle, String textContent, onAntiaddictionTipsDialogListener listener) {
		// The theme id is resolved from the passed activity inside the super call, because the
		// super call must run before any field can be assigned.
		super(context,ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{57641, 77, 64, 72, 69, 70, 78, 118, 94, 64, 93, 65, 118, 72, 69, 89, 65, 72}), decrypt_string.decrypt(new int[]{23055, 124, 123, 118, 99, 106})));
		this.mContext = context;
		this.mTextContent = textContent;
		this.mTextTitle = textTitle;
		this.listener=listener;
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{33479, 190, 163, 152, 166, 169, 179, 174, 166, 163, 163, 174, 164, 179, 174, 168, 169, 152, 179, 174, 183, 180}), decrypt_string.decrypt(new int[]{54169, 245, 248, 224, 246, 236, 237})));
		
		mTextTitleTV = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{52780, 88, 84, 88, 120, 69, 88, 64, 73}), decrypt_string.decrypt(new int[]{36290, 171, 166})));
		mTextContentTV = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{32558, 90, 86, 90, 109, 65, 64, 90, 75, 64, 90}), decrypt_string.decrypt(new int[]{36290, 171, 166})));
		txtCancle = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{42963, 167, 171, 167, 144, 178, 189, 176, 191, 182}), decrypt_string.decrypt(new int[]{36290, 171, 166})));
		txtConfirm = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{37911, 99, 111, 99, 84, 120, 121, 113, 126, 101, 122}), decrypt_string.decrypt(new int[]{36290, 171, 166})));
		
		txtCancle.setOnClickListener(this);
		txtConfirm.setOnClickListener(this);
		mTextTitleTV.setText(mTextTitle);
		mTextContentTV.setText(mTextContent);

		// The title must be non-null here because equalsIgnoreCase is called on it.
		if(mTextTitle.equalsIgnoreCase(decrypt_string.decrypt(new int[]{44988, 80549, 74835, 117868, 120454}))){
		    txtCancle.setVisibility(View.GONE);
		    txtConfirm.setText(decrypt_string.decrypt(new int[]{25689, 79842, 81863, 77908}));
        }

		// With back-press and outside-touch cancelling both off, the buttons are the only way to
		// close the dialog.
		setCancelable(false);  //默认点击其他地方不会消失
		setCanceledOnTouchOutside(false);  //默认点击其他地方不会消失
	}


	@Override
	public void onClick(View v) {
		// The ids are compared against the same names resolved in onCreate. Each branch dismisses
		// first and then calls the listener, so the callback runs with this dialog already
		// dismissed.
		if(v.getId()==ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{45066, 126, 114, 126, 73, 107, 100, 105, 102, 111}), decrypt_string.decrypt(new int[]{622, 7, 10}))){
			dismiss();
			listener.cancel();
		}
		else if(v.getId()==ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{29471, 107, 103, 107, 92, 112, 113, 121, 118, 109, 114}), decrypt_string.decrypt(new int[]{622, 7, 10}))){
			dismiss();
			listener.confirm();
		}
	}

}
