/*
 * Shows and hides one reusable indeterminate ProgressDialog kept in loadingDialog, and builds
 * ready-made alert dialogs. showProgressDialog climbs to the top parent activity, reuses the
 * stored dialog unless its owner is gone or finishing, and shows it only if it is not already
 * visible. hideProgressDialog cancels and dismisses the dialog but keeps the instance for reuse,
 * while isShowingHideProgressDialog dismisses it and drops it. The three progress methods log
 * exceptions instead of throwing them.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

public class BaseFunction {
	public BaseFunction baseFunction;
	/**
	 * Null until the first show; it is the only state the three progress methods share.
	 */
	private ProgressDialog loadingDialog = null;
	
	public void showProgressDialog(Activity activity, String msg) {
    	if (activity == null) {
    		return;
    	}
    	
    	try {
    		Activity tempActivity = activity;
    		// Walks up getParent until it reaches the top-level activity, so the dialog is created
    		// on and owned by the outermost activity.
    		while (tempActivity.getParent() != null) {
    			tempActivity = tempActivity.getParent();
    		}
    		
			// The dialog is bound to the activity from the first call. Later calls reuse it even
			// if they pass a different activity, until isShowingHideProgressDialog clears it or
			// that activity is finishing.
			if (loadingDialog != null && (loadingDialog.getOwnerActivity() == null
					|| loadingDialog.getOwnerActivity().isFinishing())) {
				loadingDialog = null;
			}
			if (loadingDialog == null) {
				loadingDialog = new ProgressDialog(tempActivity);
				loadingDialog.setOwnerActivity(tempActivity);
			}
			
			// If the dialog is already visible, nothing changes, not even the message; a new msg
			// appears only after the dialog has been hidden and shown again.
			if (!loadingDialog.isShowing()) {
	    		loadingDialog.setIndeterminate(true);
	    		loadingDialog.setCancelable(true);
	    		loadingDialog.setMessage(msg);
	    		// The cancel listener does nothing, so a user cancelling with the back key
	    		// notifies no one.
	    		loadingDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
	    		loadingDialog.show();
			}
    	} catch (Exception e) {
    		YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{6806, 210, 255, 247, 250, 249, 241, 182, 243, 228, 228, 249, 228, 172}) + e.getMessage());
    	}
    }
    
    public void hideProgressDialog(Activity activity) {
    	try {
    		if (null == loadingDialog) {
    			return;
    		}
    		
    		if(loadingDialog.isShowing()) {
    			// cancel also fires the empty OnCancelListener; the instance stays stored, so the
    			// next show reuses it unless its owner is finishing.
    			loadingDialog.cancel();
    			loadingDialog.dismiss();
    		}
    	} catch (Exception e) {
    		YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{56211, 215, 250, 242, 255, 252, 244, 179, 246, 225, 225, 252, 225, 169}) + e.getMessage());
    	}
    }

    public void isShowingHideProgressDialog() {
    	try {
    		if (null == loadingDialog) {
    			return;
    		}

    		if(loadingDialog.isShowing()) {
    			loadingDialog.dismiss();
    			// Clearing the field makes the next showProgressDialog build a new dialog for
    			// whichever activity it is given; if the dialog was not showing, the instance is
    			// kept.
    			loadingDialog = null;
    		}
    	} catch (Exception e) {
    		YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{26092, 168, 133, 141, 128, 131, 139, 204, 137, 158, 158, 131, 158, 214}) + e.getMessage());
    	}
    }
    
    /**
     * Both overloads build the same title, message and two buttons. Either button closes the
     * dialog after its listener runs, and a null listener just closes it.
     */
    public void showAlertDialog(Activity context, final OnClickListener posListener, final OnClickListener neuListener) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(decrypt_string.decrypt(new int[]{50795, 87659, 104337, 114181, 85455}));
		builder.setMessage(decrypt_string.decrypt(new int[]{6733, 87158, 84769, 124225, 92669, 85349, 103829, 98212, 124225, 103372, 87104, 103372, 84928, 92644, 87117, 87383, 124242}));
		builder.setCancelable(true);
		builder.setPositiveButton(decrypt_string.decrypt(new int[]{22764, 65937, 68811, 108512, 67937, 76613, 71404, 71670}), posListener);
		builder.setNeutralButton(decrypt_string.decrypt(new int[]{51669, 100312, 82004, 79577, 109508, 82004, 88533, 104495}), neuListener);
		builder.show();
    }
    
    public void showAlertDialog(Activity context, final OnClickListener neuListener) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(decrypt_string.decrypt(new int[]{35063, 71927, 121101, 127129, 66387}));
		builder.setMessage(decrypt_string.decrypt(new int[]{43853, 124278, 129569, 87105, 121085, 130149, 74901, 118436, 87105, 74444, 124224, 74444, 129728, 121060, 124237, 123991, 87122}));
		builder.setCancelable(true);
		// A no-op listener, so pressing the positive button only closes the dialog.
		OnClickListener posListener = new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		builder.setPositiveButton(decrypt_string.decrypt(new int[]{52208, 103053, 106455, 79100, 105085, 112729, 99824, 99562}), posListener);
		builder.setNeutralButton(decrypt_string.decrypt(new int[]{35140, 116553, 65733, 95816, 125781, 65733, 72004, 121022}), neuListener);
		builder.show();
    }
}
