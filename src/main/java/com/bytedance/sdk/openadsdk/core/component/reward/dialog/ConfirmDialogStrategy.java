/*
 * Shows a confirm-style RewardDialog only when the parent's createResult does not succeed. In that
 * case it builds the dialog with an icon, the message from getDialogMessage, two button texts and
 * the confirm layout. It then shows the dialog and reports success together with it. getExtraInfo
 * picks one of three prompt strings from the reward amount and the adModel flag.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.RewardLayoutFactory;
import com.common.decrypt_string;

public class ConfirmDialogStrategy extends RewardHandler {

    /**
     * Holds the last dialog built here; stays null while the parent result succeeds.
     */
    private RewardDialog dialog = null;

    public ConfirmDialogStrategy(Activity activity, AdModel rawAdModel) {
        super(activity, rawAdModel);
    }

    @Override
    public RewardDialogController.RenderResult createResult(
            final RewardActionListener callback) {
        // The parent gets the first try; a successful parent result is returned unchanged and no
        // dialog is shown.
        RewardDialogController.RenderResult result = super.createResult(callback);
        if (result.isSuccess()) {
            return result;
        }
        final RewardDialog rewardDialog = new RewardDialog(this.activity);
        dialog = rewardDialog;
        rewardDialog.setIcon(ResourceUtils.getDrawable(this.activity, decrypt_string.decrypt(new int[]
                { 27313, 197, 197, 238, 195, 212, 197, 208, 216,
                        223, 238, 214, 216, 215, 197 })))
                .setMessage(getDialogMessage())
                .setPositiveText(
                        decrypt_string.decrypt(new int[]
                                { 37448, 126127, 126117, 72586, 124227 }))
                .setNegativeText(
                        decrypt_string.decrypt(new int[]
                                { 9142, 95468, 82103, 111542, 94796 }));
        dialog.setDialogLayout(RewardLayoutFactory.createConfirmLayout(this.activity));
        // Each button dismisses the dialog before forwarding to the callback, so a null callback
        // still closes it.
        dialog.setListener(new RewardDialog.Listener() {
            @Override
            public void onNegativeClick() {
                rewardDialog.dismiss();
                if (callback != null) {
                    callback.onNegative();
                }
            }

            @Override
            public void onPositiveClick() {
                rewardDialog.dismiss();
                if (callback != null) {
                    callback.onPositive();
                }
            }
        });
        dialog.show();
        // Code 0 plus the shown dialog; the message string is fixed.
        return new RewardDialogController.RenderResult(true, 0, decrypt_string.decrypt(new int[] { 36182 }), dialog);
    }


    @Override
    public String getExtraInfo() {
        // Three outcomes: a positive amount with adModel true gives the amount with one suffix;
        // adModel true otherwise gives a fixed text; adModel false gives the amount with a
        // different suffix, even when the amount is 0 or less.
        boolean isRewardValid = getRewardAmountValue() > 0;
        String rewardPrompt = isRewardValid && adModel
                ? decrypt_string.decrypt(new int[] { 65493, 110168, 100574 }) + rewardAmount +
                        decrypt_string.decrypt(new int[] { 21469, 174, 109777, 69035, 74596, 66086, 73181, 73174,
                                69026, 67479, 65586, 117595, 65547, 68235, 65900 })
                : adModel ?
                        decrypt_string.decrypt(new int[] { 54958, 100726, 89374, 108055, 100181, 100561, 99044, 85544, 99704, 102392, 99359, 99272, 76272 })
                        :
                        decrypt_string.decrypt(new int[] { 65493, 110168, 100574 })
                                + rewardAmount + decrypt_string.decrypt(new int[] { 43222, 165, 129849, 77904, 129792, 127360, 129639 });
        return rewardPrompt;
    }


}
