/*
 * Tries the ad's reward materials one by one and returns the first successful RenderResult. For
 * each material it builds a type-specific controller, copies this controller's settings and
 * payload into it and asks it for its own result. A failed controller is dropped before the next
 * material. The one that succeeded stays in dq, so setPayload and getDefaultUrl forward to it.
 * When none succeeded, getDefaultUrl returns null and setPayload only updates this controller.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.ut;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.component.reward.dialog.AdPageRewardController;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.InteractStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.PriceStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogController;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.VideoEndStrategy;
import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdTemplateInfo;
import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardDialogChain extends RewardDialogController {

  /**
   * The current child controller. After createResult it is non-null only when some material
   * succeeded.
   */
  RewardDialogController dq;

  public RewardDialogChain(Activity activity, AdModel adModel) {
    super(activity, adModel);
  }

  @Override
  public RenderResult createResult(RewardCallback callback) {

    ArrayList<AdMaterialInfo> gifts = AdTemplateInfo.getMaterials(adInfo);
    String msg = decrypt_string.decrypt(new int[]{43965});
    // A null list fails at once. An empty list skips the loop and fails at the end with the same
    // message.
    if (gifts == null) {
      return new RenderResult(false, 0, msg);
    }

    // Try each configured step in order until one of them reports success
    for (AdMaterialInfo info : gifts) {
      dq = null;
      switch (info.getType()) {
        case 1: {
          dq = new InteractStrategy(activity, adInfo, info);
          break;
        }
        case 2: {
          dq = new AdPageRewardController(activity, adInfo, info);
          break;
        }
        case 3: {
          dq = new q(activity, adInfo, info);
          break;
        }
        case 4: {
          dq = new VideoEndStrategy(activity, adInfo, info);
          break;
        }
        case 5: {
          dq = new PriceStrategy(activity, adInfo, info);
          break;
        }
        case 6: {
          dq = new ut(activity, adInfo, info);
          break;
        }
        default: {
          break;
        }
      }
      // dq is null here only if this entry does not have a known type from 1 to 6.
      if (dq == null) {
        continue;
      }
      // The child is built from the activity, ad and material only, so every setting held here is
      // copied into it before it renders.
      dq.setRewarded(rewarded);
      dq.setRewardCount(rewardCount);
      dq.setAdCount(adCount);
      dq.setFullScreenDialog(fullScreenDialog);
      dq.setRewardAmount(rewardAmount);
      dq.setRewardName(rewardName);
      dq.setExtraInfo(extraInfo);
      dq.setSceneId(sceneId);
      dq.mergeExtras(extraParams);
      dq.setPayload(getPayload());
      RenderResult result = dq.createResult(callback);
      if (result.isSuccess()) {
        return result;
      }
      // Cleared so that a failed child is never reached through setPayload or getDefaultUrl.
      dq = null;
    }

    return new RenderResult(false, 0, msg);
  }

  @Override
  public void setPayload(String data) {
    // The payload is stored here first, so it stays current even when there is no child.
    super.setPayload(data);
    if (dq == null) {
      return;
    }
    dq.setPayload(data);
  }

  @Override
  public String getDefaultUrl() {
    if (dq == null) {
      return null;
    }
    String result = dq.getDefaultUrl();
    // When the child's text is a JSON object, the scene id is added under a fixed key, replacing
    // any value already there. Text that is not a JSON object is returned unchanged.
    try {
      JSONObject json = new JSONObject(result);
      String jsonString = decrypt_string.decrypt(new int[]{52412, 213, 207, 227, 210, 217, 217, 216,
              227, 223, 208, 213, 223, 215});
      json.put(jsonString, sceneId);
      result = json.toString();
    } catch (JSONException ignored) {
    }

    return result;
  }

}
