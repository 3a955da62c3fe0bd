/*
 * Extends the base report JSON with one more entry, the current LiveManager state; if adding it
 * throws, the base object is still returned, just without that entry.
 */
package com.bytedance.sdk.openadsdk.core.event.report;

import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ExtendedReportBuilder extends ReportBuilder<ExtendedReportBuilder> {
   @Override
   public JSONObject toJson() {
      JSONObject json = super.toJson();

      try {
         json.put(decrypt_string.decrypt(new int[]{50732, 92, 64, 89, 75, 69, 66, 115, 90, 73, 94, 95, 69, 67, 66}), LiveManager.getInstance().getState());
      } catch (Exception ignored) {
      }

      return json;
   }
}
