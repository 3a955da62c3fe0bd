/*
 * A reward step that reads two counts and two texts from a nested object in its material's JSON
 * and describes them as a JSON string. isEnabled allows the step only when both counts are
 * non-zero. createResult hands rendering to the inherited buildDialogResult, and getType reports
 * 6, the type RewardDialogChain maps to this class.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.ut;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogController;
import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ut extends RewardDialogController {

  private int dq;
  private int wo;
  private String is;
  private String uu;

  ut(Activity activity, AdModel adModel, AdMaterialInfo materialInfo) {
    super(activity, adModel, materialInfo);
    JSONObject jsonObject = materialInfo.getJson();
    if (jsonObject != null) {
      JSONObject rewards = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{10984, 139, 135, 157, 152, 135, 134}));
      // Without the nested object, both counts stay 0 and both strings stay null, so isEnabled() returns
      // false.
      if (rewards != null) {
        // optInt gives 0 for a missing or non-numeric key, and optString gives an empty string for
        // a missing one. So when the object is present, the strings are empty rather than null.
        this.dq = rewards.optInt(decrypt_string.decrypt(new int[]{25015, 214, 218, 216, 194, 217, 195}));
        this.wo = rewards.optInt(decrypt_string.decrypt(new int[]{32090, 46, 50, 40, 63, 41, 50, 53, 54, 62}));
        this.is = rewards.optString(decrypt_string.decrypt(new int[]{22865, 34, 37, 48, 35, 37, 14, 37, 56, 60, 52}));
        this.uu = rewards.optString(decrypt_string.decrypt(new int[]{28523, 14, 19, 27, 2, 25, 14, 52, 31, 2, 6, 14}));
      }
    }
  }

  @Override
  public boolean isEnabled() {
    // Only zero is rejected and negative counts pass. For example, dq = 3 with wo = -1 returns
    // true, while dq = 3 with wo = 0 returns false.
    if (dq == 0) {
      return false;
    }
    return wo != 0;
  }

  @Override
  public RenderResult createResult(RewardCallback callback) {
    return buildDialogResult(callback);
  }

  @Override
  public int getType() {
    return 6;
  }

  @Override
  protected float getScale() {
    return 0.55f;
  }

  @Override
  public String getDefaultUrl() {
    JSONObject json = new JSONObject();
    try {
      // dq goes in as a number, while wo is wrapped in fixed text and stored as a string.
      json.put(decrypt_string.decrypt(new int[]{61872, 209, 221, 223, 197, 222, 196}), dq);
      json.put(decrypt_string.decrypt(new int[]{49476, 48, 44, 54, 33, 55, 44, 43, 40, 32}),
              decrypt_string.decrypt(new int[]{1183, 92798}) + wo + decrypt_string.decrypt(new int[]{3423, 89116, 89776, 96375}));
      String value;
      // TextUtils.isEmpty treats null and empty alike. No text gives a fixed message, one text
      // gives a fixed prefix plus that text, and both give another prefix, is, a separator and uu.
      if (TextUtils.isEmpty(is)) {
        if (TextUtils.isEmpty(uu)) {
          value = decrypt_string.decrypt(new int[]{38036, 68626, 116546, 117703, 127345, 72163, 167, 164, 116370, 65547, 115985, 127901, 127452});
        } else {
          value = decrypt_string.decrypt(new int[]{3837, 92660, 93109, 92642, 102158}) + uu;
        }
      } else {
        if (TextUtils.isEmpty(uu)) {
          value = decrypt_string.decrypt(new int[]{3837, 92660, 93109, 92642, 102158}) + is;
        } else {
          value = decrypt_string.decrypt(new int[]{63572, 106333, 105756, 106315}) + is + decrypt_string.decrypt(new int[]{18151, 116500}) + uu;
        }
      }
      // is is stored as it stands, even when empty.
      json.put(decrypt_string.decrypt(new int[]{39116, 191, 184, 173, 190, 184, 147, 184, 165, 161, 169}), is);
      json.put(decrypt_string.decrypt(new int[]{63698, 183, 170, 162, 187, 160, 183, 141, 166, 183, 170, 166}), value);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return json.toString();
  }
}
