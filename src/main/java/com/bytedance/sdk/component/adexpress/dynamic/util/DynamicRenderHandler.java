/*
 * Parses an ad's JSON into a layout tree and hands the root LayoutNode to the registered
 * LayoutParseCallback. Ads whose render mode is 1 are parsed right away on the calling thread, and
 * all other ads are parsed inside a NamedRunnable given to TaskExecutor. parseJson pulls four
 * sections out of the ad JSON, passes them to DynamicTreeBuilder, and renders with the ad's ratio
 * and task level plus the layout ratio from the config section. It then adds text and labels from
 * a nested detail object and delivers the root.
 */
package com.bytedance.sdk.component.adexpress.dynamic.util;

import com.bytedance.sdk.component.adexpress.dynamic.callback.LayoutParseCallback;
import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Builds a layout tree from an ad's JSON and hands the root node to the callback set through
 * setLayoutCallback.
 */
public class DynamicRenderHandler implements DynamicLayoutProvider {

  /**
   * Receives the finished root. When render mode is not 1 it is read from inside the task given to
   * TaskExecutor, not from the thread that called parse.
   */
  private LayoutParseCallback callback;

  @Override
  public void setLayoutCallback(LayoutParseCallback layoutCallback) {
    this.callback = layoutCallback;
  }

  @Override
  public void parse(AdModel ad) {
    // Render mode 1 skips the task hand-off, so onLayoutParsed fires before parse returns. Any
    // other mode returns at once and the callback arrives later.
    if (ad.getRenderMode() == 1) {
      LogUtils.log(decrypt_string.decrypt(new int[]{54413, 201, 244, 227, 236, 224, 228, 238, 195, 236, 249, 228, 251,
                      232, 221, 236, 255, 254, 232, 255}),
              decrypt_string.decrypt(new int[]{52612, 244, 229, 246, 247, 225, 164, 235, 234, 164, 241, 237, 164,
                      240, 236, 246, 225, 229, 224}));
      parseJson(ad);
    }else {
      // The second argument, 5, is passed straight to TaskExecutor.execute together with the named
      // task.
      TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{41369,
              253, 224, 247, 248, 244, 240, 250, 233, 248, 235, 234, 252})) {
        @Override
        public void run() {
          LogUtils.log(decrypt_string.decrypt(new int[]{56719, 203, 246, 225, 238, 226, 230, 236, 193, 238, 251, 230,
                          249, 234, 223, 238, 253, 252, 234, 253}),
                  decrypt_string.decrypt(new int[]{31259, 107, 122, 105, 104, 126, 59, 116, 117, 59, 117, 116,
                          117, 59, 110, 114, 59, 111, 115, 105, 126, 122, 127}));
          parseJson(ad);
        }
      }, 5);
    }
  }

  private void parseJson(AdModel ad) {
    try {
      JSONObject json = ad.getJson();
      // Two sections are stored as JSON text and parsed here. If either key is missing or its text
      // is not valid JSON, the constructor throws, the outer catch takes over and the callback is
      // not called.
      JSONObject firstJson = new JSONObject(json.optString(decrypt_string.decrypt(new int[]{23277, 153, 136, 128,
              157, 129, 140, 153, 136, 178, 189, 129, 152, 138, 132, 131})));
      JSONObject configJson = json.optJSONObject(decrypt_string.decrypt(new int[]{35837, 158, 143, 152, 156, 137,
              148, 139, 152}));
      JSONObject extraJson = json.optJSONObject(decrypt_string.decrypt(new int[]{31316, 21, 48, 7, 61, 46, 49}));
      JSONObject secondJson = new JSONObject(json.optString(decrypt_string.decrypt(new int[]{35964, 24, 21, 26, 26,
              35, 8, 25, 17, 12, 16, 29, 8, 25, 35, 44, 16, 9, 27, 21, 18})));
      DynamicTreeBuilder builder = new DynamicTreeBuilder(firstJson, configJson,extraJson,secondJson );
      double actualRatio = ad.getRatio();
      int taskLevel = ad.getTaskLevel();
      // configJson comes from optJSONObject and can be null. A missing config section then fails
      // here, and the failure lands in the outer catch.
      double layoutRatio = configJson.optDouble(decrypt_string.decrypt(new int[]{38030, 253, 237, 225, 252, 235,
              209, 235, 246, 239, 237, 250, 209, 231, 191, 182, 224}));
      LayoutNode rootNode = builder.render(actualRatio,taskLevel,layoutRatio,configJson.optString(
              decrypt_string.decrypt(new int[]{18549, 22, 26, 24, 24, 16, 27, 1, 42, 27, 0, 24, 42, 28, 68, 77,
                      27})), ad);
      JSONObject detailJson;
      // Text and labels are optional extras. Any failure while reading the detail object is
      // swallowed, so the root built above is still delivered.
      try {
        detailJson = new JSONObject(configJson.optString(decrypt_string.decrypt(new int[]{49678, 106, 119, 96, 111,
                99, 103, 109, 81, 109, 124, 107, 111, 122, 103, 120, 107})));
        rootNode.setText(detailJson.optString(decrypt_string.decrypt(new int[]{2378, 41, 37, 38, 37, 56})));
        rootNode.parseLabels(detailJson.optJSONArray(decrypt_string.decrypt(new int[]{55749, 168, 164, 177, 160,
                183, 172, 164, 169, 154, 166, 160, 171, 177, 160, 183})));
      }catch (Throwable ignore) {}
      // callback is read without a null check, so setLayoutCallback must run before parse.
      callback.onLayoutParsed(rootNode);
    } catch (Exception exception) {
      // Any parse or render failure ends here. It is only printed, and the callback never hears
      // about it.
      exception.printStackTrace();
    }
  }


}
