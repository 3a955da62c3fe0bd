/*
 * Subclasses fill the reward fields through the setters and override isValid, getType and
 * buildPayload. showDialog passes straight to showPlayable. That checks the strategy and its
 * activity, builds a RewardDialog from the fields, connects the listener, shows the dialog and
 * returns a RenderResult with the type and payload. Because isValid returns false by default, only
 * subclasses that override it ever show a dialog.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.playable;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardActionListener;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogController;
import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdTemplateInfo;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;

/**
 * A playable ad's reward dialog: the reward's name, amount, tip and button text, the payload it reports, and the
 * dialog it shows (by default the reward's display name with a confirm button; closing it cancels).
 */
public abstract class PlayableStrategy {
    protected final Activity activity;
    protected final AdModel adModel;
    protected final AdMaterialInfo material;
    protected String rewardAmount;
    protected String rewardName;
    protected String rewardTip;
    protected String buttonText;
    protected String extraInfo;
    protected int adCount;
    /**
     * Kept apart from buildPayload: getPayload returns only what setPayload stored, and is null
     * until then.
     */
    private String payload;

    public PlayableStrategy(Activity activity, AdModel adModel) {
        this(activity, adModel, null);
    }

    public PlayableStrategy(Activity activity, AdModel adModel, AdMaterialInfo material) {
        this.activity = activity;
        this.adModel = adModel;
        this.material = material;
    }

    public RewardDialogController.RenderResult showDialog(RewardActionListener listener) {
        return showPlayable(listener);
    }

    /** Shows the reward dialog when the strategy has what it needs. */
    protected RewardDialogController.RenderResult showPlayable(final RewardActionListener listener) {
        // A failed result carries the strategy's type and the text "invalid", but no dialog and no
        // payload.
        if (!isValid() || activity == null || activity.isFinishing()) {
            return new RewardDialogController.RenderResult(false, getType(), "invalid");
        }
        final RewardDialog dialog = new RewardDialog(activity);
        // The message comes from AdTemplateInfo.buildDisplayName using the ad, the reward name and
        // the amount. The title is the tip, and it may be null.
        dialog.setTitle(rewardTip).setMessage(AdTemplateInfo.buildDisplayName(adModel, rewardName, rewardAmount))
                .setButtonText(buttonText != null ? buttonText : "OK");
        dialog.setListener(new RewardDialog.Listener() {
            @Override
            public void onConfirm() {
                // Confirm closes the dialog before it notifies. The cancel path does not dismiss
                // it here.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.show();
        // buildPayload is called only on this success path, after the dialog is shown.
        return new RewardDialogController.RenderResult(true, getType(), buildPayload(), dialog);
    }

    public boolean isValid() {
        // Subclasses return true once they have what they need. Until then, showPlayable returns
        // the failure result.
        return false;
    }

    public abstract String buildPayload();

    public int getType() {
        // 0 is the type reported by strategies that do not override this.
        return 0;
    }

    public float getRatio() {
        // The default ratio is 0.75, and subclasses may override it.
        return 0.75f;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardTip(String rewardTip) {
        this.rewardTip = rewardTip;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
