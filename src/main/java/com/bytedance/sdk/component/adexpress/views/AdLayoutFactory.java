/*
 * Builds several ad interaction overlays (gesture and arrow hints, tip bars, banners, click
 * guides, app cards and a shake guide) entirely in Java instead of inflating XML. Each public
 * static method takes only a Context, creates fresh views, sets their layout params, backgrounds
 * and text styling, and returns the root of the new tree. Nothing is stored between calls, so the
 * methods are independent and can be called in any order. Children carry fixed integer IDs so
 * RelativeLayout rules can point at siblings, and several ID values recur across methods. Resource
 * names and color strings come from decrypt_string.decrypt at run time and are resolved through
 * ResourceUtils; every size goes through showLoadingView.toPx.
 */
package com.bytedance.sdk.component.adexpress.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.adsdk.lottie.LottieAnimationView;
import com.bytedance.sdk.component.adexpress.util.ShapeUtils;
import com.bytedance.sdk.component.adexpress.widget.FlowLightView;
import com.bytedance.sdk.component.utils.showLoadingView;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.common.decrypt_string;

/**
 * 广告 UI 布局工厂 — 通过 Java 代码动态创建广告交互界面。
 */
public class AdLayoutFactory {

    /** 创建手势引导布局（圆角背景 + 手势图标） */
    public static View createHandleIndicator(Context context) {
        // The root fills its parent and uses gravity to pin its single child, the fixed-size
        // handle area, to the bottom center. The root gets LinearLayout params; if the caller adds
        // it to a different kind of parent, ViewGroup.addView converts params it does not accept
        // and keeps the width and height.
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);// 在底部水平居中

// 核心区域 46x32
        LinearLayout handleareaLayout = new LinearLayout(context);
        // Both sizes go through showLoadingView.toPx like every size in this class, so changing a
        // dimension means changing the float argument, not a pixel count.
        handleareaLayout.setLayoutParams(new LinearLayout.LayoutParams(showLoadingView.toPx(context, 46.0f), showLoadingView.toPx(context, 32.0f)));

// 设置背景：圆角 + 边框
        GradientDrawable bg = ShapeUtils.createShape(0,Color.parseColor(decrypt_string.decrypt(new int[]{30677, 246, 236, 236, 229, 229, 229, 229, 229, 229})), new int[]{showLoadingView.toPx(context, 40.0F)},null,showLoadingView.toPx(context, 1.0F),Color.parseColor(decrypt_string.decrypt(new int[]{6240, 67, 88, 88, 38, 38, 38, 38, 38, 38})));

        // The background is built on each call from two decrypted color strings; Color.parseColor
        // throws IllegalArgumentException for a string it does not recognize, which would abort
        // the whole build.
        handleareaLayout.setBackground(bg);
        // Vertical orientation with CENTER gravity centers the one icon both horizontally and
        // vertically inside the 46x32 area.
        handleareaLayout.setGravity(Gravity.CENTER);
        handleareaLayout.setOrientation(LinearLayout.VERTICAL);

// 手势图标
        ImageView gestureIcon = new ImageView(context);
        gestureIcon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The drawable is set as the background, not the image, so with WRAP_CONTENT the ImageView
        // takes its size from the drawable's intrinsic size and stretches the drawable to those
        // bounds.
        gestureIcon.setBackground(ResourceUtils.getDrawable(context,decrypt_string.decrypt(new int[]{13494, 194, 194, 233, 197, 198, 218, 215, 197, 222, 233, 197, 218, 223, 210, 211, 233, 195, 198, 233, 135, 134})));

        handleareaLayout.addView(gestureIcon);

// 组装
        root.addView(handleareaLayout);

        // Neither the handle area nor the icon gets an ID, so a caller can reach them only by
        // walking the returned hierarchy.
        return root;
    }

    /** 创建箭头提示布局（三个叠放的箭头 + 提示文字） */
    public static View createArrowHint(Context context) {
        LinearLayout root = new LinearLayout(context);
        // Same outer pattern as createHandleIndicator: a full-size root whose gravity drops the
        // hint column to the bottom center.
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        root.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);// 在底部水平居中
        LinearLayout handleareaLayout = new LinearLayout(context);
        // The column spans the full width and is fixed at 100 tall; whatever the arrows and the
        // tip text leave over goes to the weighted spacer, which pushes the text to the column's
        // bottom.
        handleareaLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, showLoadingView.toPx(context, 100.0f)));
        handleareaLayout.setGravity(Gravity.CENTER);
        handleareaLayout.setOrientation(LinearLayout.VERTICAL);
        //引导箭头
        FrameLayout frameLayout = new FrameLayout(context);
        // All three arrows share one FrameLayout, so they overlap instead of forming a row; only
        // their top margins separate them vertically.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView bliv_up_third = new ImageView(context);
        // IDs 2097610751 down to 2097610748 go to the three arrows and the tip text; no code in
        // this method reads them back.
        bliv_up_third.setId(2097610751);
        FrameLayout.LayoutParams thirdArrowParams = new FrameLayout.LayoutParams(showLoadingView.toPx(context, 19.0f), showLoadingView.toPx(context, 15.0f));
        thirdArrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        bliv_up_third.setLayoutParams(thirdArrowParams);
        bliv_up_third.setScaleType(ImageView.ScaleType.FIT_XY);
        bliv_up_third.setImageDrawable(ResourceUtils.getDrawable(context, decrypt_string.decrypt(new int[]{21646, 250, 250, 209, 249, 230, 231, 250, 235, 209, 253, 226, 231, 234, 235, 209, 251, 254})));
        ImageView bliv_up_netxt = new ImageView(context);
        bliv_up_netxt.setId(2097610750);
        FrameLayout.LayoutParams nextArrowParams = new FrameLayout.LayoutParams(showLoadingView.toPx(context, 19.0f), showLoadingView.toPx(context, 15.0f));
        nextArrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Trace of the stacking: bliv_up_third sits at top 0, bliv_up_netxt at 7 and bliv_up_first
        // at 14. Each arrow is 15 tall, so neighbours overlap by 8 and the FrameLayout wraps to 14
        // + 15 = 29.
        nextArrowParams.topMargin = showLoadingView.toPx(context, 7.0f);
        bliv_up_netxt.setLayoutParams(nextArrowParams);
        bliv_up_netxt.setScaleType(ImageView.ScaleType.FIT_XY);
        bliv_up_netxt.setImageDrawable(ResourceUtils.getDrawable(context, decrypt_string.decrypt(new int[]{21646, 250, 250, 209, 249, 230, 231, 250, 235, 209, 253, 226, 231, 234, 235, 209, 251, 254})));
        ImageView bliv_up_first = new ImageView(context);
        bliv_up_first.setId(2097610749);
        FrameLayout.LayoutParams firstArrowParams = new FrameLayout.LayoutParams(showLoadingView.toPx(context, 19.0f), showLoadingView.toPx(context, 15.0f));
        firstArrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        firstArrowParams.topMargin = showLoadingView.toPx(context, 14.0f);
        bliv_up_first.setLayoutParams(firstArrowParams);
        bliv_up_first.setScaleType(ImageView.ScaleType.FIT_XY);
        bliv_up_first.setImageDrawable(ResourceUtils.getDrawable(context, decrypt_string.decrypt(new int[]{21646, 250, 250, 209, 249, 230, 231, 250, 235, 209, 253, 226, 231, 234, 235, 209, 251, 254})));
        // FrameLayout draws later children above earlier ones, so bliv_up_first, the lowest arrow
        // and the last one added, paints on top wherever the arrows overlap; changing the addView
        // order changes which arrow covers the others.
        frameLayout.addView(bliv_up_third);
        frameLayout.addView(bliv_up_netxt);
        frameLayout.addView(bliv_up_first);
        handleareaLayout.addView(frameLayout);
        View space = new View(context);
        // Height 0 with weight 1 lets the spacer absorb what is left of the 100-tall column: with
        // arrows at 29 and a text of height T plus its 5 bottom margin, the spacer gets 100 − 29 −
        // T − 5.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        space.setLayoutParams(layoutParams);
        handleareaLayout.addView(space);
        // The tip TextView receives no text in this method, only its position, color and size.
        TextView tv_tip_arrowhint = new TextView(context);
        tv_tip_arrowhint.setId(2097610748);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.setMargins(0, 0, 0, showLoadingView.toPx(context, 5.0f));
        tv_tip_arrowhint.setLayoutParams(tipParams);
        tv_tip_arrowhint.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_tip_arrowhint.setTextColor(Color.WHITE);
        // COMPLEX_UNIT_DIP ignores the user's system font scale, unlike the SP sizes used in
        // createTipBar and several other methods here.
        tv_tip_arrowhint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        handleareaLayout.addView(tv_tip_arrowhint);
// 组装
        root.addView(handleareaLayout);
        return root;
    }
    /** 创建提示条（图标 + 文字） */
    public static View createTipBar(Context context) {
        LinearLayout root = new LinearLayout(context);
        // Both dimensions wrap, so the bar measures 38 + 38 of horizontal padding plus the icon,
        // the 8 margin and the text, and 20 + 20 of vertical padding plus the taller child; longer
        // text widens the bar.
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置背景
        root.setBackground(ResourceUtils.getDrawable(context,decrypt_string.decrypt(new int[]{62717, 137, 137, 162, 142, 141, 145, 156, 142, 149, 162, 136, 147, 145, 146, 158, 150, 162, 159, 137, 147, 162, 159, 154})));
        root.setPadding(showLoadingView.toPx(context, 38.0f), showLoadingView.toPx(context, 20.0f), showLoadingView.toPx(context, 38.0f), showLoadingView.toPx(context, 20.0f));
        root.setGravity(Gravity.CENTER);
        root.setOrientation(LinearLayout.HORIZONTAL);
        // 左侧图标
        ImageView circleIcon = new ImageView(context);
        circleIcon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // As in createHandleIndicator, the icon is a background on a WRAP_CONTENT ImageView, so
        // the drawable's intrinsic size sets the icon's size.
        circleIcon.setBackground(ResourceUtils.getDrawable(context,decrypt_string.decrypt(new int[]{51160, 172, 172, 135, 171, 168, 180, 185, 171, 176, 135, 171, 176, 185, 179, 189, 135, 176, 185, 182, 188})));
        // 右侧文字
        TextView tv_tip_tipbar = new TextView(context);
        // 2097610747 is the only ID in this layout; the icon has none.
        tv_tip_tipbar.setId(2097610747);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textLayoutParams.setMargins(showLoadingView.toPx(context, 8.0f), 0, 0, 0);
        tv_tip_tipbar.setLayoutParams(textLayoutParams);
        // SP units follow the system font scale, so the bar grows when the user enlarges text.
        tv_tip_tipbar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv_tip_tipbar.setTextColor(Color.WHITE);
        // 添加到根布局
        root.addView(circleIcon);
        root.addView(tv_tip_tipbar);
        return root;
    }

    /** 创建流光Banner视图（两侧logo + 流光文案），下方为文字，外层 RelativeLayout 宽度自适应 */
    public static View createFlowLightBanner(Context context) {
        RelativeLayout relativeLayout_click = new RelativeLayout(context);
        // The outer RelativeLayout wraps its content: its width is whichever is wider, the
        // 247-wide banner or the caption below it.
        relativeLayout_click.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setId(2097610746);
        // The inner banner is fixed at 247x56 and centered horizontally; its ID 2097610746 is the
        // anchor the caption's BELOW rule refers to.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(showLoadingView.toPx(context, 247.0f), showLoadingView.toPx(context, 56.0f));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setBackground(ResourceUtils.getDrawable(context, decrypt_string.decrypt(new int[]{47301, 177, 177, 154, 182, 181, 169, 164, 182, 173, 154, 176, 171, 169, 170, 166, 174, 154, 167, 177, 171, 154, 167, 162})));

        ImageView iv_logo_cz = new ImageView(context);
        iv_logo_cz.setId(2097610745);
        // The left logo is 48x48 with a 4 left margin and is vertically centered in the 56-tall
        // banner, leaving 4 above and below it.
        RelativeLayout.LayoutParams layoutParams_ = new RelativeLayout.LayoutParams(showLoadingView.toPx(context, 48.0f), showLoadingView.toPx(context, 48.0f));
        layoutParams_.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams_.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams_.setMargins(showLoadingView.toPx(context, 4.0f), 0, 0, 0);
        iv_logo_cz.setLayoutParams(layoutParams_);
        iv_logo_cz.setImageDrawable(ResourceUtils.getDrawable(context, decrypt_string.decrypt(new int[]{1483, 191, 191, 148, 184, 187, 167, 170, 184, 163, 148, 190, 165, 167, 164, 168, 160, 148, 162, 166, 170, 172, 174, 148, 172, 164})));

        FlowLightView textView = new FlowLightView(context);
        textView.setId(2097610744);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, showLoadingView.toPx(context, 24.0f));
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.setMargins(showLoadingView.toPx(context, 12.0f), 0, showLoadingView.toPx(context, 12.0f), 0);
        // START_OF and END_OF fix both edges of the text, overriding MATCH_PARENT. In LTR the left
        // edge is 4 + 48 + 12 = 64. The right logo's left edge is 247 − 4 − 48 = 195, and the rule
        // subtracts that logo's 2 start margin and the text's 12 right margin, giving 181. That
        // leaves 117 for the text. The anchor 2097610743 is created further down; RelativeLayout
        // resolves rules at measure time, so only sibling membership matters, not creation order.
        textParams.addRule(RelativeLayout.START_OF, 2097610743);
        textParams.addRule(RelativeLayout.END_OF, 2097610745);
        textView.setLayoutParams(textParams);

        ImageView iv_logo_hf = new ImageView(context);
        iv_logo_hf.setId(2097610743);
        RelativeLayout.LayoutParams layoutParams_jpg = new RelativeLayout.LayoutParams(showLoadingView.toPx(context, 48.0f), showLoadingView.toPx(context, 48.0f));
        layoutParams_jpg.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams_jpg.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams_jpg.setMarginStart(showLoadingView.toPx(context, 2.0f));
        layoutParams_jpg.setMarginEnd(showLoadingView.toPx(context, 4.0f));
        iv_logo_hf.setLayoutParams(layoutParams_jpg);
        iv_logo_hf.setImageDrawable(ResourceUtils.getDrawable(context, decrypt_string.decrypt(new int[]{45234, 198, 198, 237, 193, 194, 222, 211, 193, 218, 237, 199, 220, 222, 221, 209, 217, 237, 219, 209, 221, 220, 237, 215, 223, 194, 198, 203})));
        // All three views must be children of the same banner. START_OF and END_OF resolve only
        // against siblings, and an anchor that cannot be found leaves the text unconstrained on
        // that side.
        relativeLayout.addView(iv_logo_cz);
        relativeLayout.addView(textView);
        relativeLayout.addView(iv_logo_hf);

        // The caption gets no text here. It sits under the banner through BELOW 2097610746 with a
        // 12 top margin and is centered horizontally in the outer layout.
        TextView tv_lw_interaction = new TextView(context);
        tv_lw_interaction.setId(2097610742);
        RelativeLayout.LayoutParams layoutParams_interaction = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_interaction.addRule(RelativeLayout.BELOW, 2097610746);
        layoutParams_interaction.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams_interaction.setMargins(0, showLoadingView.toPx(context, 12.0f), 0, 0);
        tv_lw_interaction.setLayoutParams(layoutParams_interaction);
        tv_lw_interaction.setTextColor(Color.WHITE);
        // setShadowLayer takes pixel values, so here the radius and offsets are scaled through
        // toPx. Later methods pass raw 4, 3 and 3, which keep the same pixel size on every screen.
        tv_lw_interaction.setShadowLayer(showLoadingView.toPx(context, 3.0f), showLoadingView.toPx(context, 3.0f), showLoadingView.toPx(context, 3.0f), Color.parseColor(decrypt_string.decrypt(new int[]{52845, 78, 84, 84, 93, 93, 93, 93, 93, 93})));
        relativeLayout_click.addView(relativeLayout);
        relativeLayout_click.addView(tv_lw_interaction);
        return relativeLayout_click;
    }

    /** 创建上滑引导视图（手势图片 + 引导文字） */
    public static View createSlideUpGuide(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        // Vertical gravity on a RelativeLayout shifts all children together, so the group's
        // bounding box sits in the vertical middle. clipChildren false lets the circles that hang
        // below the finger draw outside their normal bounds.
        root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setClipChildren(false);

        // === 1. 中心手势（圆形按钮）===
        ImageView centerCircle = new ImageView(context);
        // createSplashBackdrop uses the same values for matching roles: 2097610735 for the click
        // circle, 2097610734 for the expanded image, 2097610733 for the dashed line and 2097610730
        // for the bottom text.
        centerCircle.setId(2097610735); // 中心圆形按钮ID
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                showLoadingView.toPx(context, 36.0f), showLoadingView.toPx(context, 36.0f));
        centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // ALIGN_BOTTOM ties the circle to the finger image, which is created later. The −24 bottom
        // margin moves its bottom 24 below the finger's bottom, so the 36-tall circle spans from
        // 12 above that edge to 24 below it.
        centerParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732); // 基于手指容器底部
        centerParams.setMargins(0, 0, 0, showLoadingView.toPx(context, -24.0f)); // 底部外边距 -24
        centerCircle.setLayoutParams(centerParams);
        centerCircle.setBackground(ResourceUtils.getDrawable(context,decrypt_string.decrypt(new int[]{36723, 7, 7, 44, 0, 3, 31, 18, 0, 27, 44, 0, 31, 26, 23, 22, 44, 6, 3, 44, 16, 26, 1, 16, 31, 22})));
        // Alpha 0 keeps the view measured and laid out while unseen, so it can later be faded in
        // without a relayout, unlike GONE.
        centerCircle.setAlpha(0f); // 初始透明

        // === 2. 展开圆形 ===
        ImageView expandedCircle = new ImageView(context);
        expandedCircle.setId(2097610734);
        RelativeLayout.LayoutParams expandParams = new RelativeLayout.LayoutParams(
                showLoadingView.toPx(context, 67.0f), showLoadingView.toPx(context, 51.0f));
        expandParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        expandParams.addRule(RelativeLayout.RIGHT_OF, 2097610732); // 右偏移
        expandParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        // RIGHT_OF puts the left edge at the finger's right edge, and the −7 left margin pulls it
        // back so it overlaps the 14-wide finger by 7. The −20 bottom margin puts its bottom 20
        // below the finger's bottom, so the 51-tall image spans from 31 above that edge to 20
        // below it.
        expandParams.setMargins(showLoadingView.toPx(context, -7.0f), 0, 0, showLoadingView.toPx(context, -20.0f));
        expandedCircle.setLayoutParams(expandParams);
        expandedCircle.setBackground(ResourceUtils.getDrawable(context,decrypt_string.decrypt(new int[]{46447, 27, 27, 48, 28, 31, 3, 14, 28, 7, 48, 28, 3, 6, 11, 10, 48, 26, 31, 48, 9, 6, 1, 8, 10, 29})));
        expandedCircle.setAlpha(0f); // 初始透明

        // === 3. 虚线 + 手指图片 ===
        // 虚线（初始高度为 0）
        ImageView dashLine = new ImageView(context);
        dashLine.setId(2097610733);
        RelativeLayout.LayoutParams dashParams = new RelativeLayout.LayoutParams(
                showLoadingView.toPx(context, 10.0f), 0);
        dashParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dashParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        dashLine.setLayoutParams(dashParams);
        dashLine.setBackground(ResourceUtils.getDrawable(context,decrypt_string.decrypt(new int[]{18688, 116, 116, 95, 115, 112, 108, 97, 115, 104, 95, 115, 108, 105, 100, 101, 95, 117, 112, 95, 98, 103})));

        // 手指图片
        ImageView fingerImage = new ImageView(context);
        fingerImage.setId(2097610732);
        // The 14x100 finger image is the anchor for both circles, the dashed line and the title,
        // so moving or resizing it moves the whole guide.
        RelativeLayout.LayoutParams fingerParams = new RelativeLayout.LayoutParams(
                showLoadingView.toPx(context, 14.0f), showLoadingView.toPx(context, 100.0f));
        fingerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fingerImage.setLayoutParams(fingerParams);
        fingerImage.setBackground(ResourceUtils.getDrawable(context,decrypt_string.decrypt(new int[]{35434, 30, 30, 53, 25, 26, 6, 11, 25, 2, 53, 25, 6, 3, 14, 15, 53, 31, 26, 53, 11, 24, 24, 5, 29})));

        // === 4. 主标题文字 ===
        TextView tvGuideTitle = new TextView(context);
        tvGuideTitle.setId(2097610731);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title starts at the finger's bottom edge and spans the full width, with its text
        // centered; the subtitle is chained below it through BELOW 2097610731.
        titleParams.addRule(RelativeLayout.BELOW, 2097610732);
        tvGuideTitle.setLayoutParams(titleParams);
        tvGuideTitle.setTextColor(Color.WHITE);
        // 主标题：默认文字
        String guideTips = decrypt_string.decrypt(new int[]{13472, 90289, 96938, 88689, 91656});
        tvGuideTitle.setText(guideTips);
        tvGuideTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvGuideTitle.setShadowLayer(showLoadingView.toPx(context, 4.0f), showLoadingView.toPx(context, 3.0f),
                showLoadingView.toPx(context, 3.0f), Color.parseColor("#99000000"));
        tvGuideTitle.setGravity(Gravity.CENTER_HORIZONTAL);

// === 5. 副标题文字 ===
        TextView tvGuideSubtitle = new TextView(context);
        tvGuideSubtitle.setId(2097610730);
        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleParams.addRule(RelativeLayout.BELOW, 2097610731);
        tvGuideSubtitle.setLayoutParams(subtitleParams);
        tvGuideSubtitle.setTextColor(Color.WHITE);
        tvGuideSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvGuideSubtitle.setShadowLayer(showLoadingView.toPx(context, 4.0f), showLoadingView.toPx(context, 3.0f),
                showLoadingView.toPx(context, 3.0f), Color.parseColor("#99000000"));
        tvGuideSubtitle.setGravity(Gravity.CENTER_HORIZONTAL);
        // 副标题初始为空
// 添加所有View到根容器
        root.addView(centerCircle);
        root.addView(expandedCircle);
        root.addView(dashLine);
        root.addView(fingerImage);
        root.addView(tvGuideTitle);
        root.addView(tvGuideSubtitle);
        return root;
    }

    /** 创建开屏点击引导布局（圆形按钮 + 虚线 + 展开图 + 引导文字） */
    public static View createSplashBackdrop(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        // Clipping is disabled on both the root and the guide container, because the click circle,
        // the expanded image and the bottom text are all placed partly or wholly beyond their
        // parents' bottom edges.
        root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setClipChildren(false); // 允许子View超出父容器边界
        root.setClipToPadding(false);
        root.setGravity(Gravity.CENTER_VERTICAL);

        // ========== 引导容器（居中，左内边距60）==========
        RelativeLayout skipParent = new RelativeLayout(context);
        skipParent.setId(2097610729);
        // The container wraps its width and fills the height. Its 60 left padding counts toward
        // its measured width: 60 plus the widest child extent, which is the expanded image at 35 +
        // 160 = 195, so 255 wide. The circle (80) and the line (36 + 16 = 52) are narrower.
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        skipParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        skipParams.setMargins(0, 0, 0, 0); // 无额外外边距
        skipParent.setLayoutParams(skipParams);
        skipParent.setClipChildren(false);
        skipParent.setClipToPadding(false);
        // 左内边距60dp
        int skipMarginLeft = showLoadingView.toPx(context, 60);
        skipParent.setPadding(skipMarginLeft, 0, 0, 0);

        root.addView(skipParent);

        // ========== 底部圆形按钮 ==========
        ImageView splashView = new ImageView(context);
        splashView.setId(2097610735);
        // 尺寸80x80，底部边对齐+左边对齐（RelativeLayout规则）
        RelativeLayout.LayoutParams splashParams = new RelativeLayout.LayoutParams(showLoadingView.toPx(context, 80), showLoadingView.toPx(context, 80));
        splashParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        splashParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // ALIGN_PARENT_BOTTOM with a −40 bottom margin puts the 80-tall circle's bottom 40 below
        // the container's bottom, so the circle is centered on that edge. ALIGN_PARENT_LEFT starts
        // it after the 60 padding, at x 60 to 140.
        splashParams.setMargins(0, 0, 0, -showLoadingView.toPx(context, 40)); // 底部外边距-40
        splashView.setLayoutParams(splashParams);
        splashView.setAlpha(0); // 初始透明
        splashView.setBackground(ResourceUtils.getDrawable(context,decrypt_string.decrypt(new int[]{18435, 119, 119, 92, 112, 115, 111, 98, 112, 107, 92, 112, 111, 106, 103, 102, 92, 118, 115, 92, 96, 106, 113, 96, 111, 102})));
        skipParent.addView(splashView); // 添加到引导容器

        // ========== 虚线 ==========
        ImageView fingerContainer = new ImageView(context);
        fingerContainer.setId(2097610733);
        // 尺寸16x0，底部对齐+左边距36
        RelativeLayout.LayoutParams fingerParams = new RelativeLayout.LayoutParams(showLoadingView.toPx(context, 16), 0);
        fingerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        fingerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fingerParams.setMargins(showLoadingView.toPx(context, 36), 0, 0, 0);
        fingerContainer.setLayoutParams(fingerParams);
        fingerContainer.setBackground(ResourceUtils.getDrawable(context,decrypt_string.decrypt(new int[]{56141, 57, 57, 18, 62, 61, 33, 44, 62, 37, 18, 62, 33, 36, 41, 40, 18, 56, 61, 18, 47, 42})));
        skipParent.addView(fingerContainer); // 添加到引导容器

        // ========== 展开图（160x120，底部对齐）==========
        ImageView expandView = new ImageView(context);
        expandView.setId(2097610734);
        RelativeLayout.LayoutParams expandParams = new RelativeLayout.LayoutParams(showLoadingView.toPx(context, 160), showLoadingView.toPx(context, 120));
        expandParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // There is no horizontal rule, so the image starts at the padding plus its margin, 60 + 35
        // = 95. The −40 bottom margin puts its bottom 40 below the edge, so the 120-tall image
        // reaches 80 above it.
        expandParams.setMargins(showLoadingView.toPx(context, 35), 0, 0, -showLoadingView.toPx(context, 40));
        expandView.setLayoutParams(expandParams);
        expandView.setAlpha(0); // 初始透明
        expandView.setBackground(ResourceUtils.getDrawable(context,decrypt_string.decrypt(new int[]{59668, 96, 96, 75, 103, 100, 120, 117, 103, 124, 75, 103, 120, 125, 112, 113, 75, 97, 100, 75, 114, 125, 122, 115, 113, 102})));
        skipParent.addView(expandView); // 添加到引导容器

        // ========== 底部引导文字 ==========
        TextView splashGuide = new TextView(context);
        splashGuide.setId(2097610730);
        // The text goes on the root, not the guide container, and spans the root's width. The −95
        // bottom margin places the 20-tall box entirely below the root's bottom, from 75 to 95
        // beneath it. It is drawn only because the root does not clip, and only if the root's own
        // parent also lets it draw there.
        RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, showLoadingView.toPx(context, 20));
        guideParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        guideParams.setMargins(0, 0, 0, -showLoadingView.toPx(context, 95));
        splashGuide.setLayoutParams(guideParams);
        splashGuide.setGravity(Gravity.CENTER_HORIZONTAL);
        // These shadow values are raw pixels, unlike the toPx-scaled shadows in
        // createFlowLightBanner and createSlideUpGuide.
        splashGuide.setShadowLayer(4.0f, 3.0f, 3.0f, Color.parseColor(decrypt_string.decrypt(new int[]{4271, 140, 150, 150, 159, 159, 159, 159, 159, 159})));
        splashGuide.setTextColor(0xFFFFFFFF); // 白色字体
        splashGuide.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14); // 字号14dp
        root.addView(splashGuide); // 直接添加到根布局


        return root;
    }
    /** 创建应用卡片视图（应用图标 + 应用名称 + 底部文字） */
    public static View createAppInstallCard(Context context) {
        LinearLayout root = new LinearLayout(context);
        // The card wraps its content vertically: hidden top text, a fixed 110x110 container, then
        // the bottom text.
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOrientation(LinearLayout.VERTICAL);
        // 顶部文字（初始不可见）
        TextView tv_version = new TextView(context);
        // IDs 2097610728 to 2097610723 are reused by createAppInstallView for different roles. 728
        // is the top text here but the type text there; 726 is the original price here but the top
        // text there; 724 is the app name here but the status there; 723 is the bottom text here
        // but the description there. Only 727, the container, and 725, the icon, mean the same
        // thing in both.
        tv_version.setId(2097610728);
        LinearLayout.LayoutParams versionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        versionParams.gravity = Gravity.CENTER;
        versionParams.setMargins(0, showLoadingView.toPx(context, 12.0f), 0, 0);
        tv_version.setLayoutParams(versionParams);

        // INVISIBLE rather than GONE, so the empty text and its 12 top margin still take space and
        // the card's height stays the same when it is shown later.
        tv_version.setVisibility(View.INVISIBLE);
        root.addView(tv_version);
        // 容器布局
        LinearLayout ll_app_container = new LinearLayout(context);
        ll_app_container.setId(2097610727);

        // The container is fixed at 110x110 and centers a column of the hidden price, the 60x60
        // icon and the app name inside that square.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(showLoadingView.toPx(context, 110.0f),showLoadingView.toPx(context, 110.0f));
        containerParams.gravity = Gravity.CENTER;
        ll_app_container.setLayoutParams(containerParams);
        ll_app_container.setGravity(Gravity.CENTER);
        ll_app_container.setOrientation(LinearLayout.VERTICAL);
        root.addView(ll_app_container);
       //原价
        TextView tv_app_oriprice = new TextView(context);
        tv_app_oriprice.setId(2097610726);
        tv_app_oriprice.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The hidden price still reserves a line at the top of the 110 container, which shifts the
        // icon and name below where they would sit if it were GONE.
        tv_app_oriprice.setVisibility(View.INVISIBLE);
        tv_app_oriprice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ll_app_container.addView(tv_app_oriprice);
        //应用图标
        ImageView iv_app_icon = new ImageView(context);
        iv_app_icon.setId(2097610725);

        iv_app_icon.setLayoutParams(new LinearLayout.LayoutParams(showLoadingView.toPx(context, 60.0f), showLoadingView.toPx(context, 60.0f)));
        iv_app_icon.setImageDrawable(ResourceUtils.getDrawable(context,decrypt_string.decrypt(new int[]{47065, 173, 173, 134, 170, 169, 181, 184, 170, 177, 134, 171, 182, 186, 178})));
        ll_app_container.addView(iv_app_icon);
        //应用名称
        TextView tv_app_name = new TextView(context);
        tv_app_name.setId(2097610724);
        tv_app_name.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Single-line mode keeps a long app name from wrapping and growing the column inside the
        // fixed 110 square.
        tv_app_name.setSingleLine(true);
        tv_app_name.setText(decrypt_string.decrypt(new int[]{15170, 89861, 95554, 89861}));
        tv_app_name.setTextColor(Color.WHITE);
        tv_app_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ll_app_container.addView(tv_app_name);

        // 底部文字
        TextView lwghotsdkdownloadbtn = new TextView(context);
        lwghotsdkdownloadbtn.setId(2097610723);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER;
        buttonParams.setMargins(0, showLoadingView.toPx(context, 12.0f), 0, 0);
        lwghotsdkdownloadbtn.setLayoutParams(buttonParams);
        // Raw pixel shadow values again; the color string is decrypted inline and is not shared
        // with other views.
        lwghotsdkdownloadbtn.setShadowLayer(4.0f, 3.0f, 3.0f, Color.parseColor(decrypt_string.decrypt(new int[]{36496, 179, 169, 169, 160, 160, 160, 160, 160, 160})));
        lwghotsdkdownloadbtn.setText(decrypt_string.decrypt(new int[]{10225, 95676, 96369, 109591, 83764, 114564, 83431, 89309, 92664, 82504, 96613, 86745}));
        lwghotsdkdownloadbtn.setTextColor(Color.WHITE);
        root.addView(lwghotsdkdownloadbtn);
        return root;
    }


    /** 创建应用视图（应用图标 + 状态文本 + 描述文本） */
    public static View createAppInstallView(Context context) {
        LinearLayout root = new LinearLayout(context);
        // Unlike createAppInstallCard, the container here wraps its content, and the status and
        // description are children of the root, below the container, not inside it.
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOrientation(LinearLayout.VERTICAL);

        // 顶部文字（初始不可见）
        TextView tv_version = new TextView(context);
        // This top text and the type text below start INVISIBLE, so both keep their space, 12 top
        // margin included, before they are shown.
        tv_version.setId(2097610726);
        LinearLayout.LayoutParams versionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        versionParams.gravity = Gravity.CENTER;
        versionParams.setMargins(0, showLoadingView.toPx(context, 12.0f), 0, 0);
        tv_version.setLayoutParams(versionParams);

        tv_version.setVisibility(View.INVISIBLE);
        tv_version.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        root.addView(tv_version);


        // 类型文本
        TextView tv_type = new TextView(context);
        tv_type.setId(2097610728);
        LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        typeParams.gravity = Gravity.CENTER;
        tv_type.setLayoutParams(typeParams);

        tv_type.setVisibility(View.INVISIBLE);
        tv_type.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        root.addView(tv_type);


        // 容器布局
        LinearLayout ll_app_container = new LinearLayout(context);
        ll_app_container.setId(2097610727);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        ll_app_container.setLayoutParams(containerParams);
        ll_app_container.setGravity(Gravity.CENTER);
        ll_app_container.setOrientation(LinearLayout.VERTICAL);
        root.addView(ll_app_container);

        // 应用图标
        ImageView iv_app_icon = new ImageView(context);
        iv_app_icon.setId(2097610725);

        iv_app_icon.setLayoutParams(new LinearLayout.LayoutParams(showLoadingView.toPx(context, 60.0f),showLoadingView.toPx(context, 60.0f)));

        iv_app_icon.setImageDrawable(ResourceUtils.getDrawable(context,decrypt_string.decrypt(new int[]{12379, 47, 47, 4, 40, 43, 55, 58, 40, 51, 4, 41, 52, 56, 48})));

        ll_app_container.addView(iv_app_icon);



        // 状态文本
        TextView tv_status = new TextView(context);
        tv_status.setId(2097610724);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusParams.gravity = Gravity.CENTER;
        statusParams.setMargins(0, showLoadingView.toPx(context, 12.0f), 0, 0);
        tv_status.setLayoutParams(statusParams);
        tv_status.setSingleLine(true);
        // The status text comes from a string resource looked up by a decrypted name.
        // context.getString throws Resources.NotFoundException if the returned id does not resolve
        // to a string, which would abort the build.
        tv_status.setText(context.getString(ResourceUtils.getStringResId(context, decrypt_string.decrypt(new int[]{49337, 205, 205, 230, 202, 201, 213, 216, 202, 209, 230, 203, 214, 218, 210, 230, 205, 214, 201, 230, 205, 220, 193, 205}))));
        // The shadow color is decrypted once and reused by both the status and the description
        // text.
        String text_shadow = decrypt_string.decrypt(new int[]{28978, 17, 11, 11, 2, 2, 2, 2, 2, 2});
        tv_status.setTextColor(Color.WHITE);
        tv_status.setShadowLayer(4.0f, 3.0f, 3.0f, Color.parseColor(text_shadow));
        tv_status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        root.addView(tv_status);


        // 描述文本
        TextView tv_description = new TextView(context);
        tv_description.setId(2097610723);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.gravity = Gravity.CENTER;
        descParams.setMargins(0, showLoadingView.toPx(context, 12.0f), 0, 0);
        tv_description.setLayoutParams(descParams);
        tv_description.setShadowLayer(4.0f,3.0f,3.0f,  Color.parseColor(text_shadow));
        tv_description.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        // Same resource lookup as the status text, with the same exception if the id does not
        // resolve.
        tv_description.setText(context.getString(ResourceUtils.getStringResId(context,decrypt_string.decrypt(new int[]{54472, 188, 188, 151, 187, 184, 164, 169, 187, 160, 151, 186, 167, 171, 163, 151, 188, 173, 176, 188}))));
        tv_description.setTextColor(Color.WHITE);

        root.addView(tv_description);
        return root;
    }

    /** 创建Lottie摇一摇引导视图（Lottie动画 + 引导文字，标题字号18dp + 描述字号14dp） */
    public static View createLottieShakeGuide(Context context) {
    LinearLayout root = new LinearLayout(context);
    // Vertical stack of a 110x110 animation holder, a bold title and a bold guide line, all
    // wrapping their content.
    root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
// 使用垂直方向
    root.setOrientation(LinearLayout.VERTICAL);

    LinearLayout ll_app_container = new LinearLayout(context);
    // The container ID 2097610722 is distinct from the 2097610727 used for the app containers, so
    // it does not collide with them.
    ll_app_container.setId(2097610722); // 容器ID

    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
            showLoadingView.toPx(context, 110.0f),
            showLoadingView.toPx(context, 110.0f)
    );
    containerParams.gravity = Gravity.CENTER;
    // The 4 bottom margin is the only gap between the animation square and the title.
    containerParams.setMargins(0, 0, 0, showLoadingView.toPx(context, 4.0f));
    ll_app_container.setLayoutParams(containerParams);
    ll_app_container.setGravity(Gravity.CENTER);
    ll_app_container.setOrientation(LinearLayout.VERTICAL);
    ll_app_container.setVisibility(View.VISIBLE);

    root.addView(ll_app_container);


    // The animation view is created with no composition set, so nothing is loaded or played in
    // this method.
    LottieAnimationView lottieImage = new LottieAnimationView(context);
    lottieImage.setId(2097610706); // Lottie图片ID

    // 定义LayoutParams（宽高为100x100）
    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
            showLoadingView.toPx(context, 100.0f),
            showLoadingView.toPx(context, 100.0f)
    );
    // The 100x100 animation sits centered in the 110 container, leaving 5 on each side.
    lottieImage.setLayoutParams(imageParams);

    ll_app_container.addView(lottieImage);


    TextView textTitle = new TextView(context);
    textTitle.setId(2097610719); // 标题文字ID

    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    );
    titleParams.gravity = Gravity.CENTER;
    textTitle.setLayoutParams(titleParams);
    textTitle.setSingleLine(true);
    // Resource lookup by a decrypted name; getString throws Resources.NotFoundException if the id
    // does not resolve.
    textTitle.setText(context.getString(ResourceUtils.getStringResId(context, decrypt_string.decrypt(new int[]{13056, 116, 116, 95, 115, 112, 108, 97, 115, 104, 95, 119, 114, 105, 103, 103, 108, 101, 95, 116, 111, 112, 95, 116, 101, 120, 116}))));
    textTitle.setTextColor(Color.WHITE); // 白色
    textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    // With a null typeface, TextView.setTypeface picks the default family in the requested bold
    // style.
    textTitle.setTypeface(null, Typeface.BOLD); // 粗体
    // One decrypted shadow color is shared by the title and the guide text.
    String text_shadow = decrypt_string.decrypt(new int[]{32517, 38, 49, 65, 53, 53, 53, 53, 53, 53});
    // Raw pixel shadow: 2 radius and 0.5 down with no horizontal offset, the same for both texts
    // and not scaled by toPx.
    textTitle.setShadowLayer(2.0f, 0.0f, 0.5f, Color.parseColor(text_shadow));

    root.addView(textTitle);

    // 创建引导文字TextView（描述区）
    TextView textGuide = new TextView(context);
    textGuide.setId(2097610718); // 引导文字ID

    // 包裹内容，居中对齐
    LinearLayout.LayoutParams guideParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    );
    guideParams.gravity = Gravity.CENTER;
    textGuide.setLayoutParams(guideParams);
    textGuide.setSingleLine(true);
    // Same lookup and exception rule as the title; single-line mode keeps the guide text to one
    // line.
    textGuide.setText(context.getString(ResourceUtils.getStringResId(context, decrypt_string.decrypt(new int[]{49747, 39, 39, 12, 32, 35, 63, 50, 32, 59, 12, 36, 33, 58, 52, 52, 63, 54, 12, 39, 54, 43, 39}))));
    textGuide.setTextColor(Color.WHITE); // 白色
    textGuide.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    textGuide.setTypeface(null, Typeface.BOLD); // 粗体
    textGuide.setShadowLayer(2.0f, 0.0f, 0.5f, Color.parseColor(text_shadow));

    root.addView(textGuide);
    return root;
}
}
