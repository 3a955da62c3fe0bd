package com.bytedance.sdk.openadsdk.core.clickguard.event;

import com.bytedance.sdk.openadsdk.core.click.guard.BaseClickGuard;
import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报事件
 */
public class ClickEventReporter extends BaseClickGuard {

  //上报条件
  ReportCondition callback;
  //上报tag
  private String tag;
  //上报extras
  private Map<String,Object> extras;
  private Double value;

  public void setCallback(ReportCondition callback) {
    this.callback = callback;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  /**
   * The first call keeps the caller's map itself, and later calls merge into it. The two-argument
   * constructor starts with an empty HashMap, so with it every call merges.
   */
  public void addExtras(Map<String,Object> extras) {
    if(this.extras == null)  {
     this.extras = extras;
    } else {
      this.extras.putAll(extras);
    }
  }

  public void setValue(Double value) {
    this.value = value;
  }


  public ClickEventReporter() {

  }

  public ClickEventReporter(AdModel templateInfo, Context context) {
    this.templateInfo = templateInfo;
    this.context = context;
    extras = new HashMap<>();
  }

  @Override
  public boolean track(Map<String, Object> params) {
    // Nothing is reported without a template or when the report type is 0.
    if (templateInfo == null || templateInfo.getReportType() == 0){
      return false;
    }
    // A report goes out only when a callback is set and it answers that reporting is allowed.
    // The flag entry is written into extras before posting. This method always returns false.
    if (callback != null && callback.canReport()) {
      extras.put(decrypt_string.decrypt(new int[]{12634,41,50,53,45,5,41,63,52,62,5,46,35,42,63}), 1);
      AdEventSender.postShowReport(templateInfo, tag, extras, value);
    }
    return false;
  }


  /**
   *  上报条件
   */
  public interface ReportCondition {
    boolean canReport();
  }

}
