/*
 * Builds a white vertical header like TitleBarLayout: a 44 dp toolbar row above a hidden 77 dp
 * app-information panel. The difference is the title, a single empty TextView 200 dp wide instead
 * of an icon-plus-text group. The toolbar holds a back icon, a close icon after it, the centred
 * title and a single-line end text. The panel stacks a divider, two small text rows and a
 * two-label row split by a short line. Each view gets a fixed literal id, matching the ids of the
 * same views in TitleBarLayout, so code holding the returned root can fill, wire or reveal parts
 * by id.
 */
package com.bytedance.sdk.openadsdk.res.layout.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.res.CornerBackgroundDrawable;
import com.bytedance.sdk.openadsdk.res.RoundCornerDrawable;
import com.bytedance.sdk.openadsdk.res.layout.LayoutBuilder;
import com.common.decrypt_string;

/**
 * 工具栏布局（关闭、返回、标题等）
 */
public class ToolbarLayout implements LayoutBuilder {

    @Override
    public View buildView(Context context) {
        // The root is vertical and WRAP_CONTENT tall: 44 dp while the panel is GONE, growing by 77
        // dp plus an 8 dp top margin once the panel is shown.
        LinearLayout root = new LinearLayout(context);
        root.setId(2114387605);
        root.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        root.setBackgroundColor(Color.WHITE);
        root.setOrientation(LinearLayout.VERTICAL);

        // Toolbar
        RelativeLayout toolbar = new RelativeLayout(context);
        toolbar.setId(2114387604);
        toolbar.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPxInt(context, 44f)
        ));

        // 返回按钮
        ImageView backBtn = new ImageView(context);
        backBtn.setId(2114387708);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // With no horizontal rule, the back icon sits at the start edge, vertically centred in the
        // 44 dp row. Its 5 dp margin and 5 dp padding inset the drawable by about 10 dp.
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        backLp.setMargins(DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f));
        backBtn.setLayoutParams(backLp);
        // ImageView is not clickable by default; this lets touches drive the pressed state that
        // selects the darker drawable below.
        backBtn.setClickable(true);
        backBtn.setFocusable(true);
        backBtn.setPadding(DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f));
        // The pressed and normal colours are parsed once and shared by the back and close icons.
        int backPressed = Color.parseColor(decrypt_string.decrypt(new int[]{
                40162, 193, 212, 167, 212, 167, 212, 167}));
        RoundCornerDrawable backPressedDrawable = new RoundCornerDrawable(48);
        backPressedDrawable.setColor(backPressed);
        // dpToPxInt returns an int widened to float, so the radius is a whole pixel count; all
        // four drawables reuse it.
        float backRadius = DisplayUtils.dpToPxInt(context, 2f);
        backPressedDrawable.setRadius(backRadius);
        int backNormal = Color.parseColor(decrypt_string.decrypt(new int[]{
                1901, 78, 47, 92, 47, 92, 47, 92}));
        RoundCornerDrawable backNormalDrawable = new RoundCornerDrawable(48);
        backNormalDrawable.setColor(backNormal);
        backNormalDrawable.setRadius(backRadius);
        // The first matching entry wins and an empty state set matches everything, so the pressed
        // entry must be added before the default.
        StateListDrawable backDrawable = new StateListDrawable();
        backDrawable.addState(new int[]{android.R.attr.state_pressed}, backPressedDrawable);
        backDrawable.addState(new int[]{}, backNormalDrawable);
        backBtn.setImageDrawable(backDrawable);
        toolbar.addView(backBtn);

        // 关闭按钮
        ImageView closeBtn = new ImageView(context);
        closeBtn.setId(2114387707);
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        closeLp.addRule(RelativeLayout.CENTER_VERTICAL);
        // END_OF references the back icon's id, so the close icon follows it in reading direction
        // and depends on that id staying 2114387708.
        closeLp.addRule(RelativeLayout.END_OF, 2114387708);
        closeBtn.setLayoutParams(closeLp);
        closeBtn.setClickable(true);
        closeBtn.setFocusable(true);
        closeBtn.setPadding(DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f));
        // The close icon has the same colour pair and radius as the back icon, built with
        // CornerBackgroundDrawable instead of RoundCornerDrawable.
        CornerBackgroundDrawable closePressedDrawable = new CornerBackgroundDrawable(48);
        closePressedDrawable.setColor(backPressed);
        closePressedDrawable.setRadius(backRadius);
        CornerBackgroundDrawable closeNormalDrawable = new CornerBackgroundDrawable(48);
        closeNormalDrawable.setColor(backNormal);
        closeNormalDrawable.setRadius(backRadius);
        // Same ordering rule as the back icon's list: the pressed entry first, then the empty
        // default.
        StateListDrawable closeDrawable = new StateListDrawable();
        closeDrawable.addState(new int[]{android.R.attr.state_pressed}, closePressedDrawable);
        closeDrawable.addState(new int[]{}, closeNormalDrawable);
        closeBtn.setImageDrawable(closeDrawable);
        toolbar.addView(closeBtn);

        // 标题
        TextView title = new TextView(context);
        title.setId(2114387952);
        // The 200 dp width includes 25 dp padding on each side, so about 150 dp remains for text.
        // The 25 dp margins add further clearance only inside the RelativeLayout's own
        // measurement.
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                DisplayUtils.dpToPxInt(context, 200f), ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Centred against the whole toolbar, not between the side widgets; the title is placed
        // independently of where the icons and end text end.
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLp.setMargins(DisplayUtils.dpToPxInt(context, 25f), 0, DisplayUtils.dpToPxInt(context, 25f), 0);
        title.setLayoutParams(titleLp);
        // MARQUEE truncation needs the single-line mode set below, and scrolling runs only while
        // the view is selected.
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setGravity(Gravity.CENTER);
        title.setPadding(DisplayUtils.dpToPxInt(context, 25f), 0, DisplayUtils.dpToPxInt(context, 25f), 0);
        title.setSingleLine(true);
        // No text is set here, so the title stays empty until code holding the root sets it by id
        // 2114387952.
        toolbar.addView(title);

        // 右侧文字按钮
        TextView endText = new TextView(context);
        endText.setId(2114387630);
        RelativeLayout.LayoutParams endTextLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // END follows layout direction and RIGHT is fixed; with both set, the text goes to the
        // trailing edge where END is supported and to the right edge otherwise.
        endTextLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        endTextLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        endTextLp.addRule(RelativeLayout.CENTER_VERTICAL);
        // A 15 dp right margin, not an end margin, so the gap is always on the physical right
        // side.
        endTextLp.setMargins(0, 0, DisplayUtils.dpToPxInt(context, 15f), 0);
        endText.setLayoutParams(endTextLp);
        endText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        endText.setGravity(Gravity.END);
        endText.setSingleLine(true);
        // The text comes from ResourceUtils.getString using a decoded resource name rather than a
        // literal.
        endText.setText(ResourceUtils.getString(context,
                decrypt_string.decrypt(new int[]{47769, 237, 237, 198, 255, 252, 252, 253, 251, 248, 250, 242})));
        endText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{61659, 248, 227, 235, 227, 235, 227, 235})));
        toolbar.addView(endText);

        // Added before the panel, so the toolbar stays the first child of the vertical root.
        root.addView(toolbar);

        // 信息容器（默认隐藏）
        LinearLayout appInfoContainer = new LinearLayout(context);
        // The panel is 77 dp tall. The divider (1), margins (8 and 7) and two 15 dp rows use 46
        // dp, leaving about 31 dp for the MATCH_PARENT label row.
        appInfoContainer.setId(2114387679);
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(context, 77f)
        );
        appInfoContainer.setLayoutParams(containerLp);
        appInfoContainer.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{51039, 124, 57, 57, 57, 57, 57, 57})));
        appInfoContainer.setOrientation(LinearLayout.VERTICAL);
        // GONE keeps the panel out of layout entirely until it is made visible, so the header is
        // only 44 dp tall at first.
        appInfoContainer.setVisibility(View.GONE);

        // 分隔线
        ImageView divider = new ImageView(context);
        divider.setId(2114387603);
        // A 1 dp full-width line at the top of the panel, drawn as the ImageView's background
        // colour.
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(context, 1f)
        ));
        divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{37712, 115, 22, 98, 22, 98, 22, 98})));
        appInfoContainer.addView(divider);

        TextView developerInfo = new TextView(context);
        developerInfo.setId(2114387613);
        LinearLayout.LayoutParams devLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(context, 15f)
        );
        // The row is 15 dp tall with 16 dp side margins and an 8 dp top gap. Single line with END
        // ellipsis trims long values with a trailing ellipsis.
        devLp.setMargins(DisplayUtils.dpToPxInt(context, 16f), DisplayUtils.dpToPxInt(context, 8f), DisplayUtils.dpToPxInt(context, 16f), 0);
        developerInfo.setLayoutParams(devLp);
        developerInfo.setEllipsize(TextUtils.TruncateAt.END);
        developerInfo.setSingleLine(true);
        // The colour string is decoded once and parsed for both info rows, so changing it
        // recolours developerInfo and versionInfo together.
        String textColor = decrypt_string.decrypt(new int[]{3930, 121, 99, 99, 99, 99, 99, 99});
        developerInfo.setTextColor(Color.parseColor(textColor));
        developerInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        appInfoContainer.addView(developerInfo);

        TextView versionInfo = new TextView(context);
        versionInfo.setId(2114387704);
        LinearLayout.LayoutParams verLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(context, 15f)
        );
        // A 7 dp top margin separates versionInfo from developerInfo; size, colour and truncation
        // match developerInfo.
        verLp.setMargins(DisplayUtils.dpToPxInt(context, 16f), DisplayUtils.dpToPxInt(context, 7f), DisplayUtils.dpToPxInt(context, 16f), 0);
        versionInfo.setLayoutParams(verLp);
        versionInfo.setEllipsize(TextUtils.TruncateAt.END);
        versionInfo.setSingleLine(true);
        versionInfo.setTextColor(Color.parseColor(textColor));
        versionInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        appInfoContainer.addView(versionInfo);

        RelativeLayout labelRow = new RelativeLayout(context);
        labelRow.setId(2114387602);
        LinearLayout.LayoutParams labelRowLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        // 注意：此处设置的是信息容器的上边距
        containerLp.setMargins(0, DisplayUtils.dpToPxInt(context, 8f), 0, 0);
        // containerLp is the object already passed to appInfoContainer, so the margin set above
        // applies to the panel directly. labelRowLp is left without margins.
        labelRow.setLayoutParams(labelRowLp);
        labelRow.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{5273, 186, 171, 175, 218, 173, 218,
                173, 218, 173})));

        TextView startLabel = new TextView(context);
        startLabel.setId(2114387601);
        RelativeLayout.LayoutParams startLabelLp = new RelativeLayout.LayoutParams(
                DisplayUtils.dpToPxInt(context, 70f), ViewGroup.LayoutParams.MATCH_PARENT
        );
        // TOP plus BOTTOM stretches the label to the row's height; CENTER gravity then centres its
        // text in the 70 dp box.
        startLabelLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        startLabelLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        startLabelLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        startLabelLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // With a 64 dp left margin the label covers 64–134 dp from the row's left edge.
        startLabelLp.setMargins(DisplayUtils.dpToPxInt(context, 64f), 0, 0, 0);
        startLabel.setLayoutParams(startLabelLp);
        startLabel.setGravity(Gravity.CENTER);
        startLabel.setText(decrypt_string.decrypt(new int[]{23805, 66153, 76245, 80830, 117421}));
        startLabel.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{30921, 234, 248, 136, 254, 250, 140, 241})));
        startLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelRow.addView(startLabel);

        // 分隔线
        ImageView separator = new ImageView(context);
        separator.setId(2114387600);
        RelativeLayout.LayoutParams sepLp = new RelativeLayout.LayoutParams(
                DisplayUtils.dpToPxInt(context, 0.5f), DisplayUtils.dpToPxInt(context, 9f)
        );
        // A 0.5 by 9 dp bar in the exact centre of the row. Its pixel width comes from dpToPxInt's
        // int result, so it depends on that rounding.
        sepLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        separator.setLayoutParams(sepLp);
        separator.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{50985, 10, 109, 17, 109, 17, 109, 17})));
        labelRow.addView(separator);

        TextView endLabel = new TextView(context);
        endLabel.setId(2114387703);
        RelativeLayout.LayoutParams endLabelLp = new RelativeLayout.LayoutParams(
                DisplayUtils.dpToPxInt(context, 70f), ViewGroup.LayoutParams.MATCH_PARENT
        );
        endLabelLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        endLabelLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        endLabelLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        endLabelLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Mirrors startLabel from the right. On a 360 dp row it spans 226–296 dp, symmetric to
        // 64–134 dp around the separator at 180 dp.
        endLabelLp.setMargins(0, 0, DisplayUtils.dpToPxInt(context, 64f), 0);
        endLabel.setLayoutParams(endLabelLp);
        endLabel.setGravity(Gravity.CENTER);
        endLabel.setText(decrypt_string.decrypt(new int[]{62931, 90947, 101394, 108188, 97917}));
        endLabel.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{4971, 72, 90, 42, 92, 88, 46, 83})));
        endLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelRow.addView(endLabel);

        // The label row is added last so its MATCH_PARENT height takes the space the earlier
        // children leave.
        appInfoContainer.addView(labelRow);

        root.addView(appInfoContainer);

        // The root is returned with the panel still GONE and the title empty; filling and showing
        // them is left to the caller.
        return root;
    }
}
