/*
 * Builds a white vertical header in one call, with no shared state: a 44 dp toolbar row and, below
 * it, an app-information panel that starts hidden. The toolbar holds a back icon, a close icon
 * placed just after it, a centred icon-plus-text title and a single-line text at the end edge. The
 * hidden panel stacks a divider, two small single-line text rows, and a row of two fixed-width
 * labels split by a short vertical line. Each view gets a fixed literal id, so code holding the
 * returned root can find, fill or reveal parts by id. The views this header shares with
 * ToolbarLayout use the same ids there.
 */
package com.bytedance.sdk.openadsdk.res.layout.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.bytedance.sdk.openadsdk.core.appinfo.KeyPrefixHelper;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.res.CornerBackgroundDrawable;
import com.bytedance.sdk.openadsdk.res.RoundCornerDrawable;
import com.bytedance.sdk.openadsdk.res.layout.LayoutBuilder;
import com.bytedance.sdk.openadsdk.tracing.ImageLoader;
import com.common.decrypt_string;

/**
 * 标题栏布局
 */
public class TitleBarLayout implements LayoutBuilder {

    @Override
    public View buildView(Context context) {
        // The root is vertical, so the panel added last sits under the toolbar. With WRAP_CONTENT
        // height the header is 44 dp tall while the panel is GONE. Once the panel is shown, the
        // header grows by the panel's 77 dp plus its 8 dp top margin.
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
        // The fixed 44 dp height is the band that every CENTER_VERTICAL child below is centred in.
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
        // CENTER_VERTICAL with no horizontal rule leaves the back icon at the start edge. The 5 dp
        // margin plus the 5 dp padding insets its drawable about 10 dp from the toolbar edges.
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        backLp.setMargins(DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f));
        backBtn.setLayoutParams(backLp);
        // A plain ImageView is not clickable by default; marking it clickable lets touches put it
        // in the pressed state that the StateListDrawable below switches on.
        backBtn.setClickable(true);
        backBtn.setFocusable(true);
        backBtn.setPadding(DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f));
        // The pressed and normal colours are parsed once and reused for the close icon below, so
        // within this method both icons share one colour pair.
        int backPressed = Color.parseColor(decrypt_string.decrypt(new int[]{
                37693, 30, 9, 5, 9, 5, 9, 5}));
        RoundCornerDrawable backPressedDrawable = new RoundCornerDrawable(48);
        backPressedDrawable.setColor(backPressed);
        // dpToPxInt returns an int that is widened to float here, so the corner radius is a whole
        // number of pixels. All four icon drawables use this same radius.
        float radius = DisplayUtils.dpToPxInt(context, 2f);
        backPressedDrawable.setRadius(radius);
        int backNormal = Color.parseColor(decrypt_string.decrypt(new int[]{
                63359, 92, 73, 73, 73, 73, 73, 73}));
        RoundCornerDrawable backNormalDrawable = new RoundCornerDrawable(48);
        backNormalDrawable.setColor(backNormal);
        backNormalDrawable.setRadius(radius);
        // StateListDrawable uses the first entry whose state set matches, and the empty set
        // matches every state. The pressed entry must therefore be added before the empty default,
        // or it would never be chosen.
        StateListDrawable backDrawable = new StateListDrawable();
        backDrawable.addState(new int[]{android.R.attr.state_pressed}, backPressedDrawable);
        backDrawable.addState(new int[]{}, backNormalDrawable);
        // The state list is set as the image drawable rather than the background, so the colour
        // change is drawn inside the icon's 5 dp padding.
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
        // END_OF with the back icon's id places the close icon right after it in reading
        // direction. Changing the back icon's id means changing it here as well.
        closeLp.addRule(RelativeLayout.END_OF, 2114387708);
        closeBtn.setLayoutParams(closeLp);
        closeBtn.setClickable(true);
        closeBtn.setFocusable(true);
        closeBtn.setPadding(DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f), DisplayUtils.dpToPxInt(context, 5f));
        // The close icon takes the same colours and radius as the back icon but builds them with
        // CornerBackgroundDrawable, passing the same constructor value of 48.
        CornerBackgroundDrawable closePressedDrawable = new CornerBackgroundDrawable(48);
        closePressedDrawable.setColor(backPressed);
        closePressedDrawable.setRadius(radius);
        CornerBackgroundDrawable closeNormalDrawable = new CornerBackgroundDrawable(48);
        closeNormalDrawable.setColor(backNormal);
        closeNormalDrawable.setRadius(radius);
        // Same ordering rule as the back icon: the pressed entry goes first and the empty
        // catch-all last.
        StateListDrawable closeDrawable = new StateListDrawable();
        closeDrawable.addState(new int[]{android.R.attr.state_pressed}, closePressedDrawable);
        closeDrawable.addState(new int[]{}, closeNormalDrawable);
        closeBtn.setImageDrawable(closeDrawable);
        toolbar.addView(closeBtn);

        // 标题外层容器（居中）
        RelativeLayout titleWrapper = new RelativeLayout(context);
        titleWrapper.setId(2114387599);
        RelativeLayout.LayoutParams titleWrapperLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The wrapper spans the toolbar's full height and only its content's width.
        // CENTER_IN_PARENT centres it against the whole toolbar, not between the side icons and
        // the end text.
        titleWrapperLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleWrapper.setLayoutParams(titleWrapperLp);
        titleWrapper.setGravity(Gravity.CENTER);

        // 标题（图标 + 文字）
        LinearLayout titleContainer = new LinearLayout(context);
        titleContainer.setId(2114387598);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // These margins sit inside a wrap-content wrapper, so the wrapper grows 50 dp wider than
        // the icon and text, leaving 25 dp clear on each side.
        titleLp.setMargins(DisplayUtils.dpToPxInt(context, 25f), 0, DisplayUtils.dpToPxInt(context, 25f), 0);
        titleContainer.setLayoutParams(titleLp);
        // Horizontal with CENTER_VERTICAL, so the 17 dp icon and the single text line share one
        // centre line across the full 44 dp height.
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);

        // 标题图标
        ImageView titleIcon = new ImageView(context);
        titleIcon.setId(2114387848);
        LinearLayout.LayoutParams titleIconLp = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPxInt(context, 17f),
                DisplayUtils.dpToPxInt(context, 17f)
        );
        // setMargins takes left, top, right, bottom, so the 6 dp gap is on the icon's right side
        // whatever the layout direction.
        titleIconLp.setMargins(0, 0, DisplayUtils.dpToPxInt(context, 6f), 0);
        titleIcon.setLayoutParams(titleIconLp);
        // The image source is a decoded string passed through KeyPrefixHelper.withPrefix and
        // handed to ImageLoader, which fills titleIcon. The view's size stays fixed at 17 by 17 dp
        // whatever image arrives.
        ImageLoader.load(KeyPrefixHelper.withPrefix(
                decrypt_string.decrypt(new int[]{3505, 214, 216, 215, 197, 238, 211, 222, 201, 159, 193, 223, 214}))).into(titleIcon);
        titleContainer.addView(titleIcon);

        // 标题文字
        TextView titleText = new TextView(context);
        titleText.setId(2114387952);
        titleText.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        // The title is set straight from a decoded string, unlike endText, whose text goes through
        // a ResourceUtils lookup.
        titleText.setText(decrypt_string.decrypt(new int[]{42082, 77717, 122479, 127084, 76, 76, 76}));
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleContainer.addView(titleText);
        // Nesting order: the icon and text go into titleContainer, and titleContainer goes into
        // titleWrapper. The wrapper is added to the toolbar after both icons, so RelativeLayout
        // draws it on top of them wherever they overlap.
        titleWrapper.addView(titleContainer);
        toolbar.addView(titleWrapper);

        // 右侧文字按钮
        TextView endText = new TextView(context);
        endText.setId(2114387630);
        RelativeLayout.LayoutParams endTextLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // START and END follow layout direction, while LEFT and RIGHT are fixed. Setting both
        // keeps the text at the trailing edge where END is understood, and at the right edge where
        // only RIGHT is.
        endTextLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        endTextLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        endTextLp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Only the right margin is set, 15 dp, so the text ends 15 dp from the toolbar's right
        // edge.
        endTextLp.setMargins(0, 0, DisplayUtils.dpToPxInt(context, 15f), 0);
        endText.setLayoutParams(endTextLp);
        // MARQUEE truncation works only with the single-line mode set below, and the scrolling
        // animates only while the view is selected.
        endText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        endText.setGravity(Gravity.END);
        endText.setSingleLine(true);
        // The text is fetched through ResourceUtils.getString using a decoded resource name rather
        // than a literal string.
        endText.setText(ResourceUtils.getString(context,
                decrypt_string.decrypt(new int[]{18174, 138, 138, 161, 152, 155, 155, 154, 156, 159, 157, 149})));
        // The text colour is a decoded string parsed by Color.parseColor; a string it cannot parse
        // makes parseColor throw while the view is being built.
        endText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{32207, 236, 247, 255, 247, 255, 247, 255})));
        toolbar.addView(endText);

        // The toolbar is added before the panel so it is first in the vertical order.
        root.addView(toolbar);

        // 信息容器（默认隐藏）
        LinearLayout appInfoContainer = new LinearLayout(context);
        // The panel has a fixed 77 dp height. Inside it the children take 1 dp (divider) + 8 + 15
        // (developer row) + 7 + 15 (version row) = 46 dp. That leaves about 31 dp for the
        // MATCH_PARENT label row.
        appInfoContainer.setId(2114387679);
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(context, 77f)
        );
        appInfoContainer.setLayoutParams(containerLp);
        appInfoContainer.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{30232, 59, 126, 126, 126, 126, 126,
                126})));
        appInfoContainer.setOrientation(LinearLayout.VERTICAL);
        // GONE rather than INVISIBLE, so the panel takes no space until something sets it visible.
        appInfoContainer.setVisibility(View.GONE);

        // 分隔线
        ImageView divider = new ImageView(context);
        divider.setId(2114387603);
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(context, 1f)
        ));
        divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{13442, 161, 196, 176, 196, 176, 196,
                176})));
        appInfoContainer.addView(divider);

        TextView developerInfo = new TextView(context);
        developerInfo.setId(2114387613);
        LinearLayout.LayoutParams devLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(context, 15f)
        );
        // The row is fixed at 15 dp tall with 16 dp side margins and an 8 dp top margin. END
        // ellipsis on a single line cuts long text with a trailing ellipsis.
        devLp.setMargins(DisplayUtils.dpToPxInt(context, 16f), DisplayUtils.dpToPxInt(context, 8f), DisplayUtils.dpToPxInt(context, 16f), 0);
        developerInfo.setLayoutParams(devLp);
        developerInfo.setEllipsize(TextUtils.TruncateAt.END);
        developerInfo.setSingleLine(true);
        // The colour string is decoded once and parsed for both developerInfo and versionInfo, so
        // the two rows always share a colour.
        String textColor = decrypt_string.decrypt(new int[]{44139, 72, 82, 82, 82, 82, 82, 82});
        developerInfo.setTextColor(Color.parseColor(textColor));
        developerInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        appInfoContainer.addView(developerInfo);

        TextView versionInfo = new TextView(context);
        versionInfo.setId(2114387704);
        LinearLayout.LayoutParams verLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(context, 15f)
        );
        // The 7 dp top margin places versionInfo 7 dp below developerInfo; otherwise it is sized
        // and styled like developerInfo.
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
        // containerLp is the same object handed to appInfoContainer.setLayoutParams earlier, so
        // the top margin set just above takes effect without setting it again. labelRowLp itself
        // keeps zero margins.
        labelRow.setLayoutParams(labelRowLp);
        labelRow.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{41748, 55, 38, 34, 87, 32, 87, 32,
                87, 32})));

        TextView startLabel = new TextView(context);
        startLabel.setId(2114387601);
        RelativeLayout.LayoutParams startLabelLp = new RelativeLayout.LayoutParams(
                DisplayUtils.dpToPxInt(context, 70f), ViewGroup.LayoutParams.MATCH_PARENT
        );
        // ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM together stretch the label to the row's full
        // height. Gravity CENTER then centres its text both ways.
        startLabelLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        startLabelLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        startLabelLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        startLabelLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The left margin is fixed at 64 dp, so the 70 dp label spans 64 dp to 134 dp from the
        // row's left edge.
        startLabelLp.setMargins(DisplayUtils.dpToPxInt(context, 64f), 0, 0, 0);
        startLabel.setLayoutParams(startLabelLp);
        startLabel.setGravity(Gravity.CENTER);
        // Label text is set directly from a decoded string, as is endLabel's below.
        startLabel.setText(decrypt_string.decrypt(new int[]{52270, 103098, 112902, 109421, 88702}));
        startLabel.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{64515, 32, 50, 66, 52, 48, 70, 59})));
        startLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelRow.addView(startLabel);

        // 分隔线
        ImageView separator = new ImageView(context);
        separator.setId(2114387600);
        RelativeLayout.LayoutParams sepLp = new RelativeLayout.LayoutParams(
                DisplayUtils.dpToPxInt(context, 0.5f), DisplayUtils.dpToPxInt(context, 9f)
        );
        // The separator is a 0.5 by 9 dp bar centred in the row. Its width goes through dpToPxInt,
        // which returns an int, so the pixel width follows that method's rounding for the screen
        // density.
        sepLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        separator.setLayoutParams(sepLp);
        separator.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{62387, 144, 247, 139, 247, 139, 247,
                139})));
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
        // Mirrors startLabel from the right. On a 360 dp wide row, the labels cover 64–134 dp and
        // 226–296 dp, and the separator sits at 180 dp.
        endLabelLp.setMargins(0, 0, DisplayUtils.dpToPxInt(context, 64f), 0);
        endLabel.setLayoutParams(endLabelLp);
        endLabel.setGravity(Gravity.CENTER);
        endLabel.setText(decrypt_string.decrypt(new int[]{5619, 99171, 93234, 83644, 106077}));
        endLabel.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{46318, 205, 223, 175, 217, 221, 171, 214})));
        endLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelRow.addView(endLabel);

        // The label row is added last, so its MATCH_PARENT height takes whatever panel height the
        // earlier rows leave.
        appInfoContainer.addView(labelRow);

        // The panel is added with its visibility still GONE; showing it is left to whoever holds
        // the returned root.
        root.addView(appInfoContainer);

        return root;
    }
}
