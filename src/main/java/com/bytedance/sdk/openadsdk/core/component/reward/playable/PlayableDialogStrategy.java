/*
 * Shows a reward prompt through the inherited showDialog first and, if that fails, through a
 * RewardDialog built here. The fallback dialog takes its title from buildPayload, which returns a
 * fixed decoded string. Its message is the ad's display name for the reward name and amount. Its
 * confirm and cancel buttons both dismiss it before forwarding to the caller's listener.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.playable;

import android.app.Activity;

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardActionListener;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogController;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdTemplateInfo;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.common.decrypt_string;

public class PlayableDialogStrategy extends PlayableStrategy {

    /**
     * Dialog from the last fallback render; it is null until showDialog falls back.
     */
    private RewardDialog dialog = null;


    public PlayableDialogStrategy(Activity activity, AdModel adModel) {
        super(activity, adModel);
    }

    @Override
    public RewardDialogController.RenderResult showDialog(RewardActionListener listener) {
        RewardDialogController.RenderResult result = super.showDialog(listener);
        // A successful inherited render wins, and no fallback dialog is created.
        if (result.isSuccess()) return result;
        RewardDialog shown = new RewardDialog(activity);
        dialog = shown;
        shown.setIcon(ResourceUtils.getDrawableId(activity,
                decrypt_string.decrypt(new int[]{19903,203,203,224,205,218,203,222,214,209,224,216,214,217,203})))
                .setTitle(buildPayload()).setMessage(AdTemplateInfo.buildDisplayName(adModel, rewardName, rewardAmount))
                .setButtonText(decrypt_string.decrypt(new int[]{45315,124505,119298,73987,123129}));
        shown.setBackground(com.bytedance.sdk.openadsdk.res.DialogResources.getBackground(activity));
        // The callbacks dismiss the local shown reference, which is the same dialog, so each
        // closes its own dialog even if the field is reassigned later.
        dialog.setListener(new RewardDialog.Listener() {
            @Override
            public void onConfirm() {
                shown.dismiss();
                // A null listener is allowed; the dialog is then only dismissed.
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                shown.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.show();
        String msg = decrypt_string.decrypt(new int[]{13911});
        // The fallback reports success with code 0 and returns the dialog so the caller can hold
        // on to it.
        return new RewardDialogController.RenderResult(true, 0, msg, dialog);
    }

    @Override
    public String buildPayload() {
        return decrypt_string.decrypt(new int[]{31430,72363,77658,72302,75572,66569,129393,75089,74640,75895,99786,72937,77536,127815,66593,66603,127748,69069,127744,123479,99786,76619,75089,128835,76538,74640,75895});
    }
}
