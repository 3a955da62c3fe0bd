/*
 * Maps a layout node's style type code to the widget view that draws it, creating a new widget on
 * each call. A null context, root view, node or style gives null. An unlisted code gives null, and
 * code 28 gives null outside the reward-full scene. A widget that is created gets the sensor
 * setting from the root view's request, when the root view has one.
 */
package com.bytedance.sdk.component.adexpress.dynamic.render;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseInternalScrollWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseScrollWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicButton;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicClose;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicDislike;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicDislikeFeedBack;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageFlipSlide;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLeisureWidget;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLogoAd;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLogoUnion;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLottie;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicMutedView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicPrivacyView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRoot;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRootView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSkipCountDown;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSkipCountDownBtn;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSkipCountDownContainer;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSplitLineView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicStarView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTextView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuter;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuterContainerWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuterRewardFullSkip;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuterSkip;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicUnKnowView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicVerticalScrollWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicVideoView;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

public class WidgetFactory {

  /**
   * All four null checks run before the switch, so the switch can read the node's style safely.
   */
  public static DynamicBaseWidget createWidget(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
    if (context == null || rootView == null || layoutNode == null || layoutNode.getStyle() == null) {
      return null;
    }
    DynamicBaseWidget dynamicBaseWidget = null;
    // Several codes share one class: 1 and 16 both give an image view, 6, 9 and 17 give the
    // generic widget, and 27 always gives the ordinary skip widget.
    switch (layoutNode.getStyle().getTypeCode()) {
      case 0:
        dynamicBaseWidget = new DynamicTextView(context, rootView, layoutNode);
        break;
      case 1:
        dynamicBaseWidget = new DynamicImageView(context, rootView, layoutNode);
        break;
      // Code 16 is handled exactly as code 1.
      case 16:
        dynamicBaseWidget = new DynamicImageView(context, rootView, layoutNode);
        break;
      case 2:
        dynamicBaseWidget = new DynamicButton(context, rootView, layoutNode);
        break;
      case 3:
        dynamicBaseWidget = new DynamicDislike(context, rootView, layoutNode);
        break;
      case 4:
        dynamicBaseWidget = new DynamicLogoAd(context, rootView, layoutNode);
        break;
      case 5:
        dynamicBaseWidget = new DynamicLogoUnion(context, rootView, layoutNode);
        break;
      case 29:
        dynamicBaseWidget = new DynamicImageFlipSlide(context, rootView, layoutNode);
        break;
      // These three codes fall through to one shared generic widget.
      case 6:
      case 9:
      case 17:
        dynamicBaseWidget = new DynamicBaseWidgetImp(context, rootView, layoutNode);
        break;
      case 7:
        dynamicBaseWidget = new DynamicVideoView(context, rootView, layoutNode);
        break;
      case 8:
        dynamicBaseWidget = new DynamicRoot(context, rootView, layoutNode);
        break;
      case 10:
        dynamicBaseWidget = new DynamicMutedView(context, rootView, layoutNode);
        break;
      case 11:
        dynamicBaseWidget = new DynamicStarView(context, rootView, layoutNode);
        break;
      case 12:
        dynamicBaseWidget = new DynamicDislikeFeedBack(context, rootView, layoutNode);
        break;
      case 13:
        dynamicBaseWidget = new DynamicTimeOuter(context, rootView, layoutNode);
        break;
      case 14:
        dynamicBaseWidget = new DynamicTimeOuterContainerWidgetImp(context, rootView, layoutNode);
        break;
      // The choice depends on AdEnvironment.isRewardFullScene: true gives
      // DynamicTimeOuterRewardFullSkip and false gives DynamicTimeOuterSkip, while code 27 below
      // always gives the latter.
      case 15:
        if (AdEnvironment.isRewardFullScene()) {
          dynamicBaseWidget = new DynamicTimeOuterRewardFullSkip(context, rootView, layoutNode);
        } else {
          dynamicBaseWidget = new DynamicTimeOuterSkip(context, rootView, layoutNode);
        }
        break;
      case 27:
        dynamicBaseWidget = new DynamicTimeOuterSkip(context, rootView, layoutNode);
        break;
      case 18:
        dynamicBaseWidget = new DynamicSplitLineView(context, rootView, layoutNode);
        break;
      case 19:
        dynamicBaseWidget = new DynamicSkipCountDownContainer(context, rootView, layoutNode);
        break;
      case 20:
        dynamicBaseWidget = new DynamicSkipCountDown(context, rootView, layoutNode);
        break;
      case 21:
        dynamicBaseWidget = new DynamicSkipCountDownBtn(context, rootView, layoutNode);
        break;
      case 22:
        dynamicBaseWidget = new DynamicClose(context, rootView, layoutNode);
        break;
      case 23:
        dynamicBaseWidget = new DynamicPrivacyView(context, rootView, layoutNode);
        break;
      case 24:
        dynamicBaseWidget = new DynamicBaseScrollWidgetImp(context, rootView, layoutNode);
        break;
      case 26:
        // The scroll kind is read from the layout's icon-url value; only an exact match with the
        // constant string gives the vertical scroller, and any other value, null included, gives
        // the internal scroller.
        String groupType = layoutNode.getStyle().getLayout().getIconUrl();
        if (decrypt_string.decrypt(new int[]{4745, 255, 236, 251, 253, 224, 234, 232, 229}).equals(groupType)) {
          dynamicBaseWidget = new DynamicVerticalScrollWidgetImp(context, rootView, layoutNode);
        } else {
          dynamicBaseWidget = new DynamicBaseInternalScrollWidgetImp(context, rootView, layoutNode);
        }
        break;
      case 25:
        dynamicBaseWidget = new DynamicLeisureWidget(context, rootView, layoutNode);
        break;
      // A Lottie widget is built only in the reward-full scene. There, a root view without a
      // request returns null at once, skipping the sensor step, because the widget needs that
      // request's Lottie config; outside the scene the result stays null.
      case 28:
        if (AdEnvironment.isRewardFullScene()) {
          AdModel renderRequest = rootView.getRenderRequest();
          if (renderRequest == null) {
            return null;
          }
          LogUtils.debug(decrypt_string.decrypt(new int[]{57072, 180, 137, 158, 145, 157, 153, 147, 166, 153, 149, 135, 182, 145, 147, 132, 159, 130, 137}),
                  decrypt_string.decrypt(new int[]{14274, 182, 187, 178, 167, 226, 171, 177, 226, 174, 173, 182, 182, 171, 167}));
          dynamicBaseWidget = new DynamicLottie(context, rootView, layoutNode, renderRequest.getLottieConfig());
        }
        break;
      // Code -1 maps to DynamicUnKnowView, and any code not listed, such as 30, leaves the result
      // null.
      case -1:
        dynamicBaseWidget = new DynamicUnKnowView(context, rootView, layoutNode);
        break;
      default:
        break;
    }
    // The sensor setting is copied from the root view's request onto the new widget; with no
    // widget or no request the setter is not called.
    if (dynamicBaseWidget != null && rootView.getRenderRequest() != null) {
      dynamicBaseWidget.setCanUseSensor(rootView.getRenderRequest().canUseSensor());
    }
    // May be null for the inputs and codes described above.
    return dynamicBaseWidget;
  }
}
