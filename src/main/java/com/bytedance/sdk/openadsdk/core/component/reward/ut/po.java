package com.bytedance.sdk.openadsdk.core.component.reward.ut;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.gg;
import com.bytedance.sdk.openadsdk.core.config.ne;
import com.bytedance.sdk.openadsdk.core.config.r;
import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the configured reward steps in list order and keeps the first one that reports success, so
 * later calls can be forwarded to it.
 */
public class po extends com.bytedance.sdk.openadsdk.core.component.reward.ut.p {

  com.bytedance.sdk.openadsdk.core.component.reward.ut.p dq;

  public po(Activity activity, gg adModel) {
    super(activity, adModel);
  }

  @Override
  public yp.p yp(mr callback) {

    ArrayList<r> gifts = ne.uu(av);
    String msg = decrypt_string.decrypt(new int[]{43965});
    // A null list gives the same failure result as an empty list or a list where no step succeeds.
    if (gifts == null) {
      return new yp.p(false, 0, msg);
    }

    // Try each configured step in order until one of them reports success
    for (r info : gifts) {
      switch (info.e()) {
        case 1: {
          dq = new nb(t, av, info);
          break;
        }
        case 2: {
          dq = new z(t, av, info);
          break;
        }
        case 3: {
          dq = new q(t, av, info);
          break;
        }
        case 4: {
          dq = new av(t, av, info);
          break;
        }
        case 5: {
          dq = new o(t, av, info);
          break;
        }
        case 6: {
          dq = new ut(t, av, info);
          break;
        }
        default: {
          break;
        }
      }
      // dq is still null here only if no entry so far had a known type from 1 to 6.
      if (dq == null) {
        continue;
      }
      // The chosen step gets this object's current state before it runs, so it works from the same
      // values.
      dq.p(e);
      dq.p(p);
      dq.yp(yp);
      dq.yp(ut);
      dq.e(nb);
      dq.ut(z);
      dq.e(q);
      dq.ut(b_3);
      dq.p(a);
      dq.yp(b());
      yp.p result = dq.yp(callback);
      if (result.e()) {
        return result;
      }
    }

    return new yp.p(false, 0, msg);
  }

  @Override
  public void yp(String data) {
    super.yp(data);
    // Before a step has been chosen, the data goes only to this object.
    if (dq == null) {
      return;
    }
    dq.yp(data);
  }

  @Override
  public String p() {
    if (dq == null) {
      return null;
    }
    String result = dq.p();
    // If the step's text is not a JSON object, it is returned unchanged without b_3.
    try {
      JSONObject json = new JSONObject(result);
      String jsonString = decrypt_string.decrypt(new int[]{52412, 213, 207, 227, 210, 217, 217, 216,
              227, 223, 208, 213, 223, 215});
      json.put(jsonString, b_3);
      result = json.toString();
    } catch (JSONException ignored) {
    }

    return result;
  }

}
