package com.bytedance.sdk.openadsdk.core.component.reward.ut;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.gg;
import com.bytedance.sdk.openadsdk.core.config.r;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reward step of type 3. Both counts come from the material JSON.
 */
public class q extends com.bytedance.sdk.openadsdk.core.component.reward.ut.p {

  private int dq;
  private int wo;

  q(Activity activity, gg adModel, r materialInfo) {
    super(activity, adModel, materialInfo);

    // If the material or its JSON is missing, both fields stay 0, so yp() reports this step as
    // unusable.
    if (o != null) {
      JSONObject jsonObject = o.yp();
      if (jsonObject != null) {
        dq = jsonObject.optInt(decrypt_string.decrypt(new int[]{57914, 72, 95, 94, 79, 89, 95, 101, 78, 83, 87, 95}));
        wo = jsonObject.optInt(decrypt_string.decrypt(new int[]{23322, 104, 127, 126, 111, 121, 127, 69, 126, 111, 104, 123, 110, 115, 117, 116}));
      }
    }
  }

  @Override
  public boolean yp() {
    // Once o.q() is true, this step is no longer offered.
    if (o != null && o.q()) {
      return false;
    }
    // Both values must be positive, and yp must stay below wo. For example, with wo = 3, only yp
    // values 0 to 2 pass.
    return dq > 0 && wo > 0 && yp < wo;
  }

  @Override
  public yp.p yp(mr callback) {
    return e(callback);
  }

  @Override
  public int e() {
    return 3;
  }

  @Override
  protected float ut() {
    return 0.75f;
  }

  @Override
  protected void p(com.bytedance.sdk.openadsdk.core.widget.av dialog) {

  }

  @Override
  protected void ut(mr callback) {
    if (callback != null) {
      // The amount is reported first, then o is marked, and only then does the callback's p() run.
      callback.p(dq);
    }
    o.p(true);
    if (callback != null) {
      callback.p();
    }
  }

  @Override
  public String p() {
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
