package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.core.component.reward.util.PanelLayoutUtils;
import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.EndCardInfo;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;

/**
 * A reward dialog strategy (confirm, dialog, interact, price, video end, ad page): it shows its dialog for an ad
 * and tells the caller's RewardActionListener what the user did. The default rendering is a RewardDialog with the
 * strategy's message, sized by its width ratio, whose buttons answer positive or negative.
 */
public abstract class RewardHandler extends RewardDialogController {
    /** Whether the strategy has an ad to offer. */
    protected boolean adModel;
    /** Whether the strategy has a template to render. */
    protected boolean renderListener;
    /** The template's base address, for the ad-page strategy. */
    protected String baseUrl;
    protected EndCardInfo endCardInfo;

    public RewardHandler(Activity activity, AdModel adInfo) {
        super(activity, adInfo);
        this.adModel = adInfo != null;
    }

    public RewardHandler(Activity activity, AdModel adInfo, AdMaterialInfo adRequest) {
        super(activity, adInfo, adRequest);
        this.adModel = adInfo != null;
        this.renderListener = adRequest != null && adRequest.isEnabled();
        this.baseUrl = adRequest == null ? null : adRequest.getUrl();
    }

    public void setEndCardInfo(EndCardInfo endCardInfo) {
        this.endCardInfo = endCardInfo;
    }

    /** Shows the dialog; the listener hears that it showed when it did. */
    public RewardDialogController.RenderResult show(RewardActionListener listener) {
        RewardDialogController.RenderResult result = createResult(listener);
        if (result.isSuccess() && listener != null) {
            listener.onShow();
        }
        return result;
    }

    public RewardDialogController.RenderResult createResult(RewardActionListener listener) {
        return createDefaultResult(listener);
    }

    /** The default rendering: the strategy's message in a RewardDialog, positive and negative buttons. */
    protected RewardDialogController.RenderResult createDefaultResult(final RewardActionListener listener) {
        if (!isEnabled() || activity == null || activity.isFinishing()) {
            return new RewardDialogController.RenderResult(false, getStyleType(), "disabled");
        }
        final RewardDialog dialog = new RewardDialog(activity);
        dialog.setMessage(getDialogMessage()).setPositiveText("OK").setNegativeText("Cancel");
        dialog.setListener(new RewardDialog.Listener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositive();
                }
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
        dialog.show();
        float[] size = PanelLayoutUtils.getPanelSizes(activity, 100f, activity.getResources().getConfiguration().orientation);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = DisplayUtils.dpToPxInt(activity, size[0] * getRatio());
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
        }
        return new RewardDialogController.RenderResult(true, getStyleType(), getDialogMessage(), dialog);
    }

    /** The dialog's message: the strategy's extra info. */
    public String getDialogMessage() {
        return getExtraInfo();
    }

    public String getExtraInfo() {
        return null;
    }

    public int getStyleType() {
        return 0;
    }

    /** The dialog's width as a share of the screen's. */
    protected float getRatio() {
        return 0.75f;
    }

    /** The reward amount as a number; 0 when it is not one. */
    protected int getRewardAmountValue() {
        try {
            return Integer.parseInt(rewardAmount);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getDefaultUrl() {
        return baseUrl == null ? "" : baseUrl;
    }
}
