/*
 * Fills its title and message from the ad model, or null when there is none. It maps the base
 * dialog's buttons and close control onto the caller's listener: the positive button goes to
 * onConfirmClick, and both the negative button and the close control go to onCloseClick, so the
 * caller sees only two outcomes.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.view;

import android.app.Dialog;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.clickguard.ComponentManager;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The dialog a video reward page shows when the user skips before the reward: keep watching (close) or take the
 * ad's action (confirm, whose click goes through the page's click agent when one is set).
 */
public class RewardDialog extends com.bytedance.sdk.openadsdk.core.widget.RewardDialog {
    public interface RewardDialogListener {
        void onCloseClick(Dialog dialog);

        void onConfirmClick(Dialog dialog);
    }

    private final AdModel adModel;
    private ComponentManager componentManager;

    public RewardDialog(TTBaseVideoActivity activity, AdModel adModel, final RewardDialogListener listener) {
        super(activity);
        this.adModel = adModel;
        setTitle(adModel == null ? null : adModel.getTitle());
        setMessage(adModel == null ? null : adModel.getDescription());
        setPositiveText("Open").setNegativeText("Keep watching");
        setListener(new Listener() {
            @Override
            public void onPositiveClick() {
                // A null listener is allowed; each of the three click paths then does nothing.
                if (listener != null) {
                    listener.onConfirmClick(RewardDialog.this);
                }
            }

            @Override
            public void onNegativeClick() {
                if (listener != null) {
                    listener.onCloseClick(RewardDialog.this);
                }
            }
        });
        // The separate close control reports exactly like the negative button, so keep these two
        // paths in step when changing what closing means.
        setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick(RewardDialog.this);
                }
            }
        });
    }

    public void setComponentManager(ComponentManager componentManager) {
        this.componentManager = componentManager;
    }

}
