/*
 * Decides whether a click on an ad view should be blocked: shouldBlock inverts checkView on the
 * inherited adSlot view, so true from checkView lets the click through. checkView chooses its rule
 * from a view tag, the template's close type and shake mode, and the container's click validity,
 * while isKeyView and isPointInView match views against the container's key-id list.
 */
package com.bytedance.sdk.openadsdk.core.clickguard;

import com.bytedance.sdk.openadsdk.core.click.guard.BaseClickGuard;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.R;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

public class ViewClickChecker extends BaseClickGuard {

  public ViewClickChecker() {

  }

  public ViewClickChecker(AdModel templateInfo, Context context) {
    this.templateInfo = templateInfo;
    this.context = context;
  }

  /**
   * Blocks exactly when checkView reports the adSlot view as not valid; the params map is not
   * read.
   */
  @Override
  public boolean shouldBlock(Map<String, Object> params) {
    return !checkView(adSlot);
  }

  /**
   * 检查视图是否有效，用于点击屏蔽
   */
  public boolean checkView(final View view) {
    // A missing view or template counts as valid, so nothing is blocked.
    if (view == null || templateInfo == null) {
      return true;
    }
    final String mapping = String.valueOf(view.getTag(R.id.awemad_ad_click_view_mapping));
    // String.valueOf turns a null tag into the text "null", so the raw tag is also checked for
    // null.
    if (view.getTag(R.id.awemad_ad_click_view_mapping) == null || TextUtils.isEmpty(mapping)) {
      if (isKeyView(view, context != null ? context : AppContext.getContext())) {
        // For a key view the click is rejected only when the close type is "1" and the container
        // says the click is invalid.
        return !(String.valueOf(1).equals(templateInfo.getCloseType()) && !container.isValidClick());
      }
      if (templateInfo.getShakeMode() == 1) {
        return container.isValidClick();
      }
      return true;
    }

    if (decrypt_string.decrypt(new int[]{36594,145,158,155,145,153}).equals(mapping)) {
      return container.isValidClick();
    }
    return true;
  }

  public boolean isKeyView(View view, Context context) {
    final int originId = view.getId();
    final List<Integer> originIdSet = container.getKeyViewIds();
    // 列表为空时填入默认的关键视图 id
    if (originIdSet != null && originIdSet.size() == 0) {
      originIdSet.add(R.id.feed_logo_ad_tv);
      originIdSet.add(R.id.feed_load_ad_next_iv);
      originIdSet.add(R.id.ad_creative_iv);
      originIdSet.add(R.id.ad_download_ll_download);
      originIdSet.add(R.id.ad_download_ll_download_status);
      originIdSet.add(R.id.ad_download_normal_tv_download_status);
      originIdSet.add(R.id.ad_download_normal_tv_download);
      originIdSet.add(R.id.ad_download_normal_tv_download_completed);
    }

    return originIdSet != null && originIdSet.contains(originId);
  }

  /**
   * 检测是否在视图内
   */
  public boolean isPointInView(View view, Point point) {
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View child = viewGroup.getChildAt(i);
        if (isKeyView(child, context != null ? context : AppContext.getContext())) {
          int[] location = new int[2];
          child.getLocationOnScreen(location);
          // The first key view found in depth-first order decides the result, edges included: a
          // child at (10,20) sized 100x50 contains (110,70).
          return point.x >= location[0]
                  && point.x <= location[0] + child.getWidth()
                  && point.y >= location[1]
                  && point.y <= location[1] + child.getHeight();
        } else if (isPointInView(child, point)) {
          return true;
        }
      }
    }
    return false;
  }
}
