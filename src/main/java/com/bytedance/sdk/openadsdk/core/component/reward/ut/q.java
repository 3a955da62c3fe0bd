package com.bytedance.sdk.openadsdk.core.component.reward.ut;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogController;
import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reward step of type 3. Both counts come from the material JSON.
 */
public class q extends RewardDialogController {

  private int dq;
  private int wo;

  q(Activity activity, AdModel adModel, AdMaterialInfo materialInfo) {
    super(activity, adModel, materialInfo);

    // If the material or its JSON is missing, both fields stay 0, so isEnabled() reports this step as
    // unusable.
    if (adRequest != null) {
      JSONObject jsonObject = adRequest.getJson();
      if (jsonObject != null) {
        dq = jsonObject.optInt(decrypt_string.decrypt(new int[]{57914, 72, 95, 94, 79, 89, 95, 101, 78, 83, 87, 95}));
        wo = jsonObject.optInt(decrypt_string.decrypt(new int[]{23322, 104, 127, 126, 111, 121, 127, 69, 126, 111, 104, 123, 110, 115, 117, 116}));
      }
    }
  }

  @Override
  public boolean isEnabled() {
    // Once the material is marked, this step is no longer offered.
    if (adRequest != null && adRequest.isEnabled()) {
      return false;
    }
    // Both values must be positive, and adCount must stay below wo. For example, with wo = 3, only
    // adCount values 0 to 2 pass.
    return dq > 0 && wo > 0 && adCount < wo;
  }

  @Override
  public RenderResult createResult(RewardCallback callback) {
    return buildDialogResult(callback);
  }

  @Override
  public int getType() {
    return 3;
  }

  @Override
  protected float getScale() {
    return 0.75f;
  }

  @Override
  protected void setTransparentBackground(RewardDialog dialog) {

  }

  @Override
  protected void notifyDismissed(RewardCallback callback) {
    if (callback != null) {
      // The amount is reported first, then the material is marked, and only then is the callback
      // told of the dismissal.
      callback.onRewardAmount(dq);
    }
    adRequest.setEnabled(true);
    if (callback != null) {
      callback.onDismissed();
    }
  }

  @Override
  public String getDefaultUrl() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put(decrypt_string.decrypt(new int[]{38015, 30, 19, 26, 13, 11, 32, 11, 22, 11, 19, 26}), decrypt_string.decrypt(new int[]{9200, 82845, 95852, 106567, 97383, 94544, 111599, 86409, 83123}));
      jsonObject.put(decrypt_string.decrypt(new int[]{26842, 168, 191, 190, 175, 185, 191, 133, 174, 179, 183, 191}), dq + decrypt_string.decrypt(new int[]{18982, 85}));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }
}
