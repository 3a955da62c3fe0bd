/*
 * Builds and shows a RewardDialog with the reward layout on every createResult call, without
 * consulting the parent's result. The positive button, the negative button and the close control
 * each dismiss the dialog. Each then calls onPositive, onNegative or onCancel on the callback when
 * one is given. getExtraInfo wraps rewardAmount between two fixed strings.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.RewardLayoutFactory;
import com.common.decrypt_string;

/**
 * 弹出对话框
 */
public class DialogStrategy extends RewardHandler {
    /**
     * Reference to the most recent dialog; a second createResult call replaces it without
     * dismissing the first.
     */
    private RewardDialog dialog = null;

    public DialogStrategy(Activity activity, AdModel rawAdModel) {
        super(activity, rawAdModel);
    }

    @Override
    public RewardDialogController.RenderResult createResult(
            final RewardActionListener callback) {
        final RewardDialog rewardDialog = new RewardDialog(activity);
        dialog = rewardDialog;
        rewardDialog.setIcon(ResourceUtils.getDrawable(this.activity, decrypt_string.decrypt(new int[] { 53311, 75, 75, 96, 77, 90, 75, 94, 86, 81, 96, 88, 86, 89, 75 })))
                .setMessage(getDialogMessage())
                .setPositiveText(decrypt_string.decrypt(new int[] { 33077, 131026, 131032, 67831, 128574 }))
                .setNegativeText(decrypt_string.decrypt(new int[] { 23083, 68977, 80170, 117291, 68561 }));
        rewardDialog.setDialogLayout(RewardLayoutFactory.createRewardLayout(this.activity));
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
        // The close control reports onCancel, which is separate from the negative button's
        // onNegative.
        dialog.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewardDialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
        // Success with code 0 and the shown dialog.
        return new RewardDialogController.RenderResult(true, 0, decrypt_string.decrypt(new int[] { 51999 }), dialog);
    }

    @Override
    public String getExtraInfo() {
        // A plain string, unlike the JSON extra info of the strategies that take AdMaterialInfo.
        return decrypt_string.decrypt(new int[] { 53139, 110964, 110974, 83537, 112792 }) + rewardAmount
                + decrypt_string.decrypt(new int[] { 58463, 105869, 112560, 92136, 113608, 113929, 112366, 85, 105521, 114629, 93662, 95327, 112037, 110664, 72512 });
    }

}
