/*
 * Builds and shows a RewardDialog for an ad, then returns a RenderResult that carries it.
 * createResult creates the dialog and lets p fill its icon, message, button texts and layout from
 * the ad's playable style and interaction mode. It then wires both buttons to dismiss the dialog
 * and notify the callback, and shows it. While filling, p also sets wo, the text that
 * getDefaultUrl returns, so getDefaultUrl has a value only after createResult has run for a
 * reward-info ad.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.ut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogController;
import com.bytedance.sdk.openadsdk.core.config.AdConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.InteractionConfig;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.RewardLayoutFactory;
import com.bytedance.sdk.openadsdk.util.RewardInfoUtils;
import com.common.decrypt_string;

public class FallbackRewardDialog extends RewardDialogController {

  /**
   * Holds the dialog from the latest createResult call; each call replaces it.
   */
  private RewardDialog dq = null;
  /**
   * Text chosen by p. It keeps its last value when p returns early or meets a style it does not
   * handle.
   */
  private String wo;

  public FallbackRewardDialog(Activity activity, AdModel adModel) {
    super(activity, adModel);
  }

  @Override
  public RenderResult createResult(final RewardCallback callback) {

    final RewardDialog dialog = new RewardDialog(activity);
    dq = dialog;

    // Filling happens before the listener is set and the dialog is shown, so the dialog appears
    // with its final content.
    p(dialog, fullScreenDialog);
    // Each button dismisses the dialog first and then notifies the callback; with a null callback
    // it only dismisses.
    dq.setListener(new RewardDialog.Listener() {
      @Override
      public void onNegativeClick() {
        dialog.dismiss();
        if (callback != null) {
          callback.onDismissed();
        }
      }

      @Override
      public void onPositiveClick() {
        dialog.dismiss();
        if (callback != null) {
          callback.onActionHandled();
        }
      }
    });

    dq.show();
    String msg = decrypt_string.decrypt(new int[]{11363});
    // The result always reports success with code 0, whatever style p applied, and carries the
    // shown dialog.
    return new RenderResult(true, 0, msg, dq);
  }

  @Override
  public String getDefaultUrl() {
    // This stays null until p(dialog, ...) sets it. It also stays null when the ad has no reward
    // info.
    return wo;
  }

  // Fills the dialog according to the reward dialog style of the ad
  private void p(RewardDialog dialog, boolean isUseFullScreenDialog) {
    // Ads without reward info leave the dialog unfilled and wo unchanged.
    if (!RewardInfoUtils.isRewardInfoAd(adInfo)) {
      return;
    }
    // Style 0 uses the reward layout, styles 1 and 3 go through the switch, and any other style
    // sets nothing on the dialog and leaves wo unchanged.
    int dialogStyle = adInfo.getPlayableStyle();
    int mode = InteractionConfig.getMode(adInfo);
    String button = decrypt_string.decrypt(new int[]{42534, 127356, 116007, 79398, 128988});

    if (dialogStyle == 0) {
      String title = decrypt_string.decrypt(new int[]{9522, 110311, 87707, 82116, 110669, 109196, 85301, 83839, 107983, 114100, 95972, 97380, 96131});
      // The alternate text is used only when the mode is not 1, the dialog is not full screen, and
      // the reward is not yet earned.
      if (mode != 1 && !isUseFullScreenDialog) {
        // For example, mode 2 in a windowed dialog shows the alternate text before the reward is
        // earned and the title afterwards.
        wo = !this.rewarded ? decrypt_string.decrypt(new int[]{25790, 126827, 71447, 78000, 67315, 123971, 130104, 79720, 81384, 79375}) : title;
      } else {
        wo = title;
      }

      dialog.setIcon(ResourceUtils.getDrawable(activity, decrypt_string.decrypt(new int[]{63075, 23, 23, 60, 17, 6, 23, 2, 10, 13, 60, 4, 10, 5, 23})))
              .setMessage(getPayload())
              .setPositiveText(decrypt_string.decrypt(new int[]{13707, 84844, 84838, 114270, 83490}))
              .setNegativeText(button);
      dialog.setDialogLayout(RewardLayoutFactory.createRewardLayout(activity));
    } else {
      // These four strings are shared by cases 1 and 3.
      String colorString = decrypt_string.decrypt(new int[]{48005, 166, 195, 198, 180, 193, 176, 179});
      String tips = decrypt_string.decrypt(new int[]{9054, 89529, 89523, 109212, 87125});
      String titleFormat = decrypt_string.decrypt(new int[]{47164, 125361, 118583, 25, 79, 115182, 125907, 124843, 123242, 125581});
      String bannerText = decrypt_string.decrypt(new int[]{64252, 98962, 106854, 92924, 109318, 110315, 195});

      switch (dialogStyle) {
        case 1:
          boolean isStyleOne = AdConfig.isStyleOne(adInfo);
          // The fixed text is used only in mode 0 without style one. Otherwise the format is filled
          // with the reward count.
          if (mode == 0 && !isStyleOne) {
            wo = decrypt_string.decrypt(new int[]{29298, 71000, 72851, 131009, 76580, 73923, 130035, 73264, 101758, 124274, 130035, 68757, 68767, 73533, 129978});
          } else {
            // Here rewardCount is the inherited field, unlike case 3, which reads its count from
            // the intent.
            wo = String.format(titleFormat, Integer.valueOf(rewardCount));
          }

          // Style one moves to the confirm layout with a banner title. Otherwise the message gets
          // the parsed colour on the reward layout.
          if (isStyleOne) {
            dialog.setTitle(bannerText);
            p(dialog, getPayload(), tips, button);
          } else {
            dialog.setIcon(ResourceUtils.getDrawable(activity, decrypt_string.decrypt(new int[]{14048, 148, 148, 191, 146, 133, 151, 129, 146, 132, 191, 131, 143, 137, 142})))
                    .setMessageColor(Color.parseColor(colorString))
                    .setMessage(getPayload())
                    .setPositiveText(tips)
                    .setNegativeText(button);
            dialog.setDialogLayout(RewardLayoutFactory.createRewardLayout(activity));
          }
          break;
        case 3:
          wo = bannerText;
          if (activity != null) {
            Intent intent = activity.getIntent();
            // The count is 0 when there is no intent or no such extra. Without an activity, wo stays
            // bannerText.
            int rewardCount = intent != null
                    ? intent.getIntExtra(decrypt_string.decrypt(new int[]{7770, 40, 63, 55, 59, 51, 52, 14, 51, 55, 63}), 0)
                    : 0;
            // The local rewardCount shadows the inherited field, so the intent extra, not the
            // field, fills the format.
            wo = String.format(titleFormat, Integer.valueOf(rewardCount));
          }
          p(dialog, getPayload(), tips, button);
          // The message colour is applied after the shared layout call, which sets no colour
          // itself.
          dialog.setMessageColor(Color.parseColor(colorString));
          break;
        default: {
          break;
        }
      }
    }
  }

  /**
   * Shared layout for style 3 and for style 1 in style one.
   */
  private void p(RewardDialog dialog, String name, String tips, String button) {
    // Sets the icon, message and button texts, then installs the confirm layout in place of the
    // reward layout.
    dialog.setIcon(ResourceUtils.getDrawable(activity, decrypt_string.decrypt(new int[]{4531, 199, 199, 236, 193, 214, 196, 210, 193, 215, 236, 209, 193, 220, 196, 192, 214, 236, 222, 198, 223, 199, 218, 236, 218, 208, 220, 221})))
            .setMessage(name)
            .setPositiveText(tips)
            .setNegativeText(button);
    dialog.setDialogLayout(RewardLayoutFactory.createConfirmLayout(activity));
  }

}
